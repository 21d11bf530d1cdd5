/*
 * Connects LecturePPTActivity's view fields to views in a root view by resource id, and sends
 * clicks on the play, back-15s and forward-15s buttons to the activity's onClick. The one-argument
 * constructor uses the window's decor view as root. Each lookup uses ButterKnife's required-view
 * helpers, so a missing id or a wrong view type fails during binding. unbind nulls every field,
 * removes the three click listeners, and may be called only once per binding.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.VisualizerView;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.lecture.view.LecturePptVoteView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

public class LecturePPTActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value tells unbind that the bindings are
   * already gone.
   */
  private LecturePPTActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View ivPlayView;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View backward15sView;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View forward15sView;

  @UiThread
  public LecturePPTActivity_ViewBinding(LecturePPTActivity target) {
    // The decor view covers the whole window, so ids in any part of the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LecturePPTActivity_ViewBinding(final LecturePPTActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so the same found view
    // gets both.
    View view;
    target.imgsViewPager = Utils.findRequiredViewAsType(source, R.id.imgs_view_pager, "field 'imgsViewPager'", ViewPager.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    // Bound as a plain View, with no type check.
    target.frContent = Utils.findRequiredView(source, R.id.fr_content, "field 'frContent'");
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    target.frBottomLayout = Utils.findRequiredViewAsType(source, R.id.fr_bottom_layout, "field 'frBottomLayout'", FrameLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
    target.audioFrameView = Utils.findRequiredViewAsType(source, R.id.audio_frame_view, "field 'audioFrameView'", FrameLayout.class);
    target.sendResultTv = Utils.findRequiredViewAsType(source, R.id.send_result_tv, "field 'sendResultTv'", RoundTextView.class);
    target.sPageIndicator = Utils.findRequiredViewAsType(source, R.id.s_page_indicator, "field 'sPageIndicator'", RoundTextView.class);
    target.pptSyncBtn = Utils.findRequiredViewAsType(source, R.id.f_ppt_sync_btn, "field 'pptSyncBtn'", SwitchButton.class);
    target.pptSynnDescTv = Utils.findRequiredViewAsType(source, R.id.f_ppt_synn_desc_tv, "field 'pptSynnDescTv'", TextView.class);
    target.llPptView = Utils.findRequiredViewAsType(source, R.id.sync_ppt_view, "field 'llPptView'", RoundLinearLayout.class);
    target.pptSyncDisIcon = Utils.findRequiredViewAsType(source, R.id.f_ppt_sync_dis_icon, "field 'pptSyncDisIcon'", ImageView.class);
    // The description names both the field and the method, so a failure message says what needed
    // the view.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    // The cast is checked, so a view of a different type fails here rather than later.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // The debouncing listener drops clicks that come too soon after another, so a rapid double tap
    // reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons share this one handler, so onClick must tell them apart by the clicked
        // view.
        target.onClick(v);
      }
    });
    target.currTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'currTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backward_15s_img, "field 'backward15sImg' and method 'onClick'");
    target.backward15sImg = Utils.castView(view, R.id.backward_15s_img, "field 'backward15sImg'", ImageView.class);
    backward15sView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_15s_img, "field 'forward15sImg' and method 'onClick'");
    target.forward15sImg = Utils.castView(view, R.id.forward_15s_img, "field 'forward15sImg'", ImageView.class);
    forward15sView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.foldIcon = Utils.findRequiredViewAsType(source, R.id.fold_icon, "field 'foldIcon'", ImageView.class);
    target.foldTv = Utils.findRequiredViewAsType(source, R.id.fold_tv, "field 'foldTv'", TextView.class);
    target.playerControllerBar = Utils.findRequiredViewAsType(source, R.id.player_controller_bar, "field 'playerControllerBar'", RoundConstrainLayout.class);
    target.audioLoadingPb = Utils.findRequiredViewAsType(source, R.id.audio_loading_pb, "field 'audioLoadingPb'", CircularProgressBar.class);
    // Bound as a plain View, like frContent, so any view type with this id is accepted.
    target.pptFoldGroup = Utils.findRequiredView(source, R.id.ppt_fold_group, "field 'pptFoldGroup'");
    target.rfPlaySetting = Utils.findRequiredViewAsType(source, R.id.rf_play_setting, "field 'rfPlaySetting'", RoundFrameLayout.class);
    target.rightPptSpace = Utils.findRequiredViewAsType(source, R.id.rf_ppt_space, "field 'rightPptSpace'", Space.class);
    target.rfPptDownload = Utils.findRequiredViewAsType(source, R.id.rf_ppt_download, "field 'rfPptDownload'", RoundFrameLayout.class);
    target.llRightActions = Utils.findRequiredViewAsType(source, R.id.ll_right_actions, "field 'llRightActions'", LinearLayout.class);
    target.playSettingView = Utils.findRequiredViewAsType(source, R.id.play_setting_view, "field 'playSettingView'", AudioPlaySettingView.class);
    target.rightDanmuSpace = Utils.findRequiredViewAsType(source, R.id.right_danmu_space, "field 'rightDanmuSpace'", Space.class);
    target.rfDanmu = Utils.findRequiredViewAsType(source, R.id.rf_danmu, "field 'rfDanmu'", RoundFrameLayout.class);
    target.rightVoteSpace = Utils.findRequiredViewAsType(source, R.id.right_vote_space, "field 'rightVoteSpace'", Space.class);
    target.lplVoteTv = Utils.findRequiredViewAsType(source, R.id.lpl_vote_tv, "field 'lplVoteTv'", TextView.class);
    target.rfVote = Utils.findRequiredViewAsType(source, R.id.rf_vote, "field 'rfVote'", RoundLinearLayout.class);
    target.tppVoteView = Utils.findRequiredViewAsType(source, R.id.tpp_vote_view, "field 'tppVoteView'", LecturePptVoteView.class);
    target.barrageView = Utils.findRequiredViewAsType(source, R.id.lecture_barrage_view, "field 'barrageView'", BarrageView.class);
    target.lpDanmuIcon = Utils.findRequiredViewAsType(source, R.id.lp_danmu_icon, "field 'lpDanmuIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still has the activity.
    LecturePPTActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgsViewPager = null;
    target.headerLayout = null;
    target.frContent = null;
    target.historyRv = null;
    target.frBottomLayout = null;
    target.recordingWaveView = null;
    target.audioFrameView = null;
    target.sendResultTv = null;
    target.sPageIndicator = null;
    target.pptSyncBtn = null;
    target.pptSynnDescTv = null;
    target.llPptView = null;
    target.pptSyncDisIcon = null;
    target.ivPlay = null;
    target.currTime = null;
    target.seekBar = null;
    target.totalTime = null;
    target.backward15sImg = null;
    target.forward15sImg = null;
    target.foldIcon = null;
    target.foldTv = null;
    target.playerControllerBar = null;
    target.audioLoadingPb = null;
    target.pptFoldGroup = null;
    target.rfPlaySetting = null;
    target.rightPptSpace = null;
    target.rfPptDownload = null;
    target.llRightActions = null;
    target.playSettingView = null;
    target.rightDanmuSpace = null;
    target.rfDanmu = null;
    target.rightVoteSpace = null;
    target.lplVoteTv = null;
    target.rfVote = null;
    target.tppVoteView = null;
    target.barrageView = null;
    target.lpDanmuIcon = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    backward15sView.setOnClickListener(null);
    backward15sView = null;
    forward15sView.setOnClickListener(null);
    forward15sView = null;
  }
}
