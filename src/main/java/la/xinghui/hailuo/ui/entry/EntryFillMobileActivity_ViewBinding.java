/*
 * Binds the mobile-entry screen's header, two text labels, phone input and next button into the
 * activity's fields, and sends clicks on the next button to the activity's onViewClicked. unbind
 * reverses the wiring and may run only once. Every lookup is required, so a missing id under the
 * given root view fails the binding.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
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

public class EntryFillMobileActivity_ViewBinding implements Unbinder {
  private EntryFillMobileActivity target;

  /**
   * Keeps the next button after its target field is nulled, so unbind can still detach the click
   * listener.
   */
  private View view7f090582;

  @UiThread
  public EntryFillMobileActivity_ViewBinding(EntryFillMobileActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's hierarchy are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryFillMobileActivity_ViewBinding(final EntryFillMobileActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.mobileTitleView = Utils.findRequiredViewAsType(source, R.id.mobile_title_view, "field 'mobileTitleView'", TextView.class);
    target.mobileDescView = Utils.findRequiredViewAsType(source, R.id.mobile_desc_view, "field 'mobileDescView'", TextView.class);
    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", PhoneEditText.class);
    // One lookup serves both the field and the click handler. The debouncing listener makes rapid
    // repeat taps call onViewClicked only once.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    view7f090582 = view;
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
    EntryFillMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the exception above instead of clearing
    // fields again.
    this.target = null;

    target.headerLayout = null;
    target.mobileTitleView = null;
    target.mobileDescView = null;
    target.loginMobile = null;
    target.nextBtn = null;

    view7f090582.setOnClickListener(null);
    view7f090582 = null;
  }
}
