/*
 * Binds the single IjkVideoView field of YjVideoPlayerActivity by id, searching the decor view
 * when given only the activity, and nulls it on unbind.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class YjVideoPlayerActivity_ViewBinding implements Unbinder {
  private YjVideoPlayerActivity target;

  @UiThread
  public YjVideoPlayerActivity_ViewBinding(YjVideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YjVideoPlayerActivity_ViewBinding(YjVideoPlayerActivity target, View source) {
    this.target = target;

    // Throws if video_player is absent or not an IjkVideoView, naming the field in the message.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YjVideoPlayerActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
