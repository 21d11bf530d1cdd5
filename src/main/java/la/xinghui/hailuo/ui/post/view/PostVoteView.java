/*
 * setVoteData must be called before the bottom text does anything. It stores the vote data,
 * creates the option adapter on the first call and reuses it after that, and switches the bottom
 * text between a vote button and a participant count. A tap on the bottom text goes to
 * onVoteClick, which does nothing once the user has voted and asks for a selection before calling
 * the listener.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

/**
 * 帖子里的投票：选项列表（VoteOptionItemAdapter）加底部一行。未投票时底部是“投票”按钮，
 * 点了把选中的选项下标交给 OnVoteActionListener；已投票时底部显示参与人数。视图在代码里建，不用布局。
 */
public class PostVoteView extends LinearLayout {
    private RecyclerView optionsView;
    private TextView bottomTv;
    private VoteOptionItemAdapter adapter;
    private VoteDataView voteData;
    private OnVoteActionListener listener;

    public interface OnVoteActionListener {
        void onVoteAction(List<Integer> optionIds);
    }

    public PostVoteView(Context context) {
        this(context, null);
    }

    public PostVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        optionsView = new RecyclerView(context);
        optionsView.setLayoutManager(new LinearLayoutManager(context));
        // Turned off so the option list scrolls along with its parent instead of on its own.
        optionsView.setNestedScrollingEnabled(false);
        addView(optionsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomTv = new TextView(context);
        bottomTv.setGravity(Gravity.CENTER);
        bottomTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10 dp converted to pixels, applied as top and bottom padding only.
        int padding = PixelUtils.dp2px(10);
        bottomTv.setPadding(0, padding, 0, padding);
        // Set once here. Whether a tap does anything is decided by setClickable and by the checks
        // in onVoteClick.
        bottomTv.setOnClickListener(v -> onVoteClick());
        addView(bottomTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setVoteData(VoteDataView voteData) {
        this.voteData = voteData;
        // The first call builds the adapter; later calls pass it the new data so the RecyclerView
        // keeps the same adapter.
        if (adapter == null) {
            adapter = new VoteOptionItemAdapter(getContext(), voteData);
            optionsView.setAdapter(adapter);
        } else {
            adapter.setVoteData(voteData);
        }
        // voteData is read directly, so it must not be null. For example, a voted poll with
        // voteNum 12 shows "12人参与".
        if (voteData.isVote) {
            bottomTv.setText(voteData.voteNum + "人参与");
            // Disabling clicks stops taps once voted, and onVoteClick checks isVote again as well.
            bottomTv.setClickable(false);
        } else {
            bottomTv.setText("投票");
            bottomTv.setClickable(true);
        }
    }

    public void setOnVoteActionListener(OnVoteActionListener listener) {
        this.listener = listener;
    }

    private void onVoteClick() {
        if (voteData == null || voteData.isVote || adapter == null) {
            return;
        }
        // The listener receives these adapter positions as its list.
        List<Integer> selected = adapter.getSelectedPositions();
        // With nothing selected, a toast is shown and the listener is never called.
        if (selected.isEmpty()) {
            ToastUtils.showToast(getContext(), "请选择投票选项");
            return;
        }
        // Without a listener the tap is dropped.
        if (listener != null) {
            listener.onVoteAction(selected);
        }
    }
}
