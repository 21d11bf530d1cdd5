/*
 * Binds EnterRegInfoActivity's annotated fields to views in its layout, and releases them. The
 * constructors look up the header, caution text, six fill views and the next button, either in the
 * window's decor view or in a given root. unbind nulls the same nine fields and marks this binding
 * as spent, so the activity stops referencing its views. A missing or wrongly typed view fails at
 * bind time, not later when the activity first uses the field.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.lecture.view.FillItemView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EnterRegInfoActivity_ViewBinding implements Unbinder {
  private EnterRegInfoActivity target;

  @UiThread
  public EnterRegInfoActivity_ViewBinding(EnterRegInfoActivity target) {
    // The decor view exists only after setContentView, so binding must follow it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterRegInfoActivity_ViewBinding(EnterRegInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is of
    // another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.cautionTv = Utils.findRequiredViewAsType(source, R.id.caution_tv, "field 'cautionTv'", TextView.class);
    target.fillMobileView = Utils.findRequiredViewAsType(source, R.id.fill_mobile_view, "field 'fillMobileView'", FillItemView.class);
    target.fillNameView = Utils.findRequiredViewAsType(source, R.id.fill_name_view, "field 'fillNameView'", FillItemView.class);
    target.fillOrgView = Utils.findRequiredViewAsType(source, R.id.fill_org_view, "field 'fillOrgView'", FillItemView.class);
    target.fillDeptView = Utils.findRequiredViewAsType(source, R.id.fill_dept_view, "field 'fillDeptView'", FillItemView.class);
    target.fillTitleView = Utils.findRequiredViewAsType(source, R.id.fill_title_view, "field 'fillTitleView'", FillItemView.class);
    target.fillPhoneView = Utils.findRequiredViewAsType(source, R.id.fill_phone_view, "field 'fillPhoneView'", FillItemView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterRegInfoActivity target = this.target;
    // Guards against a second unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.cautionTv = null;
    target.fillMobileView = null;
    target.fillNameView = null;
    target.fillOrgView = null;
    target.fillDeptView = null;
    target.fillTitleView = null;
    target.fillPhoneView = null;
    target.nextBtn = null;
  }
}
