/*
 * Binds the views of the audio playback screen to an AudioDetailPlayActivity and routes taps on
 * four of them to the activity's onClick. The constructor looks up each view by resource id under
 * a root view and assigns it to a field of the activity. For the play, previous, next and back
 * controls it also attaches a debouncing click listener and keeps its own reference to the view.
 * unbind nulls every activity field and then detaches those four listeners through the kept
 * references.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.seek.TextThumbSeekBar;

public class AudioDetailPlayActivity_ViewBinding implements Unbinder {
  private AudioDetailPlayActivity target;

  /**
   * These four views are kept separately from the activity's fields because unbind nulls those
   * fields first and still needs the views afterwards to remove their listeners.
   */
  private View frPlayClickView;

  private View flPreClickView;

  private View flNextClickView;

  private View backBtnClickView;

  @UiThread
  public AudioDetailPlayActivity_ViewBinding(AudioDetailPlayActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDetailPlayActivity_ViewBinding(final AudioDetailPlayActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener, so the
    // view is looked up once and then cast.
    View view;
    target.audioImg = Utils.findRequiredViewAsType(source, R.id.audio_img, "field 'audioImg'", SimpleDraweeView.class);
    // Stored as a plain View with no cast, so any view class is accepted for this id.
    target.flAudioImg = Utils.findRequiredView(source, R.id.fl_audio_img, "field 'flAudioImg'");
    target.audioTitleTv = Utils.findRequiredViewAsType(source, R.id.audio_title_tv, "field 'audioTitleTv'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.asb_progress, "field 'sbProgress'", TextThumbSeekBar.class);
    target.reSeekBar = Utils.findRequiredViewAsType(source, R.id.re_seek_bar, "field 'reSeekBar'", RelativeLayout.class);
    target.preBtn = Utils.findRequiredViewAsType(source, R.id.pre_btn, "field 'preBtn'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.audioLoadingPb = Utils.findRequiredViewAsType(source, R.id.audio_loading_pb, "field 'audioLoadingPb'", CircularProgressBar.class);
    // The description names both the field and the onClick method, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.fr_play_layout, "field 'frPlayLayout' and method 'onClick'");
    // castView checks the class separately from the lookup, so a view of the wrong type fails with
    // the field name rather than the method.
    target.frPlayLayout = Utils.castView(view, R.id.fr_play_layout, "field 'frPlayLayout'", FrameLayout.class);
    frPlayClickView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so rapid double taps do not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClick with the clicked view, so the activity has to
        // tell play, previous, next and back apart from that view.
        target.onClick(v);
      }
    });
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.llPlayControls = Utils.findRequiredViewAsType(source, R.id.ll_play_controls, "field 'llPlayControls'", LinearLayout.class);
    target.playListBtn = Utils.findRequiredViewAsType(source, R.id.play_list_btn, "field 'playListBtn'", FrameLayout.class);
    target.rePlayControls = Utils.findRequiredViewAsType(source, R.id.re_play_controls, "field 'rePlayControls'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_pre, "field 'flPre' and method 'onClick'");
    target.flPre = Utils.castView(view, R.id.fl_pre, "field 'flPre'", FrameLayout.class);
    flPreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'onClick'");
    target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
    flNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.backward15sBtn = Utils.findRequiredViewAsType(source, R.id.backward_15s_btn, "field 'backward15sBtn'", FrameLayout.class);
    target.forward15sBtn = Utils.findRequiredViewAsType(source, R.id.forward_15s_btn, "field 'forward15sBtn'", FrameLayout.class);
    target.backward15sImg = Utils.findRequiredViewAsType(source, R.id.backward_15s_img, "field 'backward15sImg'", ImageView.class);
    target.forward15sImg = Utils.findRequiredViewAsType(source, R.id.forward_15s_img, "field 'forward15sImg'", ImageView.class);
    target.textContentBtn = Utils.findRequiredViewAsType(source, R.id.text_content_btn, "field 'textContentBtn'", FrameLayout.class);
    target.audioLikeTv = Utils.findRequiredViewAsType(source, R.id.audio_like_tv, "field 'audioLikeTv'", TextView.class);
    target.audioLikeBtn = Utils.findRequiredViewAsType(source, R.id.audio_like_btn, "field 'audioLikeBtn'", FrameLayout.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTv'", TextView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", TextView.class);
    target.textContentTv = Utils.findRequiredViewAsType(source, R.id.text_content_tv, "field 'textContentTv'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", FrameLayout.class);
    target.pptViewPager = Utils.findRequiredViewAsType(source, R.id.a_ppt_view_pager, "field 'pptViewPager'", ViewPager.class);
    // The back control is bound the same way as play, previous and next; its click goes to the
    // same onClick, not to a separate method.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", FrameLayout.class);
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pptSyncBtn = Utils.findRequiredViewAsType(source, R.id.ppt_sync_btn, "field 'pptSyncBtn'", SwitchButton.class);
    target.pptSynnDescTv = Utils.findRequiredViewAsType(source, R.id.a_ppt_synn_desc_tv, "field 'pptSynnDescTv'", TextView.class);
    target.llPptView = Utils.findRequiredViewAsType(source, R.id.ll_ppt_view, "field 'llPptView'", RoundLinearLayout.class);
    target.pptSyncDisIcon = Utils.findRequiredViewAsType(source, R.id.a_ppt_sync_dis_icon, "field 'pptSyncDisIcon'", ImageView.class);
    // Also bound as a plain View, unlike bottomBarrier, which must be a FrameLayout.
    target.topBarrier = Utils.findRequiredView(source, R.id.top_barrier, "field 'topBarrier'");
    target.blurBg = Utils.findRequiredViewAsType(source, R.id.s_blur_bg, "field 'blurBg'", SimpleDraweeView.class);
    target.flAction = Utils.findRequiredViewAsType(source, R.id.fl_action, "field 'flAction'", ConstraintLayout.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'speedTv'", TextView.class);
    target.audioSpeedBtn = Utils.findRequiredViewAsType(source, R.id.audio_speed_btn, "field 'audioSpeedBtn'", LinearLayout.class);
    target.bottomBarrier = Utils.findRequiredViewAsType(source, R.id.bottom_barrier, "field 'bottomBarrier'", FrameLayout.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.audioTimerBtn = Utils.findRequiredViewAsType(source, R.id.audio_timer_btn, "field 'audioTimerBtn'", FrameLayout.class);
    target.audioSettingBtn = Utils.findRequiredViewAsType(source, R.id.audio_setting_btn, "field 'audioSettingBtn'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailPlayActivity target = this.target;
    // A second unbind throws, because this.target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the binding unusable from here on, even if removing a
    // listener below fails.
    this.target = null;

    target.audioImg = null;
    target.flAudioImg = null;
    target.audioTitleTv = null;
    target.sbProgress = null;
    target.reSeekBar = null;
    target.preBtn = null;
    target.ivPlay = null;
    target.audioLoadingPb = null;
    target.frPlayLayout = null;
    target.nextBtn = null;
    target.llPlayControls = null;
    target.playListBtn = null;
    target.rePlayControls = null;
    target.flPre = null;
    target.flNext = null;
    target.backward15sBtn = null;
    target.forward15sBtn = null;
    target.backward15sImg = null;
    target.forward15sImg = null;
    target.textContentBtn = null;
    target.audioLikeTv = null;
    target.audioLikeBtn = null;
    target.downloadTv = null;
    target.categoryTv = null;
    target.textContentTv = null;
    target.shareBtn = null;
    target.pptViewPager = null;
    target.backBtn = null;
    target.pptSyncBtn = null;
    target.pptSynnDescTv = null;
    target.llPptView = null;
    target.pptSyncDisIcon = null;
    target.topBarrier = null;
    target.blurBg = null;
    target.flAction = null;
    target.speedTv = null;
    target.audioSpeedBtn = null;
    target.bottomBarrier = null;
    target.timerTv = null;
    target.audioTimerBtn = null;
    target.audioSettingBtn = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // listeners, which capture target; the views are then nulled so this binding holds nothing.
    frPlayClickView.setOnClickListener(null);
    frPlayClickView = null;
    flPreClickView.setOnClickListener(null);
    flPreClickView = null;
    flNextClickView.setOnClickListener(null);
    flNextClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
  }
}
