/*
 * Lecture item with titles, banner and poster files, action link, brief, tag and a free type that
 * starts at 0.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

public class LectureItemView {
    public String lectureId;
    public String title;
    public String subTitle;
    public YJFile banner;
    public YJFile poster;
    public String actionUrl;
    public String brief;
    public String tag;
    public int freeType = 0;
}
