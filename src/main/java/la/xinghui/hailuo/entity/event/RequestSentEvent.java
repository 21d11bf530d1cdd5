package la.xinghui.hailuo.entity.event;

/**
 * A friend request was sent to userId.
 */
public class RequestSentEvent {
    public String userId;

    public RequestSentEvent(String userId) {
        this.userId = userId;
    }
}
