package la.xinghui.hailuo.entity.ui.alive.question;

/**
 * A question in a live lecture's list.
 */
public class LectureQAListView {
    public String questionId;
    public int index;
    public String content;
    public boolean isAnswer;
    public long ts;
}
