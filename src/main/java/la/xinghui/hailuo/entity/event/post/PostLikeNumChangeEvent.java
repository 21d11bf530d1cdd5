package la.xinghui.hailuo.entity.event.post;

/**
 * The like count of a post changed.
 */
public class PostLikeNumChangeEvent {
    public String postId;
    public int likeNum;

    public PostLikeNumChangeEvent(String postId, int likeNum) {
        this.postId = postId;
        this.likeNum = likeNum;
    }
}
