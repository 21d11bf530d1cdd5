/*
 * Connects EntryLoginByPwdActivity's annotated fields to the views in its layout and routes clicks
 * on the next, forgot-password and eye-icon views to onViewClicked. The constructor looks up every
 * view at once. unbind later nulls those fields and detaches the three listeners, so neither the
 * activity nor its views are kept by this object.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;

public class EntryLoginByPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private EntryLoginByPwdActivity target;

  /**
   * This field and the next two hold the three clickable views, so unbind can remove their
   * listeners.
   */
  private View view7f090582;

  private View view7f09030e;

  private View view7f090666;

  @UiThread
  public EntryLoginByPwdActivity_ViewBinding(EntryLoginByPwdActivity target) {
    // Uses the window's decor view as the root for all lookups, so every bound id must exist
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryLoginByPwdActivity_ViewBinding(final EntryLoginByPwdActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when a view is missing or has a different type, and the
    // description string names the field in the error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", PhoneEditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field 'agreementTv'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    view7f090582 = view;
    // The debouncing listener drops rapid repeat taps, so one tap on next triggers at most one
    // login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pwdRegBtn is bound as a field only; no click listener is attached to it.
    target.pwdRegBtn = Utils.findRequiredViewAsType(source, R.id.pwd_reg_btn, "field 'pwdRegBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'forgetPwdBtn' and method 'onViewClicked'");
    target.forgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'forgetPwdBtn'", TextView.class);
    view7f09030e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_eye_icon, "field 'pwdEyeIcon' and method 'onViewClicked'");
    target.pwdEyeIcon = Utils.castView(view, R.id.pwd_eye_icon, "field 'pwdEyeIcon'", ImageView.class);
    view7f090666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryLoginByPwdActivity target = this.target;
    // A second call fails instead of silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.loginMobile = null;
    target.pwd = null;
    target.agreementTv = null;
    target.nextBtn = null;
    target.pwdRegBtn = null;
    target.forgetPwdBtn = null;
    target.pwdEyeIcon = null;

    // Listeners are removed as well as the fields, because the views would otherwise keep the
    // activity reachable through the anonymous listeners.
    view7f090582.setOnClickListener(null);
    view7f090582 = null;
    view7f09030e.setOnClickListener(null);
    view7f09030e = null;
    view7f090666.setOnClickListener(null);
    view7f090666 = null;
  }
}
