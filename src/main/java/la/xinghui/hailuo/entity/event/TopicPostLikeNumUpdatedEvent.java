package la.xinghui.hailuo.entity.event;

/**
 * The like count of a topic post changed.
 */
public class TopicPostLikeNumUpdatedEvent {
    public String topicId;
    public String postId;
    public int likeNum;

    public TopicPostLikeNumUpdatedEvent(String topicId, String postId, int likeNum) {
        this.topicId = topicId;
        this.postId = postId;
        this.likeNum = likeNum;
    }
}
