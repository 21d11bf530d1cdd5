/*
 * Binds EntryLoginActivity's views and clicks: the constructor finds the phone field and next
 * button by id, casts them into the activity's fields, and gives the next, password-login and
 * WeChat buttons debounced click listeners that all forward to onViewClicked. The three clicked
 * views are kept so unbind can detach their listeners and clear the activity's fields. unbind
 * works once; a second call throws IllegalStateException.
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

import la.xinghui.hailuo.ui.view.PhoneEditText;

public class EntryLoginActivity_ViewBinding implements Unbinder {
  private EntryLoginActivity target;
  private View nextBtnView;
  private View pwdLoginBtnView;
  private View loginByWechatView;

  @UiThread
  public EntryLoginActivity_ViewBinding(EntryLoginActivity entryLoginActivity) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(entryLoginActivity, entryLoginActivity.getWindow().getDecorView());
  }

  @UiThread
  public EntryLoginActivity_ViewBinding(final EntryLoginActivity target, View source) {
    this.target = target;

    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", PhoneEditText.class);
    // next_btn is both a field and a click target, so one lookup serves both the cast and the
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
    // pwd_login_btn has no field on the activity; the view is kept only here so its listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.pwd_login_btn, "method 'onViewClicked'");
    pwdLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as the password button: login_by_wechat is only a click target.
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
    EntryLoginActivity target = this.target;
    // Since target is nulled just below, any later call to unbind fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginMobile = null;
    target.nextBtn = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    pwdLoginBtnView.setOnClickListener(null);
    pwdLoginBtnView = null;
    loginByWechatView.setOnClickListener(null);
    loginByWechatView = null;
  }
}
