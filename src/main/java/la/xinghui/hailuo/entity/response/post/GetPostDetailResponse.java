package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostListView;

/**
 * A post with the first page of its comments.
 */
public class GetPostDetailResponse extends PageResponse<CommentView> {
    public PostListView detail;
}
