/*
 * ButterKnife binder for the share activity: it finds the header, recycler view and
 * pull-to-refresh frame by id and assigns them to the activity's fields, and unbind() clears them.
 * The one-argument constructor searches the window's decor view, so it needs a window that already
 * has content set.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ChooseFriendAndShareActivity_ViewBinding implements Unbinder {
  private ChooseFriendAndShareActivity target;

  @UiThread
  public ChooseFriendAndShareActivity_ViewBinding(ChooseFriendAndShareActivity target) {
    // Uses the decor view as the root, so every id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFriendAndShareActivity_ViewBinding(ChooseFriendAndShareActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time with the quoted field name if the id is missing or the view
    // type does not match.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target before the fields are cleared makes a second unbind throw "Bindings
    // already cleared." instead of repeating.
    ChooseFriendAndShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}
