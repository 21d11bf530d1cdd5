package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

/**
 * The post or answer just added or edited.
 */
public class PostResponse {
    public CirclePostDetailView detail;
}
