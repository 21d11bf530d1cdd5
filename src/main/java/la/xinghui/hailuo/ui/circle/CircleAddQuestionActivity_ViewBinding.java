/*
 * Binds the add-question screen's views into the activity's fields and clears them again. The
 * constructor looks up each view by id inside a root view and casts it to the field's type. By
 * default the root is the activity's decor view. unbind nulls the same nine fields and forgets the
 * activity, so calling it a second time throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CircleAddQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is what marks the bindings as already
   * cleared.
   */
  private CircleAddQuestionActivity target;

  @UiThread
  public CircleAddQuestionActivity_ViewBinding(CircleAddQuestionActivity target) {
    // Uses the window's decor view as the root, so ids are searched through the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleAddQuestionActivity_ViewBinding(CircleAddQuestionActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails the lookup; the quoted field name is passed so
    // that error can name which field was wanted.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.remainFreeTipsTv = Utils.findRequiredViewAsType(source, R.id.remain_free_tips_tv, "field 'remainFreeTipsTv'", TextView.class);
    target.payFeeTv = Utils.findRequiredViewAsType(source, R.id.pay_fee_tv, "field 'payFeeTv'", TextView.class);
    target.llPayFee = Utils.findRequiredViewAsType(source, R.id.ll_pay_fee, "field 'llPayFee'", RelativeLayout.class);
    target.payFeeTipsTv = Utils.findRequiredViewAsType(source, R.id.pay_fee_tips_tv, "field 'payFeeTipsTv'", TextView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    target.llChooseFee = Utils.findRequiredViewAsType(source, R.id.ll_choose_fee, "field 'llChooseFee'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so any
    // later call reaches the throw.
    CircleAddQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.remainFreeTipsTv = null;
    target.payFeeTv = null;
    target.llPayFee = null;
    target.payFeeTipsTv = null;
    target.remailCountTv = null;
    target.cbAnonymous = null;
    target.llChooseFee = null;
  }
}
