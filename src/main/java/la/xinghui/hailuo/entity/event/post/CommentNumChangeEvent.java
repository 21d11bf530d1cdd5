package la.xinghui.hailuo.entity.event.post;

/**
 * The comment count of a post changed.
 */
public class CommentNumChangeEvent {
    public String postId;
    public int commentNum;

    public CommentNumChangeEvent(String postId, int commentNum) {
        this.postId = postId;
        this.commentNum = commentNum;
    }
}
