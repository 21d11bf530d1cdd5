package la.xinghui.hailuo.entity.event;

/**
 * A topic post was deleted.
 */
public class TopicPostDelEvent {
    public String postId;

    public TopicPostDelEvent(String postId) {
        this.postId = postId;
    }
}
