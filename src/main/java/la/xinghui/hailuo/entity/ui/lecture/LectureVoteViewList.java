package la.xinghui.hailuo.entity.ui.lecture;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;

/**
 * The vote block of the playback page.
 */
public class LectureVoteViewList {
    public List<VoteDetailView> votes;
}
