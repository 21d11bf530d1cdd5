/*
 * Connects the @BindView fields of RtcLectureMembersActivity to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view. Every
 * lookup is required, so a missing id or a view of the wrong type fails at bind time instead of
 * leaving a null field. unbind may run only once: it drops the activity reference first, so a
 * second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureMembersActivity_ViewBinding implements Unbinder {
  private RtcLectureMembersActivity target;

  @UiThread
  public RtcLectureMembersActivity_ViewBinding(RtcLectureMembersActivity target) {
    // The decor view is used as the search root so every view of the content layout can be found,
    // which means setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcLectureMembersActivity_ViewBinding(RtcLectureMembersActivity target, View source) {
    this.target = target;

    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
    target.navTitleTv = Utils.findRequiredViewAsType(source, R.id.nav_title_tv, "field 'navTitleTv'", TextView.class);
    target.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
    target.upgradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_tv, "field 'upgradeTv'", RoundLinearLayout.class);
    target.topHeaderView = Utils.findRequiredViewAsType(source, R.id.top_header_view, "field 'topHeaderView'", ConstraintLayout.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureMembersActivity target = this.target;
    // This guard relies on target being set to null on the next line, so a second unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the activity from holding the views after unbind.
    target.navBackBtn = null;
    target.navTitleTv = null;
    target.navDescTv = null;
    target.upgradeTv = null;
    target.topHeaderView = null;
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
  }
}
