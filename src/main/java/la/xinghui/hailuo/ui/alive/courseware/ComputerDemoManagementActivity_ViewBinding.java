/*
 * Looks up the six annotated views of ComputerDemoManagementActivity in a source view and assigns
 * each to its field. When only the activity is given, the window's decor view is the source. Each
 * lookup is required: a missing id or a view of the wrong type makes Utils throw. unbind nulls
 * those fields and the target reference, and a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ComputerDemoManagementActivity_ViewBinding implements Unbinder {
  private ComputerDemoManagementActivity target;

  @UiThread
  public ComputerDemoManagementActivity_ViewBinding(ComputerDemoManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerDemoManagementActivity_ViewBinding(ComputerDemoManagementActivity target,
      View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id cannot be found.
    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
    target.navTitleTv = Utils.findRequiredViewAsType(source, R.id.nav_title_tv, "field 'navTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerDemoManagementActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBackBtn = null;
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
    target.navDescTv = null;
    target.navTitleTv = null;
  }
}
