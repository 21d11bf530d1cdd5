/*
 * Connects EntryRegisterContinueActivity's header, avatar, name and hint fields to the views in
 * its layout, and sends avatar taps to setUserAvatar and next-button taps to goNext. The
 * constructor performs all lookups at once, and unbind reverses them by clearing the fields and
 * both listeners.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EntryRegisterContinueActivity_ViewBinding implements Unbinder {
  private EntryRegisterContinueActivity target;

  /**
   * This field and the next keep the avatar and next views so unbind can detach their listeners.
   */
  private View view7f090983;

  private View view7f090582;

  @UiThread
  public EntryRegisterContinueActivity_ViewBinding(EntryRegisterContinueActivity target) {
    // The window's decor view is the lookup root, so the ids must be present in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryRegisterContinueActivity_ViewBinding(final EntryRegisterContinueActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'setUserAvatar'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    view7f090983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUserAvatar(p0);
      }
    });
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
    target.cameraIconTv = Utils.findRequiredViewAsType(source, R.id.camera_icon_tv, "field 'cameraIconTv'", TextView.class);
    target.icAddView = Utils.findRequiredViewAsType(source, R.id.ic_add_view, "field 'icAddView'", ImageView.class);
    // The next button is found only to attach goNext; the activity has no field for it, so it is
    // located with findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'goNext'");
    view7f090582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryRegisterContinueActivity target = this.target;
    // A null target means unbind already ran; a second call fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.userAvatar = null;
    target.loginName = null;
    target.cameraIconTv = null;
    target.icAddView = null;

    // Detaching the listeners drops the anonymous listeners' reference to the activity along with
    // the field references.
    view7f090983.setOnClickListener(null);
    view7f090983 = null;
    view7f090582.setOnClickListener(null);
    view7f090582 = null;
  }
}
