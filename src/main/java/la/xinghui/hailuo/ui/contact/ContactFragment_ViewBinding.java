/*
 * Connects ContactFragment's header, contact list, pull-to-refresh frame, letter dialog text and
 * right-side letter index to its fields by id, and clears them in unbind. Construction must follow
 * inflation of the fragment's layout, and unbind may run only once.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.EnLetterView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ContactFragment target;
  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent or the view is not of the requested class, naming the
    // quoted field in the error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.friendsListview = Utils.findRequiredViewAsType(source, R.id.friends_listview, "field 'friendsListview'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.rightLetter = Utils.findRequiredViewAsType(source, R.id.right_letter, "field 'rightLetter'", EnLetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields drops the fragment's references to its views, so they are not held after
    // release.
    target.headerLayout = null;
    target.friendsListview = null;
    target.ptrFrame = null;
    target.dialog = null;
    target.rightLetter = null;
  }
}
