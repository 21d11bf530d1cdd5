/*
 * Connects SetTeacherActivity to its layout: the constructor finds five views by id under a root
 * view, checks that each has the expected type and stores it in the matching annotated field.
 * unbind clears those fields and drops the activity reference, so it can run only once per
 * binding.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class SetTeacherActivity_ViewBinding implements Unbinder {
    private SetTeacherActivity target;

    @UiThread
    public SetTeacherActivity_ViewBinding(SetTeacherActivity target) {
        // The window's decor view is the search root, so every view in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetTeacherActivity_ViewBinding(SetTeacherActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout missing
        // one of these ids fails at bind time rather than later.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.searchMView = Utils.findRequiredViewAsType(source, R.id.search_m_view, "field 'searchMView'", RoundEditTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetTeacherActivity target = this.target;
        // A second unbind call fails fast here instead of clearing the fields again; target is
        // nulled first to mark the binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.dataRv = null;
        target.ptrFrameLayout = null;
        target.loadingLayout = null;
        target.searchMView = null;
    }
}
