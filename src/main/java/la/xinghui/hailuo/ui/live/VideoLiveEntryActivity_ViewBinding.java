/*
 * Attaches nine views of the video live entry screen to fields of VideoLiveEntryActivity, and
 * clears them in unbind. These are the tab bar, pager, player, avatar, background and texts. With
 * the one-argument constructor, binding must follow setContentView, because it searches the decor
 * view. unbind is single-use and throws if called again.
 */
package la.xinghui.hailuo.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.view.BadgeTabLayout;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class VideoLiveEntryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; the null check in unbind relies on this
   * field being cleared first.
   */
  private VideoLiveEntryActivity target;

  @UiThread
  public VideoLiveEntryActivity_ViewBinding(VideoLiveEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoLiveEntryActivity_ViewBinding(VideoLiveEntryActivity target, View source) {
    this.target = target;

    // Every lookup here is typed. A missing id, or a view of another class, throws at bind time
    // with the quoted field name in the message.
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", BadgeTabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", CanBanScrollViewPager.class);
    // The field imgBigAvatar is bound to the id live_img_big_avatar, so a rename on either side
    // must be matched on the other.
    target.imgBigAvatar = Utils.findRequiredViewAsType(source, R.id.live_img_big_avatar, "field 'imgBigAvatar'", SimpleDraweeView.class);
    target.flLectureBg = Utils.findRequiredViewAsType(source, R.id.fl_lecture_bg, "field 'flLectureBg'", RelativeLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", IjkVideoView.class);
    target.returnLiveView = Utils.findRequiredViewAsType(source, R.id.return_live_view, "field 'returnLiveView'", RoundTextView.class);
    target.liveDescTv = Utils.findRequiredViewAsType(source, R.id.live_desc_tv, "field 'liveDescTv'", TextView.class);
    target.liveTipsTv = Utils.findRequiredViewAsType(source, R.id.live_tips_tv, "field 'liveTipsTv'", TextView.class);
    target.headerBackView = Utils.findRequiredViewAsType(source, R.id.header_back_view, "field 'headerBackView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLiveEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call reaches the exception above.
    this.target = null;

    // Nulling the fields lets the activity stop holding the old view tree once unbind returns.
    target.toolbarTlTab = null;
    target.vpContainer = null;
    target.imgBigAvatar = null;
    target.flLectureBg = null;
    target.videoPlayer = null;
    target.returnLiveView = null;
    target.liveDescTv = null;
    target.liveTipsTv = null;
    target.headerBackView = null;
  }
}
