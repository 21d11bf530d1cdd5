/*
 * Wires OperStatusActivity's header, status icon and status text fields to views looked up by id,
 * and clears them on unbind. The one-argument constructor searches the window's decor view, so the
 * layout must already be set, and unbind may run only once.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class OperStatusActivity_ViewBinding implements Unbinder {
  private OperStatusActivity target;

  @UiThread
  public OperStatusActivity_ViewBinding(OperStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperStatusActivity_ViewBinding(OperStatusActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted string
    // names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.statusDescTv = Utils.findRequiredViewAsType(source, R.id.status_desc_tv, "field 'statusDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.statusIcon = null;
    target.statusDescTv = null;
  }
}
