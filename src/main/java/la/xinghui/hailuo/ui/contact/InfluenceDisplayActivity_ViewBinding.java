/*
 * Looks up and fills the header and influence view fields of InfluenceDisplayActivity, then clears
 * them on unbind. Both lookups are required, so a layout missing either id fails when binding,
 * with the field named in the message.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.InfluenceDisplayView;

public class InfluenceDisplayActivity_ViewBinding implements Unbinder {
  private InfluenceDisplayActivity target;

  @UiThread
  public InfluenceDisplayActivity_ViewBinding(InfluenceDisplayActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfluenceDisplayActivity_ViewBinding(InfluenceDisplayActivity target, View source) {
    this.target = target;

      target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
      target.influenceDisplayView = Utils.findRequiredViewAsType(source, R.id.influence_display_view, "field 'influenceDisplayView'", InfluenceDisplayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfluenceDisplayActivity target = this.target;
    // A second unbind throws because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.headerLayout = null;
      target.influenceDisplayView = null;
  }
}
