/*
 * Looks up eight views of a CreateLectureActivity by resource id, writes them into the activity's
 * fields, and clears them again on unbind. The activity is held in target between the two steps.
 * Construction fills each field with a view checked against the named class. unbind nulls the same
 * fields and the target reference, so calling it a second time fails fast.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class CreateLectureActivity_ViewBinding implements Unbinder {
  private CreateLectureActivity target;

  @UiThread
  public CreateLectureActivity_ViewBinding(CreateLectureActivity target) {
    // With no explicit root, the search starts at the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLectureActivity_ViewBinding(CreateLectureActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.createLectureBtn = Utils.findRequiredViewAsType(source, R.id.create_lecture_btn, "field 'createLectureBtn'", RoundTextView.class);
    target.setTitleView = Utils.findRequiredViewAsType(source, R.id.set_title_view, "field 'setTitleView'", SettingItemView.class);
    target.setTimeView = Utils.findRequiredViewAsType(source, R.id.set_time_view, "field 'setTimeView'", SettingItemView.class);
    target.lectureInfoTv = Utils.findRequiredViewAsType(source, R.id.lecture_info_tv, "field 'lectureInfoTv'", RoundTextView.class);
    target.clearPwdBtn = Utils.findRequiredViewAsType(source, R.id.clear_pwd_btn, "field 'clearPwdBtn'", RoundTextView.class);
    target.pwdForwardAction = Utils.findRequiredViewAsType(source, R.id.pwd_forward_action, "field 'pwdForwardAction'", TextView.class);
    target.setPwdView = Utils.findRequiredViewAsType(source, R.id.set_pwd_view, "field 'setPwdView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLectureActivity target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws
    // IllegalStateException instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.createLectureBtn = null;
    target.setTitleView = null;
    target.setTimeView = null;
    target.lectureInfoTv = null;
    target.clearPwdBtn = null;
    target.pwdForwardAction = null;
    target.setPwdView = null;
  }
}
