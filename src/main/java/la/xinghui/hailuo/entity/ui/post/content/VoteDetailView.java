package la.xinghui.hailuo.entity.ui.post.content;

/**
 * A vote with its id and title, as listed under a lecture.
 */
public class VoteDetailView extends VoteDataView {
    public String voteId;
    public String title;

    /**
     * Takes the title and the result of a vote just posted.
     */
    public void buildFromVoteDataView(String title, VoteDataView data) {
        this.title = title;
        if (data != null) {
            this.isSingle = data.isSingle;
            this.isVote = data.isVote;
            this.voteNum = data.voteNum;
            this.options = data.options;
        }
    }
}
