/*
 * Binds EntryLoginByMobileActivity's views and clicks: the constructor finds the phone field, next
 * button and header layout by id and casts them into the activity's fields. It also gives the
 * next, password-login and WeChat buttons debounced click listeners that forward to onViewClicked.
 * The clicked views are kept so unbind can remove their listeners and null the three activity
 * fields. unbind works once; a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;

public class EntryLoginByMobileActivity_ViewBinding implements Unbinder {
  private EntryLoginByMobileActivity target;
  private View nextBtnView;
  private View pwdLoginBtnView;
  private View loginByWechatView;

  @UiThread
  public EntryLoginByMobileActivity_ViewBinding(EntryLoginByMobileActivity entryLoginByMobileActivity) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(entryLoginByMobileActivity, entryLoginByMobileActivity.getWindow().getDecorView());
  }

  @UiThread
  public EntryLoginByMobileActivity_ViewBinding(final EntryLoginByMobileActivity target, View source) {
    this.target = target;

    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", PhoneEditText.class);
    // next_btn is both a bound field and a click target, so one lookup feeds both the cast and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The header is bound only as a field and gets no listener here.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    // The password and WeChat buttons are click targets only; their views live here solely so
    // unbind can detach them.
    view = Utils.findRequiredView(source, R.id.pwd_login_btn, "method 'onViewClicked'");
    pwdLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_wechat, "method 'onViewClicked'");
    loginByWechatView = view;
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
    EntryLoginByMobileActivity target = this.target;
    // Since target is nulled next, a repeated unbind fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginMobile = null;
    target.nextBtn = null;
    // The header layout is cleared along with the other two fields, so the activity holds no bound
    // view after unbind.
    target.headerLayout = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    pwdLoginBtnView.setOnClickListener(null);
    pwdLoginBtnView = null;
    loginByWechatView.setOnClickListener(null);
    loginByWechatView = null;
  }
}
