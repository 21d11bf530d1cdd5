package la.xinghui.hailuo.entity.ui.alive;

/**
 * A member of a live lecture as listed for managing: online state and, for teachers, their term.
 */
public class RTCMemberView extends RTCUserView {
    public boolean isOnline;
    public String term;

    public RTCMemberView() {
    }
}
