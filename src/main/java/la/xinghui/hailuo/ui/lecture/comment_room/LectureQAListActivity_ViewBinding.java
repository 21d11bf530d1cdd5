/*
 * Binds the four views of LectureQAListActivity by id into its fields, searching the window's
 * decor view when no root is given. findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind nulls those fields and drops the target, and a second call fails.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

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

public class LectureQAListActivity_ViewBinding implements Unbinder {
    private LectureQAListActivity target;

    @UiThread
    public LectureQAListActivity_ViewBinding(LectureQAListActivity target) {
        // Uses the activity's whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LectureQAListActivity_ViewBinding(LectureQAListActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureQAListActivity target = this.target;
        // Clearing target first makes any later unbind fail fast with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.dataRv = null;
        target.ptrFrame = null;
        target.loadingLayout = null;
    }
}
