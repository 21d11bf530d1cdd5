/*
 * Connects AddWorkExpActivity's annotated fields to the views in its layout and wires their
 * clicks. The constructor looks up each view by id and assigns it to the matching target field.
 * For the start-time row, the end-time row and the save button it also installs a listener that
 * forwards to target.onClick. unbind reverses this by nulling every field and removing the three
 * listeners, and it may be called only once.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AddWorkExpActivity_ViewBinding implements Unbinder {
  private AddWorkExpActivity target;

  /**
   * These views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View reStartTimeClickView;
  private View reEndTimeClickView;
  private View saveBtnClickView;

  @UiThread
  public AddWorkExpActivity_ViewBinding(AddWorkExpActivity target) {
    // Without an explicit root the window's decor view is searched, which holds the content set by
    // setContentView, so binding has to follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWorkExpActivity_ViewBinding(final AddWorkExpActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when a required view is missing
    // or has another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.orgNameLabel = Utils.findRequiredViewAsType(source, R.id.org_name_label, "field 'orgNameLabel'", TextView.class);
    target.orgNameEdit = Utils.findRequiredViewAsType(source, R.id.org_name_edit, "field 'orgNameEdit'", EditText.class);
    target.reOrgName = Utils.findRequiredViewAsType(source, R.id.re_org_name, "field 'reOrgName'", RelativeLayout.class);
    target.departmentNameLabel = Utils.findRequiredViewAsType(source, R.id.department_name_label, "field 'departmentNameLabel'", TextView.class);
    target.departmentNameEdit = Utils.findRequiredViewAsType(source, R.id.department_name_edit, "field 'departmentNameEdit'", EditText.class);
    target.reDepartmentName = Utils.findRequiredViewAsType(source, R.id.re_department_name, "field 'reDepartmentName'", RelativeLayout.class);
    target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.start_time_label, "field 'startTimeLabel'", TextView.class);
    target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'startTimeTxt'", TextView.class);
    // A view that also has a click binding is found first as a plain View, so the same reference
    // can be cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.re_start_time, "field 'reStartTime' and method 'onClick'");
    target.reStartTime = Utils.castView(view, R.id.re_start_time, "field 'reStartTime'", RelativeLayout.class);
    reStartTimeClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not open a picker or start a save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.endTimeLabel = Utils.findRequiredViewAsType(source, R.id.end_time_label, "field 'endTimeLabel'", TextView.class);
    target.endTimeTxt = Utils.findRequiredViewAsType(source, R.id.end_time_txt, "field 'endTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_end_time, "field 'reEndTime' and method 'onClick'");
    target.reEndTime = Utils.castView(view, R.id.re_end_time, "field 'reEndTime'", RelativeLayout.class);
    reEndTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.descTitle = Utils.findRequiredViewAsType(source, R.id.desc_title, "field 'descTitle'", TextView.class);
    target.descContent = Utils.findRequiredViewAsType(source, R.id.desc_content, "field 'descContent'", EditText.class);
    target.reDesc = Utils.findRequiredViewAsType(source, R.id.re_desc, "field 'reDesc'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWorkExpActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.orgNameLabel = null;
    target.orgNameEdit = null;
    target.reOrgName = null;
    target.departmentNameLabel = null;
    target.departmentNameEdit = null;
    target.reDepartmentName = null;
    target.startTimeLabel = null;
    target.startTimeTxt = null;
    target.reStartTime = null;
    target.endTimeLabel = null;
    target.endTimeTxt = null;
    target.reEndTime = null;
    target.descTitle = null;
    target.descContent = null;
    target.reDesc = null;
    target.saveBtn = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    reStartTimeClickView.setOnClickListener(null);
    reStartTimeClickView = null;
    reEndTimeClickView.setOnClickListener(null);
    reEndTimeClickView = null;
    saveBtnClickView.setOnClickListener(null);
    saveBtnClickView = null;
  }
}
