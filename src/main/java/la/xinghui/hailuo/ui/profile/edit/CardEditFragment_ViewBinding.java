/*
 * Connects the views of a contact-card editing layout to fields of a CardEditFragment, and later
 * lets go of them. The constructor looks up each view by resource id under the given root view and
 * stores it in the matching field on the fragment. It stops with an exception if a view is missing
 * or has the wrong type. unbind drops the stored fragment and nulls every field the constructor
 * set. The binding keeps the fragment between the two calls, and unbind works only once, because a
 * second call finds the target already null and throws.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.ui.view.SettingItemView;

/**
 * Implements Unbinder, so the owner can release all of these view references with one call to
 * unbind.
 */
public class CardEditFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. It is set in the constructor and cleared in unbind,
   * which treats null as the sign that the bindings are already cleared.
   */
  private CardEditFragment target;

  /**
   * Must run on the UI thread. source is the root of the inflated layout, and every lookup below
   * searches under it. Each quoted string names the field in the error raised when its view is
   * missing or cannot be cast.
   */
  @UiThread
  public CardEditFragment_ViewBinding(CardEditFragment target, View source) {
    this.target = target;

    // The telephone, fax, email, post, website and address rows each bind three views: a label
    // TextView, an EditText for the value, and the enclosing LinearLayout. This lets the fragment
    // read the input or show and hide a whole row through its layout.
    target.labelTel = Utils.findRequiredViewAsType(source, R.id.label_tel, "field 'labelTel'", TextView.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'editTel'", EditText.class);
    target.llTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
    target.labelFax = Utils.findRequiredViewAsType(source, R.id.label_fax, "field 'labelFax'", TextView.class);
    target.editFax = Utils.findRequiredViewAsType(source, R.id.edit_fax, "field 'editFax'", EditText.class);
    target.llFax = Utils.findRequiredViewAsType(source, R.id.ll_fax, "field 'llFax'", LinearLayout.class);
    target.labelEmail = Utils.findRequiredViewAsType(source, R.id.label_email, "field 'labelEmail'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.labelPost = Utils.findRequiredViewAsType(source, R.id.label_post, "field 'labelPost'", TextView.class);
    target.editPost = Utils.findRequiredViewAsType(source, R.id.edit_post, "field 'editPost'", EditText.class);
    target.llPost = Utils.findRequiredViewAsType(source, R.id.ll_post, "field 'llPost'", LinearLayout.class);
    target.labelWebsite = Utils.findRequiredViewAsType(source, R.id.label_website, "field 'labelWebsite'", TextView.class);
    target.editWebsite = Utils.findRequiredViewAsType(source, R.id.edit_website, "field 'editWebsite'", EditText.class);
    target.llWebsite = Utils.findRequiredViewAsType(source, R.id.ll_website, "field 'llWebsite'", LinearLayout.class);
    target.labelAddr = Utils.findRequiredViewAsType(source, R.id.label_addr, "field 'labelAddr'", TextView.class);
    target.editAddr = Utils.findRequiredViewAsType(source, R.id.edit_addr, "field 'editAddr'", EditText.class);
    target.llAddr = Utils.findRequiredViewAsType(source, R.id.ll_addr, "field 'llAddr'", LinearLayout.class);
    // The second telephone, WeChat and QQ rows follow the same label, input and container pattern.
    target.labelTel2 = Utils.findRequiredViewAsType(source, R.id.label_tel2, "field 'labelTel2'", TextView.class);
    target.editTel2 = Utils.findRequiredViewAsType(source, R.id.edit_tel2, "field 'editTel2'", EditText.class);
    target.llTel2 = Utils.findRequiredViewAsType(source, R.id.ll_tel2, "field 'llTel2'", LinearLayout.class);
    target.labelWechat = Utils.findRequiredViewAsType(source, R.id.label_wechat, "field 'labelWechat'", TextView.class);
    target.editWechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'editWechat'", EditText.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.labelQq = Utils.findRequiredViewAsType(source, R.id.label_qq, "field 'labelQq'", TextView.class);
    target.editQq = Utils.findRequiredViewAsType(source, R.id.edit_qq, "field 'editQq'", EditText.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    // The divider lines are bound as plain View with no type cast, so a view of any class with
    // these ids satisfies the lookup.
    target.lineTel2 = Utils.findRequiredView(source, R.id.line_tel2, "field 'lineTel2'");
    target.lineWechat = Utils.findRequiredView(source, R.id.line_wechat, "field 'lineWechat'");
    target.lineQq = Utils.findRequiredView(source, R.id.line_qq, "field 'lineQq'");
    // The remaining controls are bound singly: the add-more button, the sub-department and motto
    // inputs, and the verification status texts and area.
    target.addMoreBtn = Utils.findRequiredViewAsType(source, R.id.add_more_btn, "field 'addMoreBtn'", IconButton.class);
    target.editSubDepartment = Utils.findRequiredViewAsType(source, R.id.edit_sub_department, "field 'editSubDepartment'", EditText.class);
    target.editMottoTv = Utils.findRequiredViewAsType(source, R.id.edit_motto_tv, "field 'editMottoTv'", EditText.class);
    target.verifyLabelTv = Utils.findRequiredViewAsType(source, R.id.verify_label_tv, "field 'verifyLabelTv'", TextView.class);
    target.verifyStatusTv = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatusTv'", TextView.class);
    target.verifyInfoAreaForward = Utils.findRequiredViewAsType(source, R.id.verify_info_area_forward, "field 'verifyInfoAreaForward'", TextView.class);
    target.llSubDepartment = Utils.findRequiredViewAsType(source, R.id.ll_sub_department, "field 'llSubDepartment'", LinearLayout.class);
    target.verifyInfoArea = Utils.findRequiredViewAsType(source, R.id.verify_info_area, "field 'verifyInfoArea'", RelativeLayout.class);
    // These profile rows use the custom SettingItemView type, so the layout must declare that
    // class at these ids or the cast check fails.
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", SettingItemView.class);
    target.orgView = Utils.findRequiredViewAsType(source, R.id.org_view, "field 'orgView'", SettingItemView.class);
    target.subOrgView = Utils.findRequiredViewAsType(source, R.id.sub_org_view, "field 'subOrgView'", SettingItemView.class);
    target.departmentView = Utils.findRequiredViewAsType(source, R.id.department_view, "field 'departmentView'", SettingItemView.class);
    target.subDepartmentView = Utils.findRequiredViewAsType(source, R.id.sub_department_view, "field 'subDepartmentView'", SettingItemView.class);
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile_view, "field 'mobileView'", SettingItemView.class);
    // The save container and the scroll view wrapping the card are the last bindings. The fragment
    // can use the scroll view to move to a field.
    target.flSave = Utils.findRequiredViewAsType(source, R.id.fl_save, "field 'flSave'", FrameLayout.class);
    target.cardScrollView = Utils.findRequiredViewAsType(source, R.id.card_scroll_view, "field 'cardScrollView'", ScrollView.class);
  }

  /**
   * The CallSuper annotation means a subclass that overrides this method must still call it, or
   * the fragment fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    CardEditFragment target = this.target;
    // A second call, or a call on a binding whose target was never kept, ends here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first marks the binding as used up, so any later call fails at
    // the check above.
    this.target = null;

    // Nulls each field in the same order the constructor assigned them, so the fragment stops
    // holding views from a layout that has been torn down. A binding added to the constructor
    // needs a matching line here, or that view stays referenced.
    target.labelTel = null;
    target.editTel = null;
    target.llTel = null;
    target.labelFax = null;
    target.editFax = null;
    target.llFax = null;
    target.labelEmail = null;
    target.editEmail = null;
    target.llEmail = null;
    target.labelPost = null;
    target.editPost = null;
    target.llPost = null;
    target.labelWebsite = null;
    target.editWebsite = null;
    target.llWebsite = null;
    target.labelAddr = null;
    target.editAddr = null;
    target.llAddr = null;
    target.labelTel2 = null;
    target.editTel2 = null;
    target.llTel2 = null;
    target.labelWechat = null;
    target.editWechat = null;
    target.llWechat = null;
    target.labelQq = null;
    target.editQq = null;
    target.llQq = null;
    target.lineTel2 = null;
    target.lineWechat = null;
    target.lineQq = null;
    target.addMoreBtn = null;
    target.editSubDepartment = null;
    target.editMottoTv = null;
    target.verifyLabelTv = null;
    target.verifyStatusTv = null;
    target.verifyInfoAreaForward = null;
    target.llSubDepartment = null;
    target.verifyInfoArea = null;
    target.userNameView = null;
    target.orgView = null;
    target.subOrgView = null;
    target.departmentView = null;
    target.subDepartmentView = null;
    target.mobileView = null;
    target.flSave = null;
    target.cardScrollView = null;
  }
}
