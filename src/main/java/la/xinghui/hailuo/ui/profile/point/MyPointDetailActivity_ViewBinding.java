/*
 * Binds MyPointDetailActivity's four annotated view fields to views found by id, and clears them
 * again in unbind. The one-argument constructor searches the activity window's decor view.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MyPointDetailActivity_ViewBinding implements Unbinder {
  private MyPointDetailActivity target;

  @UiThread
  public MyPointDetailActivity_ViewBinding(MyPointDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointDetailActivity_ViewBinding(MyPointDetailActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view has a
    // different type. Each call's description string names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.myPointRv = Utils.findRequiredViewAsType(source, R.id.my_point_rv, "field 'myPointRv'", RecyclerView.class);
    target.myPointLoadingView = Utils.findRequiredViewAsType(source, R.id.my_point_loading_view, "field 'myPointLoadingView'", LoadingLayout.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointDetailActivity target = this.target;
    // A second unbind call throws, because the target reference has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.myPointRv = null;
    target.myPointLoadingView = null;
    target.ptrFrame = null;
  }
}
