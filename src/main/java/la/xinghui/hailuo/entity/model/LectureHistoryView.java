package la.xinghui.hailuo.entity.model;

/**
 * A lecture the user attended.
 */
public class LectureHistoryView {
    public String lectureId;
    public String name;
    public String icon;
    public UserSummary speaker;
    public String url;
}
