package la.xinghui.hailuo.entity.model;

/**
 * A lecture found by search; name may carry highlight markup and line breaks.
 */
public class LectureSearchView {
    public String lectureId;
    public String name;
    public String time;
    public UserSummary speaker;
    public String actionUrl;
}
