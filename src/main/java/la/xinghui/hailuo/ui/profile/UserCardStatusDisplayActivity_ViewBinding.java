/*
 * Binds each view field of the card-status screen to its layout view by id, and clears those
 * fields again on unbind.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class UserCardStatusDisplayActivity_ViewBinding implements Unbinder {
  private UserCardStatusDisplayActivity target;

  @UiThread
  public UserCardStatusDisplayActivity_ViewBinding(UserCardStatusDisplayActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCardStatusDisplayActivity_ViewBinding(UserCardStatusDisplayActivity target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; ButterKnife throws otherwise,
    // naming the field in the message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.reAuthorize = Utils.findRequiredViewAsType(source, R.id.re_authorize, "field 'reAuthorize'", Button.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.cardImg = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'cardImg'", SimpleDraweeView.class);
    target.verifyStatusImg = Utils.findRequiredViewAsType(source, R.id.verify_status_img, "field 'verifyStatusImg'", ImageView.class);
  }

  /**
   * Unbinding works once: it drops the target reference and nulls every bound field, and a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCardStatusDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the null check.
    this.target = null;

    target.headerLayout = null;
    target.title = null;
    target.desc = null;
    target.reAuthorize = null;
    target.llContent = null;
    target.cardImg = null;
    target.verifyStatusImg = null;
  }
}
