/*
 * Connects a RecommendFriendCell$UserFriendHolder to its views: the constructor looks up the three
 * required views under the given root view by id and stores them on the holder, and unbind nulls
 * them again so the holder stops referencing those views.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class RecommendFriendCell$UserFriendHolder_ViewBinding implements Unbinder {
  private RecommendFriendCell$UserFriendHolder target;

  @UiThread
  public RecommendFriendCell$UserFriendHolder_ViewBinding(
      RecommendFriendCell$UserFriendHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type, so a
    // layout without these three views fails here at bind time.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userOrgName = Utils.findRequiredViewAsType(source, R.id.user_org_name, "field 'userOrgName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFriendCell$UserFriendHolder target = this.target;
    // Clearing target before the fields makes unbinding one-shot; a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.userName = null;
    target.userOrgName = null;
  }
}
