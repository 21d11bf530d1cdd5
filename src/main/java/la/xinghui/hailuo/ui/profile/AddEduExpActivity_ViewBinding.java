/*
 * Binds AddEduExpActivity's annotated fields to the views of its layout and wires three click
 * targets to its onClick. Each lookup is required, so a missing id or a wrong view type fails
 * during construction with the quoted field name in the message. The start row, end row and save
 * button share one handler through debouncing listeners. Those three views are kept so that unbind
 * can detach the listeners and clear every reference.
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

public class AddEduExpActivity_ViewBinding implements Unbinder {
  private AddEduExpActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View reStartTimeClickView;
  private View reEndTimeClickView;
  private View saveBtnClickView;

  @UiThread
  public AddEduExpActivity_ViewBinding(AddEduExpActivity target) {
    // Searches from the window's decor view, so this works only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEduExpActivity_ViewBinding(final AddEduExpActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.schoolNameLabel = Utils.findRequiredViewAsType(source, R.id.school_name_label, "field 'schoolNameLabel'", TextView.class);
    target.schoolNameEdit = Utils.findRequiredViewAsType(source, R.id.school_name_edit, "field 'schoolNameEdit'", EditText.class);
    target.reSchoolName = Utils.findRequiredViewAsType(source, R.id.re_school_name, "field 'reSchoolName'", RelativeLayout.class);
    target.majorNameLabel = Utils.findRequiredViewAsType(source, R.id.major_name_label, "field 'majorNameLabel'", TextView.class);
    target.majorNameEdit = Utils.findRequiredViewAsType(source, R.id.major_name_edit, "field 'majorNameEdit'", EditText.class);
    target.reMajorName = Utils.findRequiredViewAsType(source, R.id.re_major_name, "field 'reMajorName'", RelativeLayout.class);
    target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.start_time_label, "field 'startTimeLabel'", TextView.class);
    target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'startTimeTxt'", TextView.class);
    // The view is looked up once and used both as the field and as the click target; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.re_start_time, "field 'reStartTime' and method 'onClick'");
    target.reStartTime = Utils.castView(view, R.id.re_start_time, "field 'reStartTime'", RelativeLayout.class);
    reStartTimeClickView = view;
    // The clicked view is passed through, so onClick tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.endTimeLabel = Utils.findRequiredViewAsType(source, R.id.end_time_label, "field 'endTimeLabel'", TextView.class);
    target.endTimeTxt = Utils.findRequiredViewAsType(source, R.id.end_time_txt, "field 'endTimeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_end_time, "field 'reEndTime' and method 'onClick'");
    target.reEndTime = Utils.castView(view, R.id.re_end_time, "field 'reEndTime'", RelativeLayout.class);
    reEndTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Runs only once: target is cleared first, so a second call throws instead of clearing the
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddEduExpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.schoolNameLabel = null;
    target.schoolNameEdit = null;
    target.reSchoolName = null;
    target.majorNameLabel = null;
    target.majorNameEdit = null;
    target.reMajorName = null;
    target.startTimeLabel = null;
    target.startTimeTxt = null;
    target.reStartTime = null;
    target.endTimeLabel = null;
    target.endTimeTxt = null;
    target.reEndTime = null;
    target.saveBtn = null;

    // Removes the listeners from the stored views, since each anonymous listener refers to the
    // activity.
    reStartTimeClickView.setOnClickListener(null);
    reStartTimeClickView = null;
    reEndTimeClickView.setOnClickListener(null);
    reEndTimeClickView = null;
    saveBtnClickView.setOnClickListener(null);
    saveBtnClickView = null;
  }
}
