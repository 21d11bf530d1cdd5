/*
 * Binds the activity's three view fields by id and clears them again. The one-argument constructor
 * searches the activity's decor view, and each lookup fails if a view is missing or has the wrong
 * type, naming the field in the message. unbind nulls the fields and drops the target, so a second
 * call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.alive.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

public class RtcPlaybackVideoSetActivity_ViewBinding implements Unbinder {
  private RtcPlaybackVideoSetActivity target;

  @UiThread
  public RtcPlaybackVideoSetActivity_ViewBinding(RtcPlaybackVideoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcPlaybackVideoSetActivity_ViewBinding(RtcPlaybackVideoSetActivity target, View source) {
    this.target = target;

    target.posOptionRv = Utils.findRequiredViewAsType(source, R.id.pos_option_rv, "field 'posOptionRv'", RecyclerView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", RoundTextView.class);
    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcPlaybackVideoSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.posOptionRv = null;
    target.submitBtn = null;
    target.navBackBtn = null;
  }
}
