/*
 * Copies six views from the inflated layout into the activity's @BindView fields by resource id,
 * and clears them again on unbind. Each lookup goes through findRequiredViewAsType, which fails
 * with an error naming the field when the id is absent or the view has another type.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcInviteTeacherActivity_ViewBinding implements Unbinder {
  private RtcInviteTeacherActivity target;

  @UiThread
  public RtcInviteTeacherActivity_ViewBinding(RtcInviteTeacherActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcInviteTeacherActivity_ViewBinding(RtcInviteTeacherActivity target, View source) {
    this.target = target;

    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
    target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.invite_btn, "field 'inviteBtn'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcInviteTeacherActivity target = this.target;
    // A second unbind fails here, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBackBtn = null;
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
    target.navDescTv = null;
    target.inviteBtn = null;
  }
}
