/*
 * A one-method callback through which a vote panel reports its new open or closed state.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.view.View;

/**
 * 投票面板展开/收起（或关闭）时的回调，state 为变化后的状态。
 */
public interface VoteStateListener {
    void onVoteStateChanged(View view, boolean state);
}
