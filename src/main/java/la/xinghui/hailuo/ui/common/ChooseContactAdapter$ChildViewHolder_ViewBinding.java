/*
 * ButterKnife binder for a contact row holder: the constructor looks up the five row views in the
 * inflated item by id and assigns them to the holder's fields, and unbind() clears those fields.
 * The holder calls it through ButterKnife.bind, and it is one-shot, because a second unbind
 * throws.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class ChooseContactAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ChooseContactAdapter.ChildViewHolder target;

  @UiThread
  public ChooseContactAdapter$ChildViewHolder_ViewBinding(ChooseContactAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time with the quoted field name if the id is missing
    // from the layout or has another view type.
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", TextView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a repeated unbind reaches
    // the null check and throws instead of clearing again.
    ChooseContactAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the view references lets the holder outlive its views without keeping them alive.
    target.alpha = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.imgVip = null;
  }
}
