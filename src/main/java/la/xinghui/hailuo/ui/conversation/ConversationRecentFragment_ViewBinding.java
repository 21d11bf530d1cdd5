/*
 * Connects ConversationRecentFragment to its inflated layout. The constructor finds eight views by
 * id and assigns them to the fragment's fields. Seven are checked against their declared classes,
 * and statusView is taken as a plain View. unbind nulls every one of those fields and drops the
 * fragment reference. The fragment creates this binding in onCreateView through ButterKnife.bind
 * and keeps the returned Unbinder.
 */
package la.xinghui.hailuo.ui.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ConversationRecentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private ConversationRecentFragment target;

  @UiThread
  public ConversationRecentFragment_ViewBinding(ConversationRecentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // class.
    target.imClientStateView = Utils.findRequiredViewAsType(source, R.id.im_client_state_view, "field 'imClientStateView'", LinearLayout.class);
    target.convList = Utils.findRequiredViewAsType(source, R.id.convList, "field 'convList'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.rightBtn, "field 'rightBtn'", ImageView.class);
    target.titleUnread = Utils.findRequiredViewAsType(source, R.id.title_unread, "field 'titleUnread'", TextView.class);
    // findRequiredView checks only that the view exists, because statusView is declared as View
    // and needs no cast.
    target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationRecentFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment object
    // lives on.
    target.imClientStateView = null;
    target.convList = null;
    target.ptrFrame = null;
    target.titleView = null;
    target.rightBtn = null;
    target.titleUnread = null;
    target.statusView = null;
    target.backBtn = null;
  }
}
