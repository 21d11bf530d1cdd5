/*
 * ButterKnife binding for MyLecturesActivity. It finds the header, the list, the pull-to-refresh
 * frame and the loading layout by id, and assigns them to the activity. unbind clears those four
 * fields and can run only once.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.YunjiPtrFrameLayout;

public class MyLecturesActivity_ViewBinding implements Unbinder {
  private MyLecturesActivity target;

  @UiThread
  public MyLecturesActivity_ViewBinding(MyLecturesActivity target) {
    // For an activity, the lookup starts at the window's decor view. setContentView must therefore
    // have run first, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLecturesActivity_ViewBinding(MyLecturesActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class. The quoted name
    // identifies the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", YunjiPtrFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLecturesActivity target = this.target;
    // The target is nulled after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
