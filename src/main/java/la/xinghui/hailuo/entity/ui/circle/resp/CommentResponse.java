package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

/**
 * The comment just added to a circle post.
 */
public class CommentResponse {
    public CirclePostReplyView detail;
}
