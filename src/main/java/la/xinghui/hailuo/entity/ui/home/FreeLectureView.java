package la.xinghui.hailuo.entity.ui.home;

/**
 * A free lecture shown on the home page.
 */
public class FreeLectureView {
    public String lectureId;
    public String name;
    public String poster;
    public String time;
    public String actionUrl;
}
