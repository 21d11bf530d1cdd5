/*
 * Connects the views of the user card screen to fields of UserCardActivity and later clears them.
 * The constructor looks up each view by its id under a root view and assigns it to the matching
 * field. unbind then sets every one of those fields back to null, so the activity stops holding
 * views. The two calls are paired: construct once when the layout is in place, and unbind once
 * when the views are no longer used.
 */
package la.xinghui.hailuo.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class UserCardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private UserCardActivity target;

  @UiThread
  public UserCardActivity_ViewBinding(UserCardActivity target) {
    // With no root given, lookups search the window's decor view, so the activity's content view
    // must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCardActivity_ViewBinding(UserCardActivity target, View source) {
    this.target = target;

    // Each lookup is required. If an id is absent under source, Butter Knife throws instead of
    // leaving the field null, and the quoted text names the field in that error. The typed variant
    // also casts the found view to the given class.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.verifyIcon = Utils.findRequiredViewAsType(source, R.id.verify_icon, "field 'verifyIcon'", ImageView.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    target.userDeptTv = Utils.findRequiredViewAsType(source, R.id.user_dept_tv, "field 'userDeptTv'", TextView.class);
    target.userOrgTv = Utils.findRequiredViewAsType(source, R.id.user_org_tv, "field 'userOrgTv'", TextView.class);
    target.userMobileTv = Utils.findRequiredViewAsType(source, R.id.user_mobile_tv, "field 'userMobileTv'", TextView.class);
    target.cardAreaGroup = Utils.findRequiredViewAsType(source, R.id.card_area_group, "field 'cardAreaGroup'", RoundRelativeLayout.class);
    // These fields are bound as plain View with no cast, so any view type can sit under these ids.
    target.editCardBtn = Utils.findRequiredView(source, R.id.edit_card_btn, "field 'editCardBtn'");
    target.shareCardBtn = Utils.findRequiredView(source, R.id.share_card_btn, "field 'shareCardBtn'");
    target.cardActions = Utils.findRequiredViewAsType(source, R.id.card_actions, "field 'cardActions'", RoundLinearLayout.class);
    target.userInfoRv = Utils.findRequiredViewAsType(source, R.id.user_info_rv, "field 'userInfoRv'", RecyclerView.class);
    target.cardChangedTipsView = Utils.findRequiredViewAsType(source, R.id.card_changed_tips_view, "field 'cardChangedTipsView'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.cardAreaBg = Utils.findRequiredViewAsType(source, R.id.card_area_bg, "field 'cardAreaBg'", SimpleDraweeView.class);
    target.viewDetailBtn = Utils.findRequiredView(source, R.id.view_detail_btn, "field 'viewDetailBtn'");
    target.cardDivider1 = Utils.findRequiredView(source, R.id.card_divider_1, "field 'cardDivider1'");
    target.cardDivider2 = Utils.findRequiredView(source, R.id.card_divider_2, "field 'cardDivider2'");
    target.sendMsgBtn = Utils.findRequiredView(source, R.id.send_msg_btn, "field 'sendMsgBtn'");
    target.llCaptureArea = Utils.findRequiredView(source, R.id.ll_capture_area, "field 'llCaptureArea'");
    target.cardMsg = Utils.findRequiredViewAsType(source, R.id.card_msg, "field 'cardMsg'", CardView.class);
    target.saveContactBtn = Utils.findRequiredViewAsType(source, R.id.save_contact_btn, "field 'saveContactBtn'", LinearLayout.class);
    target.llCardContent = Utils.findRequiredViewAsType(source, R.id.ll_card_content, "field 'llCardContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardActivity target = this.target;
    // Unbinding twice fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding keeps no reference to the activity once unbind
    // returns.
    this.target = null;

    target.headerLayout = null;
    target.userNameTv = null;
    target.verifyIcon = null;
    target.llUserName = null;
    target.userDeptTv = null;
    target.userOrgTv = null;
    target.userMobileTv = null;
    target.cardAreaGroup = null;
    target.editCardBtn = null;
    target.shareCardBtn = null;
    target.cardActions = null;
    target.userInfoRv = null;
    target.cardChangedTipsView = null;
    target.ptrFrame = null;
    target.cardAreaBg = null;
    target.viewDetailBtn = null;
    target.cardDivider1 = null;
    target.cardDivider2 = null;
    target.sendMsgBtn = null;
    target.llCaptureArea = null;
    target.cardMsg = null;
    target.saveContactBtn = null;
    target.llCardContent = null;
  }
}
