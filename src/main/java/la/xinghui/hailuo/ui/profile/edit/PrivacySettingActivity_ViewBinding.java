/*
 * Binds the privacy screen's header and its two switch rows to the activity's fields, and unbind
 * clears them again. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any given root.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
    private PrivacySettingActivity target;

    /**
     * Delegates with the whole window's decor view as the search root, so the activity's content
     * view must already be set when this runs.
     */
    @UiThread
    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Nulls all three fields. A second call throws, because target was nulled by the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        PrivacySettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.headerLayout = null;
        target.showNameView = null;
        target.showOrgView = null;
    }

    /**
     * Each lookup throws when its id is missing under view or the view found is not of the
     * expected class.
     */
    @UiThread
    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity source, View view) {
        this.target = source;
        source.headerLayout = Utils.findRequiredViewAsType(view, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        source.showNameView = Utils.findRequiredViewAsType(view, R.id.show_name_view, "field 'showNameView'", SettingItemView.class);
        source.showOrgView = Utils.findRequiredViewAsType(view, R.id.show_org_view, "field 'showOrgView'", SettingItemView.class);
    }
}
