/*
 * Looks up the four views that AudioListActivity marks with @BindView inside a root view and
 * assigns them to its fields; unbind sets them back to null and can be called only once.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class AudioListActivity_ViewBinding implements Unbinder {
    private AudioListActivity target;

    @UiThread
    public AudioListActivity_ViewBinding(AudioListActivity target) {
        // Uses the window's decor view as the root, so the views are searched in the whole
        // activity content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioListActivity_ViewBinding(AudioListActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view has another type;
        // the string names the field in that message.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioListActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.recyclerView = null;
        target.ptrFrame = null;
        target.llRootView = null;
    }
}
