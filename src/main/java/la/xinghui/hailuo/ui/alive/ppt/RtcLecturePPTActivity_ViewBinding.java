/*
 * Connects RtcLecturePPTActivity's fields to the views in its layout and wires three of them to
 * the activity's onClick. The constructor looks up each id under a root view and casts the result
 * to the field's type. It fails with the field name when a view is missing or has the wrong type.
 * The play, back-15s and forward-15s views are also kept in this object, because unbind clears the
 * activity's fields first and then still needs these references to remove their click listeners.
 */
package la.xinghui.hailuo.ui.alive.ppt;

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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.widget.HackyViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

public class RtcLecturePPTActivity_ViewBinding implements Unbinder {
  private RtcLecturePPTActivity target;

  /**
   * Held only so unbind can detach the play button's listener after the activity field is cleared.
   */
  private View ivPlayView;

  private View backward15sView;

  private View forward15sView;

  @UiThread
  public RtcLecturePPTActivity_ViewBinding(RtcLecturePPTActivity target) {
    // The decor view is the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcLecturePPTActivity_ViewBinding(final RtcLecturePPTActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener.
    View view;
    target.imgsViewPager = Utils.findRequiredViewAsType(source, R.id.imgs_view_pager, "field 'imgsViewPager'", HackyViewPager.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    // Bound as a plain View, so the activity sees no narrower type for this container.
    target.frContent = Utils.findRequiredView(source, R.id.fr_content, "field 'frContent'");
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    target.frBottomLayout = Utils.findRequiredViewAsType(source, R.id.fr_bottom_layout, "field 'frBottomLayout'", FrameLayout.class);
    target.sPageIndicator = Utils.findRequiredViewAsType(source, R.id.s_page_indicator, "field 'sPageIndicator'", RoundTextView.class);
    // The error text names both the field and onClick, since this one view serves both.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it to ivPlay.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // Each click goes to target.onClick with the clicked view, and the debouncing listener drops
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.currTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'currTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    // This button and the forward button share onClick with the play button, so that method must
    // tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.backward_15s_img, "field 'backward15sImg' and method 'onClick'");
    target.backward15sImg = Utils.castView(view, R.id.backward_15s_img, "field 'backward15sImg'", ImageView.class);
    backward15sView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the play button: the field is set, the view is saved, and then the listener
    // is attached.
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
    target.pptFoldGroup = Utils.findRequiredView(source, R.id.ppt_fold_group, "field 'pptFoldGroup'");
    target.rfPlaySetting = Utils.findRequiredViewAsType(source, R.id.rf_play_setting, "field 'rfPlaySetting'", RoundFrameLayout.class);
    // The field rightPptSpace is bound to the rf_ppt_space id, so the field and id names differ
    // here.
    target.rightPptSpace = Utils.findRequiredViewAsType(source, R.id.rf_ppt_space, "field 'rightPptSpace'", Space.class);
    target.rfPptDownload = Utils.findRequiredViewAsType(source, R.id.rf_ppt_download, "field 'rfPptDownload'", RoundFrameLayout.class);
    target.llRightActions = Utils.findRequiredViewAsType(source, R.id.ll_right_actions, "field 'llRightActions'", LinearLayout.class);
    target.playSettingView = Utils.findRequiredViewAsType(source, R.id.play_setting_view, "field 'playSettingView'", AudioPlaySettingView.class);
    target.rightDanmuSpace = Utils.findRequiredViewAsType(source, R.id.right_danmu_space, "field 'rightDanmuSpace'", Space.class);
    target.barrageView = Utils.findRequiredViewAsType(source, R.id.lecture_barrage_view, "field 'barrageView'", BarrageView.class);
    target.lpDanmuIcon = Utils.findRequiredViewAsType(source, R.id.lp_danmu_icon, "field 'lpDanmuIcon'", ImageView.class);
    target.rfDanmu = Utils.findRequiredViewAsType(source, R.id.rf_danmu, "field 'rfDanmu'", RoundFrameLayout.class);
    target.imgsPosterIcon = Utils.findRequiredViewAsType(source, R.id.imgs_poster_icon, "field 'imgsPosterIcon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLecturePPTActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds its views.
    target.imgsViewPager = null;
    target.headerLayout = null;
    target.frContent = null;
    target.historyRv = null;
    target.frBottomLayout = null;
    target.sPageIndicator = null;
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
    target.barrageView = null;
    target.lpDanmuIcon = null;
    target.rfDanmu = null;
    target.imgsPosterIcon = null;

    // Listeners are removed through the saved views because the matching activity fields were
    // nulled above.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    backward15sView.setOnClickListener(null);
    backward15sView = null;
    forward15sView.setOnClickListener(null);
    forward15sView = null;
  }
}
