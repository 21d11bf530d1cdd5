/*
 * Fills the activity's eight view fields by looking up each id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class AllPrivacySettingActivity_ViewBinding implements Unbinder {
  private AllPrivacySettingActivity target;

  @UiThread
  public AllPrivacySettingActivity_ViewBinding(AllPrivacySettingActivity target) {
    // The activity's decor view holds the whole content layout, so every bound id is searched
    // inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllPrivacySettingActivity_ViewBinding(AllPrivacySettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view is not of the given class;
    // the quoted field name appears in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.showNameView = Utils.findRequiredViewAsType(source, R.id.show_name_view, "field 'showNameView'", SettingItemView.class);
    target.showOrgView = Utils.findRequiredViewAsType(source, R.id.show_org_view, "field 'showOrgView'", SettingItemView.class);
    target.searchMeView = Utils.findRequiredViewAsType(source, R.id.search_me_view, "field 'searchMeView'", SettingItemView.class);
    target.showTimelineView = Utils.findRequiredViewAsType(source, R.id.show_timeline_view, "field 'showTimelineView'", SettingItemView.class);
    target.llSearchPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_search_privacy, "field 'llSearchPrivacy'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.llUserPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_user_privacy, "field 'llUserPrivacy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPrivacySettingActivity target = this.target;
    // A second unbind call fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views once the bindings are
    // cleared.
    target.headerLayout = null;
    target.showNameView = null;
    target.showOrgView = null;
    target.searchMeView = null;
    target.showTimelineView = null;
    target.llSearchPrivacy = null;
    target.loadingLayout = null;
    target.llUserPrivacy = null;
  }
}
