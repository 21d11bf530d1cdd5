/*
 * Attaches the activity's header, list and pull-to-refresh frame fields to views by id, and nulls
 * them on unbind. Each lookup throws if its id is missing or the view has another type.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ListCommonFriendsListActivity_ViewBinding implements Unbinder {
	private ListCommonFriendsListActivity target;

	@UiThread
	public ListCommonFriendsListActivity_ViewBinding(ListCommonFriendsListActivity target) {
		// Searches the window's decor view, so the content view must already be set when this
		// constructor runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ListCommonFriendsListActivity_ViewBinding(ListCommonFriendsListActivity target, View source) {
		this.target = target;

		target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'", RecyclerView.class);
		target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ListCommonFriendsListActivity target = this.target;
		// Unbinding twice throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first, so a repeated call fails at the check above.
		this.target = null;

		target.headerLayout = null;
		target.recyclerView = null;
		target.ptrFrame = null;
	}
}
