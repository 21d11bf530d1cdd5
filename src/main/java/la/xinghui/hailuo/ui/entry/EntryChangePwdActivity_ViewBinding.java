/*
 * Binds EntryChangePwdActivity to its views. The constructor looks up each required view by id,
 * stores it in the activity's package-visible fields, and attaches click listeners that call the
 * activity's toggle, submit and forgot-password handlers. The clickable views are also kept here,
 * so unbind can detach their listeners and clear every field. After unbind, this binding cannot be
 * used again.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EntryChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so null means unbind has already run.
   */
  private EntryChangePwdActivity target;

  /**
   * This and the three view fields below are held only so unbind can remove their listeners.
   */
  private View oldPwdEyeIconView;

  private View newPwdEyeIconView;

  private View nextBtnView;

  private View forgetPwdBtnView;

  @UiThread
  public EntryChangePwdActivity_ViewBinding(EntryChangePwdActivity target) {
    // Without an explicit root, lookups start at the window's decor view. The layout must already
    // be set, as the base onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryChangePwdActivity_ViewBinding(final EntryChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has the wrong type, so a layout mismatch shows up at bind time.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.pwdTitleView = Utils.findRequiredViewAsType(source, R.id.pwd_title_view, "field 'pwdTitleView'", TextView.class);
    target.pwdDescView = Utils.findRequiredViewAsType(source, R.id.pwd_desc_view, "field 'pwdDescView'", TextView.class);
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
    // A view with both a field and a click method is found once, cast for the field, and kept in
    // the local so the listener can be attached to it.
    view = Utils.findRequiredView(source, R.id.old_pwd_eye_icon, "field 'oldPwdEyeIcon' and method 'toggleOldPwdEyeIcon'");
    target.oldPwdEyeIcon = Utils.castView(view, R.id.old_pwd_eye_icon, "field 'oldPwdEyeIcon'", ImageView.class);
    oldPwdEyeIconView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from such a
    // listener is still pending, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleOldPwdEyeIcon();
      }
    });
    target.llPwdOne = Utils.findRequiredViewAsType(source, R.id.ll_pwd_one, "field 'llPwdOne'", RelativeLayout.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_pwd_eye_icon, "field 'newPwdEyeIcon' and method 'toggleNewPwdEyeIcon'");
    target.newPwdEyeIcon = Utils.castView(view, R.id.new_pwd_eye_icon, "field 'newPwdEyeIcon'", ImageView.class);
    newPwdEyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleNewPwdEyeIcon();
      }
    });
    target.llPwdTwo = Utils.findRequiredViewAsType(source, R.id.ll_pwd_two, "field 'llPwdTwo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // forget_pwd_btn has no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "method 'goToForgetPwd'");
    forgetPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToForgetPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryChangePwdActivity target = this.target;
    // A second unbind fails here instead of clearing the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.pwdTitleView = null;
    target.pwdDescView = null;
    target.oldPwdEt = null;
    target.oldPwdEyeIcon = null;
    target.llPwdOne = null;
    target.newPwdEt = null;
    target.newPwdEyeIcon = null;
    target.llPwdTwo = null;
    target.nextBtn = null;

    // Listeners are removed so these views no longer reach the activity through the anonymous
    // listener classes.
    oldPwdEyeIconView.setOnClickListener(null);
    oldPwdEyeIconView = null;
    newPwdEyeIconView.setOnClickListener(null);
    newPwdEyeIconView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    forgetPwdBtnView.setOnClickListener(null);
    forgetPwdBtnView = null;
  }
}
