package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.ui.post.ReplyView;

/**
 * The reply just added to a comment.
 */
public class GetReplyResponse {
    public ReplyView detail;
}
