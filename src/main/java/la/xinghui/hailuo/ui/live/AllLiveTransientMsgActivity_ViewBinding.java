/*
 * Attaches the views of the activity's layout to fields of AllLiveTransientMsgActivity, and
 * detaches them again in unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one searches any root it is given. unbind nulls every field the
 * constructor filled, so the activity no longer holds those views afterwards. A binding can be
 * unbound only once.
 */
package la.xinghui.hailuo.ui.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class AllLiveTransientMsgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private AllLiveTransientMsgActivity target;

  @UiThread
  public AllLiveTransientMsgActivity_ViewBinding(AllLiveTransientMsgActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllLiveTransientMsgActivity_ViewBinding(AllLiveTransientMsgActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // class. A layout that drops any of these ids therefore fails at bind time, not later.
    target.commmentDataListView = Utils.findRequiredViewAsType(source, R.id.commment_data_list_view, "field 'commmentDataListView'", RecyclerView.class);
    target.questionPtrFrame = Utils.findRequiredViewAsType(source, R.id.question_ptr_frame, "field 'questionPtrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switcher_view, "field 'danmuSwitcherView'", ImageView.class);
    target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.inst_msg_btn, "field 'instMsgBtn'", RoundFrameLayout.class);
    target.llLeaveMessage = Utils.findRequiredViewAsType(source, R.id.ll_leave_message, "field 'llLeaveMessage'", FrameLayout.class);
    // This view alone is bound as a plain View with no class check.
    target.newMsgTipsView = Utils.findRequiredView(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'");
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLiveTransientMsgActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commmentDataListView = null;
    target.questionPtrFrame = null;
    target.loadingLayout = null;
    target.danmuSwitcherView = null;
    target.instMsgBtn = null;
    target.llLeaveMessage = null;
    target.newMsgTipsView = null;
    target.headerLayout = null;
  }
}
