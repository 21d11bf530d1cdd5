/*
 * Binds the new-friend screen's header, recommendation list and pull-to-refresh frame to the
 * activity's fields by view id, and clears them again in unbind. Each lookup is required, so a
 * missing id or a view of the wrong type throws while binding.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ContactNewFriendActivity_ViewBinding implements Unbinder {
  private ContactNewFriendActivity target;

  @UiThread
  public ContactNewFriendActivity_ViewBinding(ContactNewFriendActivity target) {
    // The one-argument form searches the window's decor view. The activity's content must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactNewFriendActivity_ViewBinding(ContactNewFriendActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.newFriendList = Utils.findRequiredViewAsType(source, R.id.new_friend_list, "field 'newFriendList'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactNewFriendActivity target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views once the binding is
    // dropped.
    target.headerLayout = null;
    target.newFriendList = null;
    target.ptrFrame = null;
  }
}
