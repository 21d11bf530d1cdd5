package la.xinghui.hailuo.entity.ui.lecture;

/**
 * A question shown in the playback page's Q&A block.
 */
public class LectureQAView {
    public String questionId;
    public String question;
}
