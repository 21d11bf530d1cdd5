package la.xinghui.hailuo.entity.ui.home;

/**
 * The "more" link under a home group.
 */
public class Foot {
    public String text;
    public String actionUrl;
}
