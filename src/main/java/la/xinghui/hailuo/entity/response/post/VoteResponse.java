package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

/**
 * The vote of a post after the user voted.
 */
public class VoteResponse {
    public VoteDataView detail;
}
