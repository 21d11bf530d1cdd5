/*
 * Connects ChooseAtMembersActivity's @BindView fields to the views in its layout when
 * ButterKnife.bind runs, and clears them again on unbind. Each lookup fails if no view has that id
 * or the view has a different type. The string argument names the field in that error.
 */
package la.xinghui.hailuo.ui.post.at;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ChooseAtMembersActivity_ViewBinding implements Unbinder {
  private ChooseAtMembersActivity target;

  @UiThread
  public ChooseAtMembersActivity_ViewBinding(ChooseAtMembersActivity target) {
    // Searches from the window's decor view, so the views must already be in the content view that
    // setContentView installed before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAtMembersActivity_ViewBinding(ChooseAtMembersActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.termEditView = Utils.findRequiredViewAsType(source, R.id.term_edit_view, "field 'termEditView'", RoundEditTextView.class);
    target.membersRv = Utils.findRequiredViewAsType(source, R.id.members_rv, "field 'membersRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAtMembersActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headerLayout = null;
    target.termEditView = null;
    target.membersRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
  }
}
