/*
 * Assigns the fragment's replayListView and replayPtrFrame from the inflated view by id, failing
 * when either view is missing or of the wrong type, and sets both fields back to null on unbind.
 * Because the target reference is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.live.replay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LiveVideoReplayFragment_ViewBinding implements Unbinder {
    private LiveVideoReplayFragment target;

    @UiThread
    public LiveVideoReplayFragment_ViewBinding(LiveVideoReplayFragment target, View source) {
        this.target = target;

        // Throws when the id is absent or the view cannot be cast; the quoted field name appears
        // in the error message.
        target.replayListView = Utils.findRequiredViewAsType(source, R.id.replay_list_view, "field 'replayListView'", RecyclerView.class);
        target.replayPtrFrame = Utils.findRequiredViewAsType(source, R.id.replay_ptr_frame, "field 'replayPtrFrame'", PtrClassicFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveVideoReplayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a repeated unbind fail.
        this.target = null;

        target.replayListView = null;
        target.replayPtrFrame = null;
    }
}
