/*
 * Connects LiveRoomFragment's view fields to views in the fragment's root view by resource id.
 * Each lookup uses ButterKnife's required-view helpers, so a missing id or a wrong view type fails
 * while binding instead of leaving a null field. No click listeners are attached, so unbind only
 * clears the fields and may be called once per binding.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.view.LectureRoomVoteView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LiveRoomFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a second call can detect that the bindings are already gone.
   */
  private LiveRoomFragment target;

  /**
   * The source must be a view that contains every id below, such as the fragment's root. Otherwise
   * construction fails at the first missing one.
   */
  @UiThread
  public LiveRoomFragment_ViewBinding(LiveRoomFragment target, View source) {
    this.target = target;

    // The typed lookup checks that the found view is the stated class, so a layout change to a
    // different widget type fails here.
    target.liveDataListView = Utils.findRequiredViewAsType(source, R.id.live_data_list_view, "field 'liveDataListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.live_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.messageInputBar = Utils.findRequiredViewAsType(source, R.id.live_message_input_bar, "field 'messageInputBar'", InputBottomBar.class);
    target.playingBtn = Utils.findRequiredViewAsType(source, R.id.playingBtn, "field 'playingBtn'", ImageButton.class);
    target.newMsgTipsView = Utils.findRequiredViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
    target.postQuestionBtn = Utils.findRequiredViewAsType(source, R.id.post_question_btn, "field 'postQuestionBtn'", TextView.class);
    target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.inst_msg_btn, "field 'instMsgBtn'", TextView.class);
    // Bound as a plain View, with no type check, so any widget with this id is accepted.
    target.llLeaveMessage = Utils.findRequiredView(source, R.id.ll_leave_message, "field 'llLeaveMessage'");
    target.liveLoadingLayout = Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
    target.likeNumTv = Utils.findRequiredViewAsType(source, R.id.like_num_tv, "field 'likeNumTv'", TextView.class);
    target.llLikeLecture = Utils.findRequiredViewAsType(source, R.id.ll_like_lecture, "field 'llLikeLecture'", LinearLayout.class);
    target.postQaGuideImg = Utils.findRequiredViewAsType(source, R.id.post_qa_guide_img, "field 'postQaGuideImg'", ImageView.class);
    target.sendGiftIcon = Utils.findRequiredViewAsType(source, R.id.send_gift_icon, "field 'sendGiftIcon'", TextView.class);
    target.giftView = Utils.findRequiredViewAsType(source, R.id.gift_view, "field 'giftView'", GiftView.class);
    target.danmuContainer = Utils.findRequiredViewAsType(source, R.id.danmuContainer, "field 'danmuContainer'", LinearLayout.class);
    target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switcher_view, "field 'danmuSwitcherView'", ImageView.class);
    target.superLikeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'superLikeLayout'", SuperLikeLayout.class);
    target.lectureRoomVoteView = Utils.findRequiredViewAsType(source, R.id.lr_vote_view, "field 'lectureRoomVoteView'", LectureRoomVoteView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the fields below can still be nulled
    // through it.
    LiveRoomFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's views be collected after unbinding, as long as
    // nothing else holds them.
    target.liveDataListView = null;
    target.ptrFrame = null;
    target.messageInputBar = null;
    target.playingBtn = null;
    target.newMsgTipsView = null;
    target.postQuestionBtn = null;
    target.instMsgBtn = null;
    target.llLeaveMessage = null;
    target.liveLoadingLayout = null;
    target.likeNumTv = null;
    target.llLikeLecture = null;
    target.postQaGuideImg = null;
    target.sendGiftIcon = null;
    target.giftView = null;
    target.danmuContainer = null;
    target.danmuSwitcherView = null;
    target.superLikeLayout = null;
    target.lectureRoomVoteView = null;
  }
}
