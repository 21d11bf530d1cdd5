/*
 * Holds one more page of a circle's posts.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

public class GetMorePostResponse extends PageResponse<CirclePostListView> {
}
