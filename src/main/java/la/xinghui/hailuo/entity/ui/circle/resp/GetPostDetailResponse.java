package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

/**
 * A circle post with the first page of its comments (in detail.comments).
 */
public class GetPostDetailResponse {
    public CirclePostDetailView detail;
    public int skip;
    public boolean hasMore;
}
