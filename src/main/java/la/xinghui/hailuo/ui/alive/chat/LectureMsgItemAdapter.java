/*
 * Adds one listener slot on top of LiveRoomMsgItemAdapter. setOnUserActionListener stores the
 * listener and getOnMessageActionListener returns it; the constructor passes all its arguments to
 * the parent unchanged.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;

/**
 * 课堂聊天区的消息适配器：在直播间消息适配器之上，点击消息里的用户头像或名字时回调 OnMessageActionListener。
 */
public class LectureMsgItemAdapter extends LiveRoomMsgItemAdapter {

    public interface OnMessageActionListener {
        void onUserAvatarClicked(View view, String userId);
    }

    /**
     * This is null until a listener is set, so code that calls the getter must handle null.
     */
    private OnMessageActionListener onMessageActionListener;

    public LectureMsgItemAdapter(Context context, boolean showHeader, boolean isGroup, LinearLayoutManager layoutManager) {
        super(context, showHeader, isGroup, layoutManager);
    }

    public void setOnUserActionListener(OnMessageActionListener listener) {
        this.onMessageActionListener = listener;
    }

    public OnMessageActionListener getOnMessageActionListener() {
        return onMessageActionListener;
    }
}
