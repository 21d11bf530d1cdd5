/*
 * Binds the eleven views of one invite-list row into the fields of
 * InviteFriendsItemAdapter.ChildViewHolder, and clears them again. The constructor looks each view
 * up by id under the row's root view and stores it in the holder. unbind() nulls the same fields
 * and drops its reference to the holder, so the holder no longer keeps those views reachable
 * through this object.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class InviteFriendsItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it stays set until unbind(), and null afterwards marks the binding as
   * already cleared.
   */
  private InviteFriendsItemAdapter.ChildViewHolder target;

  /**
   * source must be the inflated row root, because every id is searched only under it.
   * findRequiredViewAsType throws when an id is missing or the view has another type, and the
   * quoted field name only appears in that error message. A layout change that drops or retypes
   * one of these ids therefore fails when the holder is created, not later when the field is used.
   */
  @UiThread
  public InviteFriendsItemAdapter$ChildViewHolder_ViewBinding(
      InviteFriendsItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_avatar, "field 'rlUserAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.unreadRecommendFriendCount = Utils.findRequiredViewAsType(source, R.id.unread_recommend_friend_count, "field 'unreadRecommendFriendCount'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.contactFrom = Utils.findRequiredViewAsType(source, R.id.contact_from, "field 'contactFrom'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", Button.class);
    target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rl_user_detail, "field 'rlUserDetail'", RelativeLayout.class);
  }

  /**
   * Each field is cleared so the holder stops pointing at views once the binding is released.
   */
  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsItemAdapter.ChildViewHolder target = this.target;
    // A second unbind() call ends here with an exception, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.imgVip = null;
    target.rlUserAvatar = null;
    target.tvUserName = null;
    target.unreadRecommendFriendCount = null;
    target.userOrg = null;
    target.userTitle = null;
    target.contactFrom = null;
    target.llTxtDetails = null;
    target.actionBtn = null;
    target.rlUserDetail = null;
  }
}
