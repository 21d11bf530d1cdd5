/*
 * Connects the chat fragment's annotated view fields to the views of its inflated layout, and
 * releases them again. The constructor looks up each of the six ids in the source view and assigns
 * it; findRequiredViewAsType fails when a view is missing or of another type. unbind clears the
 * target reference first and then nulls every field, so the fragment's view fields are null
 * afterwards.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureChatFragment_ViewBinding implements Unbinder {
    private RtcLectureChatFragment target;

    @UiThread
    public RtcLectureChatFragment_ViewBinding(RtcLectureChatFragment target, View source) {
        this.target = target;

        target.liveDataListView = Utils.findRequiredViewAsType(source, R.id.live_data_list_view, "field 'liveDataListView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.live_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.danmuContainer = Utils.findRequiredViewAsType(source, R.id.danmuContainer, "field 'danmuContainer'", LinearLayout.class);
        target.newMsgTipsView = Utils.findRequiredViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
        target.liveLoadingLayout = Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
        target.reLiveRoom = Utils.findRequiredViewAsType(source, R.id.re_live_room, "field 'reLiveRoom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RtcLectureChatFragment target = this.target;
        // Because target is cleared first, a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveDataListView = null;
        target.ptrFrame = null;
        target.danmuContainer = null;
        target.newMsgTipsView = null;
        target.liveLoadingLayout = null;
        target.reLiveRoom = null;
    }
}
