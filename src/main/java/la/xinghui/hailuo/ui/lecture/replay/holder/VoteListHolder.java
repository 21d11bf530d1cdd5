/*
 * Binds a list of votes: each VoteDetailView becomes a LectureVoteView inside vote_contrainer.
 * When a vote is submitted, VoteActionListener receives the vote view, the form, the outer item's
 * adapter position and the vote's index in the list.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.lecture.LectureVoteViewList;
import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.viewgroup.GroupBinder;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.GroupViewHolder;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.common.ViewGroupAdapter;

public class VoteListHolder extends BaseItemHolder<LectureVoteViewList> {


    /**
     * May be null; onVoteSubmitted checks before forwarding.
     */
    private VoteActionListener listener;

    public VoteListHolder(Context context, VoteActionListener listener) {
        super(context, R.layout.lecture_playback_votes_item);
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LectureVoteViewList info) {

        LinearLayoutCompat contrainer = holder.retrieveView(R.id.vote_contrainer);
        // The outer position is read at bind time and fixed in the adapter. If items shift later
        // without a rebind, the reported position can be out of date.
        int position = getPosition(holder);
        // A new binder and adapter are built on each bind and fill the container with one view per
        // entry in info.votes.
        new GroupBinder(contrainer, new VoteAdapter(context, info.votes, position, listener)).bind();
    }

    private static class VoteAdapter extends ViewGroupAdapter<VoteDetailView> {

        private VoteActionListener listener;

        private int position;

        /**
         * position is the outer item's position, kept separate from each vote's own itemPosition.
         */
        public VoteAdapter(Context context, List<VoteDetailView> dataList, int position, VoteActionListener listener) {
            super(context, dataList, R.layout.lecture_playback_vote_item);
            this.listener = listener;
            this.position = position;
        }

        private void onVoteSubmitted(int itemPosition, LectureVoteView voteView, LectureService.VoteForm form) {
            if (listener != null) {
                // Reports both indexes: position is where the vote list sits in the outer adapter,
                // and itemPosition is the vote's index within info.votes.
                listener.onVote(voteView, form, position, itemPosition);
            }
        }

        @Override
        public void bindView(ViewGroup viewGroup, GroupViewHolder groupViewHolder, VoteDetailView info, int itemPosition) {
            LectureVoteView view = groupViewHolder.getView(R.id.lpv_vote_item);
            // Reset comes first so that state left from an earlier bind is cleared before new data
            // is set.
            view.reset();
            // The vote view is sized to the full screen width.
            view.setViewWidth(ScreenUtils.getScreenWidth(context));
            // postVoteId is copied from voteId before setVoteData, which receives the whole info
            // object.
            info.postVoteId = info.voteId;
            view.setVoteData(info.title, info, false);
            // The listener captures this bind's itemPosition, so each vote reports its own index.
            view.setOnPostVoteListener((voteView, form) -> onVoteSubmitted(itemPosition, voteView, form));
        }
    }

    public interface VoteActionListener {
        /**
         * optionPosition receives the vote's index within the list, as passed by onVoteSubmitted.
         */
        void onVote(LectureVoteView voteView, LectureService.VoteForm form, int votePosition, int optionPosition);
    }

}
