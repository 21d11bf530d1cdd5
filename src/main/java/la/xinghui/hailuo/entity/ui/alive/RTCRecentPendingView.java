/*
 * A plain holder for a pending request's initiator, a remaining count and a creation string.
 */
package la.xinghui.hailuo.entity.ui.alive;

public class RTCRecentPendingView {
    public RTCSimplyUserView initiator;
    public int remain;
    public String created;
}
