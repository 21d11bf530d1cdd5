/*
 * Connects the five views of a contact row to the fields of a
 * ContactFragmentAdapter.ChildViewHolder by id, and nulls them again in unbind. It is used when
 * ChildViewHolder calls ButterKnife.bind.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class ContactFragmentAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to reject a second call.
   */
  private ContactFragmentAdapter.ChildViewHolder target;

  @UiThread
  public ContactFragmentAdapter$ChildViewHolder_ViewBinding(
      ContactFragmentAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another class, so layout
    // and fields must change together.
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", TextView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragmentAdapter.ChildViewHolder target = this.target;
    // A repeated unbind fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alpha = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.imgVip = null;
  }
}
