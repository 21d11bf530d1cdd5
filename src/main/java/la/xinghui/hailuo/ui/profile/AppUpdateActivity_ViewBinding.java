/*
 * Looks up six views of the update screen by id and writes them into the activity's fields; unbind
 * nulls them again. Each lookup through Utils throws an exception naming the field if the id is
 * missing, so the layout must contain all six views.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * Fills the update screen's view fields from app_update_activity. The click listeners are set by
 * the activity itself once the version data is read.
 */
public class AppUpdateActivity_ViewBinding implements Unbinder {
  private AppUpdateActivity target;

  /**
   * This form binds against the activity's decor view, so setContentView must already have run.
   */
  @UiThread
  public AppUpdateActivity_ViewBinding(AppUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUpdateActivity_ViewBinding(AppUpdateActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error thrown when the view is missing or has the
    // wrong type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.updateContentTv = Utils.findRequiredViewAsType(source, R.id.update_content_tv, "field 'updateContentTv'", TextView.class);
    // Looked up as a plain View with no cast, so any view type at that id is accepted.
    target.btnDivider = Utils.findRequiredView(source, R.id.btn_divider, "field 'btnDivider'");
    target.updateLaterBtn = Utils.findRequiredViewAsType(source, R.id.update_later_btn, "field 'updateLaterBtn'", Button.class);
    target.updateNowBtn = Utils.findRequiredViewAsType(source, R.id.update_now_btn, "field 'updateNowBtn'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the check above catch repeat calls.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.headerLayout = null;
    target.updateContentTv = null;
    target.btnDivider = null;
    target.updateLaterBtn = null;
    target.updateNowBtn = null;
    target.llBottom = null;
  }
}
