/*
 * Fills CircleQuestionMgrActivity's view fields from a root view, which by default is the window's
 * decor view. Each view is looked up by id and cast to the field type, and backBtn clicks are sent
 * to the activity's onClick through a DebouncingOnClickListener. unbind sets those fields to null
 * and removes the click listener.
 */
package la.xinghui.hailuo.ui.circle.question;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

public class CircleQuestionMgrActivity_ViewBinding implements Unbinder {
  private CircleQuestionMgrActivity target;

  /**
   * Keeps the back button view so unbind can remove its listener after the activity's field is
   * cleared.
   */
  private View view7f0900ed;

  @UiThread
  public CircleQuestionMgrActivity_ViewBinding(CircleQuestionMgrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleQuestionMgrActivity_ViewBinding(final CircleQuestionMgrActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
    view7f0900ed = view;
    // The debouncing listener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.qustionMgrViewPager = Utils.findRequiredViewAsType(source, R.id.qustion_mgr_view_pager, "field 'qustionMgrViewPager'", ViewPager.class);
    target.addNewQuestionBtn = Utils.findRequiredViewAsType(source, R.id.add_new_question_btn, "field 'addNewQuestionBtn'", RoundLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleQuestionMgrActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.toolbarTlTab = null;
    target.qustionMgrViewPager = null;
    target.addNewQuestionBtn = null;

    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
  }
}
