/*
 * ButterKnife binding for MainFragmentItemAdapter.ChildViewHolder. The constructor looks up ten
 * views by id inside the item view and assigns them to the holder's fields. unbind nulls those
 * same fields and can run only once.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class MainFragmentItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards, which is how a second unbind is detected.
   */
  private MainFragmentItemAdapter.ChildViewHolder target;

  @UiThread
  public MainFragmentItemAdapter$ChildViewHolder_ViewBinding(MainFragmentItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so a layout change surfaces here at bind time. The quoted string names the
    // field in that error.
    target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'vipTitle'", TextView.class);
    target.imgUserBigAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_big_avatar, "field 'imgUserBigAvatar'", SimpleDraweeView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.tvForceValue = Utils.findRequiredViewAsType(source, R.id.tv_force_value, "field 'tvForceValue'", TextView.class);
    target.llUserForces = Utils.findRequiredViewAsType(source, R.id.ll_user_forces, "field 'llUserForces'", LinearLayout.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentItemAdapter.ChildViewHolder target = this.target;
    // A second call fails fast instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above also trips if unbind runs
    // again later.
    this.target = null;

    target.vipTitle = null;
    target.imgUserBigAvatar = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.userTitle = null;
    target.tvForceValue = null;
    target.llUserForces = null;
    target.tvUserInfo = null;
    target.imgVip = null;
  }
}
