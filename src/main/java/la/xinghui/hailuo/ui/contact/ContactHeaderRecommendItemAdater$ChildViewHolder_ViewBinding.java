/*
 * Binds each view field of a recommendation item's holder to the view with the matching id inside
 * the given item view, and later drops those references through unbind.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has a different type, and
 * the quoted field name appears in that error message.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class ContactHeaderRecommendItemAdater$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled by the constructor; it becomes null after unbind, which is how
   * a repeated unbind is detected.
   */
  private ContactHeaderRecommendItemAdater.ChildViewHolder target;

  @UiThread
  public ContactHeaderRecommendItemAdater$ChildViewHolder_ViewBinding(ContactHeaderRecommendItemAdater.ChildViewHolder target,
      View source) {
    this.target = target;

    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_avatar, "field 'rlUserAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTips = Utils.findRequiredViewAsType(source, R.id.user_tips, "field 'userTips'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHeaderRecommendItemAdater.ChildViewHolder target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the holder from keeping the item's views reachable once the
    // binding is released.
    target.imgUserAvatar = null;
    target.imgVip = null;
    target.rlUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTips = null;
    target.llTxtDetails = null;
    target.rlUserInfo = null;
  }
}
