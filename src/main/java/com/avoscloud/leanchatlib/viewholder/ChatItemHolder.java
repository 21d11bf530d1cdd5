/*
 * Binds one chat message to a list row. The row views are looked up once; each bind then unwraps
 * the list item into a message, sets the optional time label, fills the avatar and name through
 * the ChatManagerAdapter held by ChatManager, and shows the sending or failed indicator. The bound
 * message is kept in fields, so each bind replaces the message that the long-press handler later
 * reads.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表的一行：可选的时间、头像和昵称，内容放在 contentLayout 里，右侧是发送中/失败状态。
 * 子类覆盖 initView 把自己的内容视图加进 contentLayout，覆盖 bindData 显示消息。
 */
public class ChatItemHolder extends CommonViewHolder<ExtraAVIMMessage> {
    protected boolean showHeader;
    protected boolean showUsername;
    protected MessageItemAdapter messageItemAdapter;
    /**
     * Null when the list item was a bare message; only wrapped items can show a time.
     */
    protected ExtraAVIMMessage extraAVIMMessage;
    protected AVIMTypedMessage message;

    protected TextView timeView;
    protected SimpleDraweeView avatarView;
    protected TextView nameView;
    protected ViewGroup contentLayout;
    protected ProgressBar progressBar;
    protected ImageView errorView;

    public ChatItemHolder(Context context, ViewGroup root, boolean showHeader, boolean showUsername, int layoutRes) {
        super(context, root, layoutRes);
        this.showHeader = showHeader;
        this.showUsername = showUsername;
        // Runs inside the constructor, so a subclass override runs before the subclass's own
        // constructor body and field initialisers, and it must call super.initView() to get these
        // base views.
        initView();
    }

    public void setMessageItemAdapter(MessageItemAdapter messageItemAdapter) {
        this.messageItemAdapter = messageItemAdapter;
    }

    public void initView() {
        timeView = (TextView) itemView.findViewById(R.id.chat_item_time_tv);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.chat_item_avatar);
        nameView = (TextView) itemView.findViewById(R.id.chat_item_username_tv);
        contentLayout = (ViewGroup) itemView.findViewById(R.id.chat_item_content_layout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
        errorView = (ImageView) itemView.findViewById(R.id.chat_item_status_error);
    }

    /**
     * 列表元素可以是 ExtraAVIMMessage 或直接是消息
     */
    @Override
    public void bindData(List msgList, int position) {
        // An item that is neither an ExtraAVIMMessage nor an AVIMTypedMessage throws
        // ClassCastException at the cast below.
        Object item = msgList.get(position);
        if (item instanceof ExtraAVIMMessage) {
            extraAVIMMessage = (ExtraAVIMMessage) item;
            message = extraAVIMMessage.message;
        } else {
            // Cleared so that a recycled holder does not keep the wrapper from its previous item.
            extraAVIMMessage = null;
            message = (AVIMTypedMessage) item;
        }
        setTimeTextView();
        if (showHeader) {
            showUserInfo();
        } else {
            // Hidden explicitly because a recycled row may have had them shown.
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
        }
        setStatusView();
    }

    /**
     * 需要时显示消息时间：当天只显示时分
     */
    protected void setTimeTextView() {
        // The time appears only for wrapped items flagged showTime with a positive timestamp, so
        // bare messages never show it.
        if (extraAVIMMessage != null && extraAVIMMessage.showTime && message != null && message.getTimestamp() > 0) {
            long ts = message.getTimestamp();
            // Messages from today show only hours and minutes, older ones add month and day,
            // formatted in the device's default locale.
            String pattern = DateUtils.isToday(ts) ? "HH:mm" : "MM-dd HH:mm";
            timeView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(ts));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * 头像和昵称由 ChatManagerAdapter 按发送者 id 取得
     */
    protected void showUserInfo() {
        // Without a sender id there is nothing to look up, so both views are hidden.
        if (message == null || TextUtils.isEmpty(message.getFrom())) {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        nameView.setVisibility(showUsername ? View.VISIBLE : View.GONE);
        ChatManagerAdapter adapter = ChatManager.getInstance().getChatManagerAdapter();
        if (adapter != null) {
            // If no adapter is registered, the views stay visible but are not filled by this code.
            adapter.displayUserAvatar(getContext(), nameView, avatarView, message.getFrom());
        }
    }

    protected void setStatusView() {
        // A null message gives a null status, which hides both indicators.
        AVIMMessage.AVIMMessageStatus status = message == null ? null : message.getMessageStatus();
        // Only the sending state shows the spinner and only the failed state shows the error icon;
        // any other status hides both.
        progressBar.setVisibility(status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending ? View.VISIBLE : View.GONE);
        errorView.setVisibility(status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed ? View.VISIBLE : View.GONE);
    }

    /**
     * 长按 view：给 textView 打上 long_click 标记（随后抬手的点击据此忽略），
     * 再把消息交给列表的 OnMessageActionListener（如弹出操作菜单）。
     */
    protected void initViewLongClick(View view, TextView textView) {
        view.setOnLongClickListener(v -> {
            // The tag is set before the action is dispatched, so the tap that ends on release can
            // tell it followed a long press.
            textView.setTag(R.id.long_click, Boolean.TRUE);
            // The message field is read when the press happens, not when the listener is attached,
            // so after recycling it acts on the row's current message.
            if (messageItemAdapter instanceof LiveRoomMsgItemAdapter && message != null) {
                LiveRoomMsgItemAdapter.OnMessageActionListener listener =
                        ((LiveRoomMsgItemAdapter) messageItemAdapter).getMessageActionListener();
                if (listener != null) {
                    listener.onMessageAction(v, message.getMessageId());
                }
            }
            // Returning true consumes the long press even when no listener handled it.
            return true;
        });
    }
}
