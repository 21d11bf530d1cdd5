/*
 * Binds three views of TeamMemberVerifiedResultDialog into its package-visible fields by resource
 * id, and clears them again on unbind. findRequiredViewAsType throws if an id is missing or has
 * the wrong view type, and its message names the field.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.progress.RateTextCircularProgressBar;
import com.yj.gs.R;

public class TeamMemberVerifiedResultDialog_ViewBinding implements Unbinder {
  private TeamMemberVerifiedResultDialog target;

  @UiThread
  public TeamMemberVerifiedResultDialog_ViewBinding(TeamMemberVerifiedResultDialog target) {
    // Searches from the dialog window's decor view, so the window and its content must already
    // exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMemberVerifiedResultDialog_ViewBinding(TeamMemberVerifiedResultDialog target,
      View source) {
    this.target = target;

    target.circularPb = Utils.findRequiredViewAsType(source, R.id.circular_pb, "field 'circularPb'", RateTextCircularProgressBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMemberVerifiedResultDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of clearing again.
    this.target = null;

    target.circularPb = null;
    target.titleTv = null;
    target.descTv = null;
  }
}
