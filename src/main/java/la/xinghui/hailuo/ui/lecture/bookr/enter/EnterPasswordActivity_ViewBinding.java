/*
 * Binds EnterPasswordActivity's annotated fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument constructor
 * searches a given root. unbind nulls every field so the activity no longer holds its views.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.editcode.YJPasswordEditText;

public class EnterPasswordActivity_ViewBinding implements Unbinder {
  private EnterPasswordActivity target;

  @UiThread
  public EnterPasswordActivity_ViewBinding(EnterPasswordActivity target) {
    // Uses the whole window as the search root, so this only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterPasswordActivity_ViewBinding(EnterPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the field name
    // is used in the error message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.pwd_edit_text, "field 'pwdEditText'", YJPasswordEditText.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", RoundTextView.class);
    target.contactPhoneTv = Utils.findRequiredViewAsType(source, R.id.contact_phone_tv, "field 'contactPhoneTv'", TextView.class);
    target.llContactView = Utils.findRequiredViewAsType(source, R.id.ll_contact_view, "field 'llContactView'", RoundLinearLayout.class);
    target.contactTipsTv = Utils.findRequiredViewAsType(source, R.id.contact_tips_tv, "field 'contactTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPasswordActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.pwdEditText = null;
    target.sureBtn = null;
    target.contactPhoneTv = null;
    target.llContactView = null;
    target.contactTipsTv = null;
  }
}
