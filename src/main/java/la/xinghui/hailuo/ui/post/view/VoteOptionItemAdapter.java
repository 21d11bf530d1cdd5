/*
 * Binds vote options into a RecyclerView through a quick-adapter base whose data list is the
 * vote's option list. Before voting, rows are clickable and show radio icons for single-choice
 * votes or checkbox icons for multi-choice. Clicks flip isSelected on the option objects and
 * refresh only the affected rows. After voting, rows show each option's rate as a progress bar and
 * a number and are not clickable. getSelectedPositions reads the choices back from the same option
 * objects.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.entity.ui.post.content.VoteOption;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class VoteOptionItemAdapter extends BaseRecvQuickAdapter<VoteOption> {
    private VoteDataView voteData;
    /**
     * Index of the option picked by this adapter in a single-choice vote; -1 means none has been
     * picked through a click yet.
     */
    private int selectedPosition = -1;

    public VoteOptionItemAdapter(Context context, VoteDataView voteData) {
        super(context, voteData.options, R.layout.vote_option_item);
        this.voteData = voteData;
    }

    /**
     * Single choice: with option 1 selected, tapping 3 clears option 1, redraws row 1, marks
     * option 3 and redraws row 3. Tapping the selected option again keeps it selected. Multiple
     * choice: each tap toggles that option alone.
     */
    private void onOptionClick(int position, View view) {
        if (voteData.isSingle) {
            if (selectedPosition != -1) {
                data.get(selectedPosition).isSelected = false;
                notifyItemChanged(selectedPosition);
            }
            data.get(position).isSelected = true;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        } else {
            data.get(position).isSelected = !data.get(position).isSelected;
            notifyItemChanged(position);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, VoteOption vo, int position) {
        View votedGroup = holder.getView(R.id.voted_item_group);
        ImageView selectedBtn = (ImageView) holder.getView(R.id.selected_btn);
        TextView optionTv = (TextView) holder.getView(R.id.mul_topic_option_tv);
        RoundConstrainLayout groupView = (RoundConstrainLayout) holder.getView(R.id.rc_group_view);

        optionTv.setText(vo.option);
        // Once voted, the outline is removed and only the user's own choices keep a tick icon.
        if (voteData.isVote) {
            groupView.setBackground(null);
            // 已投票
            if (vo.isSelected) {
                selectedBtn.setImageResource(R.drawable.icon_post_sel);
            } else {
                selectedBtn.setImageDrawable(null);
            }
            RoundCornerProgressBar pgrBar = (RoundCornerProgressBar) holder.getView(R.id.rc_pgr);
            pgrBar.setProgress(vo.rate);
            // The rate drives the progress bar and is also shown as plain text.
            holder.setText(R.id.mul_vote_percent_tv, String.valueOf(vo.rate));
            votedGroup.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(false);
        } else {
            groupView.setStroke(0.5f, context.getResources().getColor(R.color.blackk));
            if (voteData.isSingle) {
                if (vo.isSelected) {
                    selectedBtn.setImageResource(R.drawable.icon_post_rb_sel);
                } else {
                    selectedBtn.setImageResource(R.drawable.icon_post_rb_unsel);
                }
            } else {
                if (vo.isSelected) {
                    selectedBtn.setImageResource(R.drawable.icon_post_cb_sel);
                } else {
                    selectedBtn.setImageResource(R.drawable.icon_post_cb_unsel);
                }
            }
            holder.itemView.setClickable(true);
            votedGroup.setVisibility(View.GONE);
            // The listener is set only for unvoted rows; each bind replaces the previous one on a
            // reused holder.
            holder.itemView.setOnClickListener((View v) -> onOptionClick(position, v));
        }
    }

    /**
     * Returns the indices of the selected options in ascending order, or an empty list when none
     * is selected.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> ret = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected) {
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * Points the adapter at the new option list, clears the single-choice index and redraws every
     * row.
     */
    public void setVoteData(VoteDataView voteData) {
        this.voteData = voteData;
        this.data = voteData.options;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }
}
