/*
 * Wires the views of the organization detail screen into the fields of an OrgDetailActivity and
 * clears them again later. The constructor looks up each view by resource id under a root view and
 * assigns it to the activity, and unbind reverses this by nulling the same fields. There are no
 * click handlers here, so the binding holds only the activity reference.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, which also marks the binding
   * as cleared.
   */
  private OrgDetailActivity target;

  @UiThread
  public OrgDetailActivity_ViewBinding(OrgDetailActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must
    // already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgDetailActivity_ViewBinding(OrgDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws, and the quoted
    // field name is put in that error so the failing field can be found.
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.orgPosterImg = Utils.findRequiredViewAsType(source, R.id.org_poster_img, "field 'orgPosterImg'", SimpleDraweeView.class);
    target.orgLogImg = Utils.findRequiredViewAsType(source, R.id.org_log_img, "field 'orgLogImg'", SimpleDraweeView.class);
    target.orgNameView = Utils.findRequiredViewAsType(source, R.id.org_name_view, "field 'orgNameView'", TextView.class);
    target.orgDetailInfo = Utils.findRequiredViewAsType(source, R.id.org_detail_info, "field 'orgDetailInfo'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.reOrgInfo = Utils.findRequiredViewAsType(source, R.id.re_org_info, "field 'reOrgInfo'", RelativeLayout.class);
    target.frOrgLogo = Utils.findRequiredViewAsType(source, R.id.fr_org_logo, "field 'frOrgLogo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because the target was
    // already dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the binding cannot be reused even if a later step
    // fails.
    this.target = null;

    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.llContent = null;
    target.orgPosterImg = null;
    target.orgLogImg = null;
    target.orgNameView = null;
    target.orgDetailInfo = null;
    target.titleView = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.reOrgInfo = null;
    target.frOrgLogo = null;
  }
}
