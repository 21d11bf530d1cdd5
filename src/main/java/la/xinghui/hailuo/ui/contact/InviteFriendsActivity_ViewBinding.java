/*
 * Fills the six view fields of InviteFriendsActivity from a view hierarchy and nulls them all
 * again on unbind. The one-argument constructor searches the window's decor view. Every lookup is
 * required, so if any id is missing from the layout or has another view type, binding fails with
 * that field's name in the message.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
  private InviteFriendsActivity target;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content set by
    // setContentView are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
    this.target = target;

    // Lookups run in field order; the first one that fails stops binding and leaves the later
    // fields unset.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.llFriends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    target.btnOpenContact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btnOpenContact'", Button.class);
    target.llNoPermission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'llNoPermission'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    // Guards against a second unbind, which throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding counts as used even if nulling the
    // fields were interrupted.
    this.target = null;

    // Nulling each field lets the views be released even while the activity object is still
    // referenced.
    target.headerLayout = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.llFriends = null;
    target.btnOpenContact = null;
    target.llNoPermission = null;
  }
}
