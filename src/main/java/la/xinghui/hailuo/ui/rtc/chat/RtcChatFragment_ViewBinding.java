/*
 * Connects RtcChatFragment's annotated fields to views in an inflated layout. The constructor
 * looks up each of the seven ids in the source view and assigns it, cast to the declared type, to
 * the matching fragment field. unbind sets those fields back to null and drops the stored
 * fragment, so a second unbind fails. RtcChatFragment.onCreateView creates the binding through
 * ButterKnife.bind and keeps it as its unbinder.
 */
package la.xinghui.hailuo.ui.rtc.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcChatFragment_ViewBinding implements Unbinder {
    private RtcChatFragment target;

    @UiThread
    public RtcChatFragment_ViewBinding(RtcChatFragment target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when an id is absent or has another type; the quoted
        // field name is used in that error message.
        target.liveDataListView = Utils.findRequiredViewAsType(source, R.id.live_data_list_view, "field 'liveDataListView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.live_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.newMsgTipsView = Utils.findRequiredViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
        target.messageInputBar = Utils.findRequiredViewAsType(source, R.id.live_message_input_bar, "field 'messageInputBar'", InputBottomBar.class);
        target.bottomFrame = Utils.findRequiredViewAsType(source, R.id.bottom_frame, "field 'bottomFrame'", ConstraintLayout.class);
        target.liveLoadingLayout = Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
        target.reLiveRoom = Utils.findRequiredViewAsType(source, R.id.re_live_room, "field 'reLiveRoom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RtcChatFragment target = this.target;
        // The target is cleared before the fields, so a repeated call throws at once instead of
        // clearing a fragment twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveDataListView = null;
        target.ptrFrame = null;
        target.newMsgTipsView = null;
        target.messageInputBar = null;
        target.bottomFrame = null;
        target.liveLoadingLayout = null;
        target.reLiveRoom = null;
    }
}
