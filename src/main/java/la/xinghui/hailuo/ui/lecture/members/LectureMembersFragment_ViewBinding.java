/*
 * Assigns the fragment's list and pull-to-refresh frame by resource id inside the given root view,
 * failing when either view is missing or has the wrong type. unbind clears both fields and the
 * stored target, so calling it a second time throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureMembersFragment_ViewBinding implements Unbinder {
    private LectureMembersFragment target;

    @UiThread
    public LectureMembersFragment_ViewBinding(LectureMembersFragment target, View source) {
        this.target = target;

        target.membersListView = Utils.findRequiredViewAsType(source, R.id.members_list_view, "field 'membersListView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.members_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureMembersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.membersListView = null;
        target.ptrFrame = null;
    }
}
