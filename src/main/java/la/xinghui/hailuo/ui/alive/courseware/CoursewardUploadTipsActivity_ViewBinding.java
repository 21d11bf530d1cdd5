/*
 * Assigns the nine annotated views of CoursewardUploadTipsActivity from a source view, using the
 * window's decor view when only the activity is given. Every lookup is required: a missing id or a
 * view of another type makes Utils throw, and the message names the quoted field. unbind clears
 * the same nine fields and drops the target reference. Calling it a second time throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CoursewardUploadTipsActivity_ViewBinding implements Unbinder {
  private CoursewardUploadTipsActivity target;

  @UiThread
  public CoursewardUploadTipsActivity_ViewBinding(CoursewardUploadTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursewardUploadTipsActivity_ViewBinding(CoursewardUploadTipsActivity target,
      View source) {
    this.target = target;

    // HeaderLayout is the app's own view class, so the view with the headerLayout id must be that
    // class or a subclass of it.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.firstStepTv = Utils.findRequiredViewAsType(source, R.id.first_step_tv, "field 'firstStepTv'", TextView.class);
    target.webUrlTv = Utils.findRequiredViewAsType(source, R.id.web_url_tv, "field 'webUrlTv'", TextView.class);
    target.secondStepTv = Utils.findRequiredViewAsType(source, R.id.second_step_tv, "field 'secondStepTv'", TextView.class);
    target.verifyCodeTv = Utils.findRequiredViewAsType(source, R.id.verify_code_tv, "field 'verifyCodeTv'", TextView.class);
    // countDownTv and sureBtn are typed as RoundTextView, so the layout must use that class or a
    // subclass for these two ids.
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'countDownTv'", RoundTextView.class);
    target.thirdStepTv = Utils.findRequiredViewAsType(source, R.id.third_step_tv, "field 'thirdStepTv'", TextView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursewardUploadTipsActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the field resets below after the stored
    // reference is cleared.
    this.target = null;

    target.headerLayout = null;
    target.firstStepTv = null;
    target.webUrlTv = null;
    target.secondStepTv = null;
    target.verifyCodeTv = null;
    target.countDownTv = null;
    target.thirdStepTv = null;
    target.sureBtn = null;
    target.loadingLayout = null;
  }
}
