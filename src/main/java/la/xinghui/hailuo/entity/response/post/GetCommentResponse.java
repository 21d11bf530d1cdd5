package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.ui.post.CommentView;

/**
 * The comment just added to a post.
 */
public class GetCommentResponse {
    public CommentView detail;
}
