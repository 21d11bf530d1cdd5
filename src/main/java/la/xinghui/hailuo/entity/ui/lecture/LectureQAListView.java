package la.xinghui.hailuo.entity.ui.lecture;

import java.util.ArrayList;
import java.util.List;

/**
 * The Q&A block of the playback page: the total count and the first questions.
 */
public class LectureQAListView {
    public int questionNum;
    public List<LectureQAView> qaList = new ArrayList<>();
}
