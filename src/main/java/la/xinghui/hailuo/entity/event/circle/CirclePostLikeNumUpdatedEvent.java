package la.xinghui.hailuo.entity.event.circle;

/**
 * The like count of a circle post changed.
 */
public class CirclePostLikeNumUpdatedEvent {
    public String circleId;
    public String postId;
    public int likeNum;

    public CirclePostLikeNumUpdatedEvent(String circleId, String postId, int likeNum) {
        this.circleId = circleId;
        this.postId = postId;
        this.likeNum = likeNum;
    }
}
