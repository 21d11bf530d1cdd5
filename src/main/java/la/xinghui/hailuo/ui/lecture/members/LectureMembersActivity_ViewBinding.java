/*
 * Assigns the activity's four bound views by resource id through Utils.findRequiredViewAsType,
 * which fails when a view is missing or has the wrong type. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any given root. unbind clears those
 * fields and the stored target, so calling it a second time throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureMembersActivity_ViewBinding implements Unbinder {
    private LectureMembersActivity target;

    @UiThread
    public LectureMembersActivity_ViewBinding(LectureMembersActivity target) {
        // The decor view holds the inflated content only after setContentView, which is why the
        // activity binds after that call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LectureMembersActivity_ViewBinding(LectureMembersActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.membersListView = Utils.findRequiredViewAsType(source, R.id.members_list_view, "field 'membersListView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.members_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureMembersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.membersListView = null;
        target.ptrFrame = null;
        target.loadingLayout = null;
    }
}
