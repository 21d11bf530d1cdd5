package la.xinghui.hailuo.entity.ui.college;

/**
 * A time of day for the study reminder, with a description of it.
 */
public class NotifyTimeView {
    public int hour;
    public int minute;
    public String desc;
}
