/*
 * Connects the seven annotated view fields of CoursewareManagementActivity to views in its layout
 * by resource id, and clears them again in unbind. ButterKnife.bind(this) in the activity's
 * onCreate creates this binding after setContentView.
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

public class CoursewareManagementActivity_ViewBinding implements Unbinder {
  private CoursewareManagementActivity target;

  @UiThread
  public CoursewareManagementActivity_ViewBinding(CoursewareManagementActivity target) {
    // With no root given, lookups start at the window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursewareManagementActivity_ViewBinding(CoursewareManagementActivity target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, so no field is left null.
    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
    // Found as a plain View because the field is typed View.
    target.cousewardUploadBtn = Utils.findRequiredView(source, R.id.couseward_upload_btn, "field 'cousewardUploadBtn'");
    target.navTitleTv = Utils.findRequiredViewAsType(source, R.id.nav_title_tv, "field 'navTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursewareManagementActivity target = this.target;
    // A second unbind throws; the target reference is dropped first, then each field is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBackBtn = null;
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
    target.navDescTv = null;
    target.cousewardUploadBtn = null;
    target.navTitleTv = null;
  }
}
