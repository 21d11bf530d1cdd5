/*
 * Connects a DiscoveryItemAdapter.ChildViewHolder to the views in its row and later releases them.
 * The constructor looks up fourteen views by id inside the given row view and stores each one in
 * the holder's matching field. unbind clears those same fields and the stored holder, and it may
 * run only once per instance.
 */
package la.xinghui.hailuo.ui.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class DiscoveryItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private DiscoveryItemAdapter.ChildViewHolder target;

  @UiThread
  public DiscoveryItemAdapter$ChildViewHolder_ViewBinding(DiscoveryItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type. The quoted field name goes into that error message.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_avatar, "field 'rlUserAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
    target.tvForce = Utils.findRequiredViewAsType(source, R.id.tv_force, "field 'tvForce'", TextView.class);
    target.tvForceValue = Utils.findRequiredViewAsType(source, R.id.tv_force_value, "field 'tvForceValue'", TextView.class);
    target.llUserForces = Utils.findRequiredViewAsType(source, R.id.ll_user_forces, "field 'llUserForces'", LinearLayout.class);
    target.locationLabel = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'locationLabel'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryItemAdapter.ChildViewHolder target = this.target;
    // A second call finds target already null and throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the clearing below goes through
    // the local copy.
    this.target = null;

    target.imgUserAvatar = null;
    target.imgVip = null;
    target.rlUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.llTxtDetails = null;
    target.tvForce = null;
    target.tvForceValue = null;
    target.llUserForces = null;
    target.locationLabel = null;
    target.location = null;
    target.llLocation = null;
    target.tvUserInfo = null;
  }
}
