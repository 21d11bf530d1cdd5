package la.xinghui.hailuo.entity.ui.post.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vote: single or multiple choice, its options, and whether the user has voted. postVoteId is
 * the id a vote is posted under.
 */
public class VoteDataView implements Serializable {
    public String postVoteId;
    public boolean isSingle;
    public boolean isVote;
    public int voteNum;
    public List<VoteOption> options = new ArrayList<>();
}
