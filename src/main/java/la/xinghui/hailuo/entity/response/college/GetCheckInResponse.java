package la.xinghui.hailuo.entity.response.college;

/**
 * Today's check-in card of a class: the time, a quote (content) and its source (ref), and
 * whether the user has checked in.
 */
public class GetCheckInResponse {
    public String time;
    public String content;
    public String ref;
    public boolean isCheckIn;
}
