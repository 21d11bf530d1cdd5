/*
 * Binds the edit activity's single header field and clears it in unbind. The one-argument
 * constructor uses the window's decor view as the search root, so the content view must be set
 * first.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class UserProfileEditActivity_ViewBinding implements Unbinder {
    private UserProfileEditActivity target;

    @UiThread
    public UserProfileEditActivity_ViewBinding(UserProfileEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Throws IllegalStateException on a second call, because target is already null by then.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserProfileEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.headerLayout = null;
    }

    /**
     * Throws when headerLayout is absent under view or is not a HeaderLayout, so the activity
     * never sees a null header after binding.
     */
    @UiThread
    public UserProfileEditActivity_ViewBinding(UserProfileEditActivity source, View view) {
        this.target = source;
        source.headerLayout = Utils.findRequiredViewAsType(view, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    }
}
