/*
 * Binds the twelve view fields of a new-friend list item's holder to the views with matching ids
 * in the item view, and clears them in unbind. Each lookup uses Utils.findRequiredViewAsType, so a
 * missing id or a view of the wrong class throws during construction. The quoted field name in
 * each call is used only for that error message. unbind may run only once per binding, because
 * target is nulled on the first call.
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

public class ContactNewFriendsItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind; a null value here means the bindings
   * were already cleared.
   */
  private ContactNewFriendsItemAdapter.ChildViewHolder target;

  @UiThread
  public ContactNewFriendsItemAdapter$ChildViewHolder_ViewBinding(ContactNewFriendsItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // The ids must match both the item layout and the holder's @BindView annotations, because any
    // lookup that fails stops the whole binding.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.addFriendBtn = Utils.findRequiredViewAsType(source, R.id.addFriendBtn, "field 'addFriendBtn'", Button.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rl_user_detail, "field 'rlUserDetail'", RelativeLayout.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.commonFriendTxt = Utils.findRequiredViewAsType(source, R.id.common_friend_txt, "field 'commonFriendTxt'", TextView.class);
    target.forwardAction = Utils.findRequiredViewAsType(source, R.id.forward_action, "field 'forwardAction'", TextView.class);
    target.llCommonFriend = Utils.findRequiredViewAsType(source, R.id.ll_common_friend, "field 'llCommonFriend'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactNewFriendsItemAdapter.ChildViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so the holder no longer refers to the item's views after unbind.
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.addFriendBtn = null;
    target.tips = null;
    target.llTxtDetails = null;
    target.rlUserDetail = null;
    target.imgVip = null;
    target.commonFriendTxt = null;
    target.forwardAction = null;
    target.llCommonFriend = null;
  }
}
