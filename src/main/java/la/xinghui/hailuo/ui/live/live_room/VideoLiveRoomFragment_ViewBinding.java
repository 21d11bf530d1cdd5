/*
 * Attaches ten views of the live room fragment's layout to fields of VideoLiveRoomFragment, and
 * clears them on unbind. These are the message list, pull-to-refresh frame, input bar, loading
 * layout, playback button and danmu controls. There is only the two-argument constructor, so the
 * caller must pass the fragment's inflated root view. unbind throws if it is called a second time.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class VideoLiveRoomFragment_ViewBinding implements Unbinder {
  private VideoLiveRoomFragment target;

  @UiThread
  public VideoLiveRoomFragment_ViewBinding(VideoLiveRoomFragment target, View source) {
    // Set first, so unbind can detect a repeated call by finding it null.
    this.target = target;

    // Each typed lookup throws, naming the quoted field, if the id is missing or the view has a
    // different class.
    target.liveDataListView = Utils.findRequiredViewAsType(source, R.id.live_data_list_view, "field 'liveDataListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.live_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.messageInputBar = Utils.findRequiredViewAsType(source, R.id.live_message_input_bar, "field 'messageInputBar'", InputBottomBar.class);
    target.playingBtn = Utils.findRequiredViewAsType(source, R.id.playingBtn, "field 'playingBtn'", ImageButton.class);
    target.newMsgTipsView = Utils.findRequiredViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
    // instMsgBtn and llLeaveMessage are bound without a class check, so any View type satisfies
    // them.
    target.instMsgBtn = Utils.findRequiredView(source, R.id.inst_msg_btn, "field 'instMsgBtn'");
    target.llLeaveMessage = Utils.findRequiredView(source, R.id.ll_leave_message, "field 'llLeaveMessage'");
    target.liveLoadingLayout = Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
    target.danmuContainer = Utils.findRequiredViewAsType(source, R.id.danmuContainer, "field 'danmuContainer'", LinearLayout.class);
    target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switcher_view, "field 'danmuSwitcherView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLiveRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so only the first unbind call gets past the check above.
    this.target = null;

    // After these assignments the fragment keeps no references to the old view tree.
    target.liveDataListView = null;
    target.ptrFrame = null;
    target.messageInputBar = null;
    target.playingBtn = null;
    target.newMsgTipsView = null;
    target.instMsgBtn = null;
    target.llLeaveMessage = null;
    target.liveLoadingLayout = null;
    target.danmuContainer = null;
    target.danmuSwitcherView = null;
  }
}
