package la.xinghui.hailuo.entity.response.lecture;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

/**
 * A lecture vote: its title and its data (options, counts, whether the user voted).
 */
public class VoteDetailResponse {
    public String title;
    public VoteDataView detail;
}
