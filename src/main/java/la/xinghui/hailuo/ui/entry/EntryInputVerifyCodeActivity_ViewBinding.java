/*
 * Binds the verify-code screen's eight views into the activity's fields and routes clicks on three
 * of them. The SMS resend button calls clickVerifyCoceBtn, the voice button calls
 * clickVoiceCoceBtn and the login button calls onLoginClick. unbind clears the fields, detaches
 * the three listeners and may run only once. Every lookup is required, so a missing id under the
 * root view fails the binding.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.editcode.CodeEditText;

public class EntryInputVerifyCodeActivity_ViewBinding implements Unbinder {
  private EntryInputVerifyCodeActivity target;

  /**
   * The three view fields keep the clickable views after their target fields are nulled, so unbind
   * can still detach each listener.
   */
  private View view7f0909a7;

  private View view7f090500;

  private View view7f0909d7;

  @UiThread
  public EntryInputVerifyCodeActivity_ViewBinding(EntryInputVerifyCodeActivity target) {
    // The window's decor view is the search root, covering the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryInputVerifyCodeActivity_ViewBinding(final EntryInputVerifyCodeActivity target,
                                                  View source) {
    this.target = target;

    View view;
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", CodeEditText.class);
    // One lookup fills the field and attaches the handler. The debouncing listener makes rapid
    // repeat taps call the method only once.
    view = Utils.findRequiredView(source, R.id.verify_code_btn, "field 'verifyCodeBtn' and method 'clickVerifyCoceBtn'");
    target.verifyCodeBtn = Utils.castView(view, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
    view7f0909a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerifyCoceBtn(p0);
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.tipsTxt = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'tipsTxt'", TextView.class);
    // The login button's clicks reach onLoginClick, which chooses between checking the code and
    // logging in.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", RoundTextView.class);
    view7f090500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // The voice button is wired like the SMS button but calls clickVoiceCoceBtn, which selects the
    // voice send type.
    view = Utils.findRequiredView(source, R.id.voice_code_btn, "field 'voiceCodeBtn' and method 'clickVoiceCoceBtn'");
    target.voiceCodeBtn = Utils.castView(view, R.id.voice_code_btn, "field 'voiceCodeBtn'", TextView.class);
    view7f0909d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoiceCoceBtn(p0);
      }
    });
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field 'agreementTv'", CheckBox.class);
    target.codeTitleView = Utils.findRequiredViewAsType(source, R.id.code_title_view, "field 'codeTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryInputVerifyCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing fields again.
    this.target = null;

    target.verifyCode = null;
    target.verifyCodeBtn = null;
    target.headerLayout = null;
    target.tipsTxt = null;
    target.loginBtn = null;
    target.voiceCodeBtn = null;
    target.agreementTv = null;
    target.codeTitleView = null;

    // Listeners are removed from the kept views, since the target's own fields are already null.
    view7f0909a7.setOnClickListener(null);
    view7f0909a7 = null;
    view7f090500.setOnClickListener(null);
    view7f090500 = null;
    view7f0909d7.setOnClickListener(null);
    view7f0909d7 = null;
  }
}
