/*
 * Binds the header, recycler view and pull-to-refresh frame of LikeUserListActivity to its fields,
 * and clears them on unbind. The one-argument constructor searches the window's decor view. The
 * layout therefore has to be set before binding, which is why onCreate calls setContentView before
 * ButterKnife.bind.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LikeUserListActivity_ViewBinding implements Unbinder {
  private LikeUserListActivity target;

  @UiThread
  public LikeUserListActivity_ViewBinding(LikeUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeUserListActivity_ViewBinding(LikeUserListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here. The quoted name only labels that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeUserListActivity target = this.target;
    // A second unbind() call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}
