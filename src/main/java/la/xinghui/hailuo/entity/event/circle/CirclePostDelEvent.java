/*
 * Names a deleted post by its circle id and post id; no other data is carried.
 */
package la.xinghui.hailuo.entity.event.circle;

/**
 * A circle post was deleted.
 */
public class CirclePostDelEvent {
    public String circleId;
    public String postId;

    public CirclePostDelEvent(String circleId, String postId) {
        this.circleId = circleId;
        this.postId = postId;
    }
}
