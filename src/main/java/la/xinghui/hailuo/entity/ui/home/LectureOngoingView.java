package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

/**
 * The lectures running now, shown at the top of the timeline.
 */
public class LectureOngoingView {
    public int count;
    public List<LectureHomeView> list;
    public String actionUrl;
}
