package la.xinghui.hailuo.entity.ui.study;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * Something the user studied (a lecture, album, audio, article...), with the day (date) it is
 * grouped under and the tags shown with it.
 */
public class StudyRecordView {
    public String id;
    public String type;
    public String title;
    public YJFile cover;
    public String author;
    public String category;
    public String date;
    public String url;
    public transient String group;
    public transient List<String> tags;

    /**
     * Tags from the category and the author, the ones that are set.
     */
    public void buildTags() {
        tags = new ArrayList<>();
        if (category != null && !category.isEmpty()) {
            tags.add(category);
        }
        if (author != null && !author.isEmpty()) {
            tags.add(author);
        }
    }
}
