/*
 * Holds the chat rows of a RecyclerView as a list of ExtraAVIMMessage and binds each one through
 * MessageHolder, which takes the common row layout from ChatItemHolder and adds a text view and an
 * image view. Callers fill and change the list with the add, prepend and remove methods, recompute
 * time labels with updateShowTimeItem, and then notify the view themselves, because none of those
 * methods notify. The host and speaker id lists feed getUserIdentityStr. Tapping an audio row
 * hands this adapter to PlayListAudioControl, which starts playback from that row.
 */
package com.avoscloud.leanchatlib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息列表。每一行是一个 ExtraAVIMMessage；问题标题行（questionName 不为空）只显示问题。
 * 相邻两条消息相隔超过 5 分钟时，后一条上方显示时间。
 */
public class MessageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 超过这个间隔（毫秒）显示时间 */
    public static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;
    /**
     * Rows with a non-null questionName get TYPE_QUESTION_HEADER and every other row gets
     * TYPE_MESSAGE; the same MessageHolder class builds both.
     */
    protected static final int TYPE_MESSAGE = 0;
    protected static final int TYPE_QUESTION_HEADER = 1;

    /**
     * Receives this adapter, the tapped holder and the position read at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context context;
    protected final boolean showHeader;
    protected final boolean isGroup;
    protected final LinearLayoutManager layoutManager;
    /**
     * setMessageList keeps the caller's list as it is rather than copying it, so changes made
     * through getItems or by the caller show up here.
     */
    protected List<ExtraAVIMMessage> messageList = new ArrayList<>();
    protected List<String> hostUserIds = new ArrayList<>();
    protected List<String> speakerUserIds = new ArrayList<>();
    /**
     * Read only when a holder is created, so changing it affects only holders made afterwards.
     */
    protected boolean showUserName;
    protected OnItemClickListener onItemClickListener;

    public MessageItemAdapter(Context context, boolean showHeader, boolean isGroup, LinearLayoutManager layoutManager) {
        this.context = context;
        this.showHeader = showHeader;
        this.isGroup = isGroup;
        this.layoutManager = layoutManager;
    }

    public void showUserName(boolean showUserName) {
        this.showUserName = showUserName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHostUserIds(List<String> hostUserIds) {
        // Stores the given list itself; a null argument becomes an empty list, so the contains
        // checks never run on null.
        this.hostUserIds = hostUserIds == null ? new ArrayList<>() : hostUserIds;
    }

    public void setSpeakerUserIds(List<String> speakerUserIds) {
        this.speakerUserIds = speakerUserIds == null ? new ArrayList<>() : speakerUserIds;
    }

    /**
     * 主持人、主讲人的身份标签；普通成员为 null
     */
    public String getUserIdentityStr(String userId) {
        if (userId == null) {
            return null;
        }
        // Hosts are checked first, so a user who is in both lists gets the host tag.
        if (hostUserIds.contains(userId)) {
            return context.getResources().getString(R.string.host_identity_str);
        }
        if (speakerUserIds.contains(userId)) {
            return context.getResources().getString(R.string.speaker_identity_str);
        }
        return null;
    }

    /**
     * 复用池放大一些，消息列表里同类行较多
     */
    public void resetRecycledViewPoolSize(RecyclerView recyclerView) {
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        // Caps the pool at 20 recycled holders for each view type from 0 to 7; the types declared
        // here are 0 and 1.
        for (int type = 0; type < 8; type++) {
            pool.setMaxRecycledViews(type, 20);
        }
    }

    public void setMessageList(List<ExtraAVIMMessage> messages) {
        messageList = messages == null ? new ArrayList<>() : messages;
    }

    public List<ExtraAVIMMessage> getItems() {
        return messageList;
    }

    public ExtraAVIMMessage getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * The mutators from here on do not notify RecyclerView. The caller must send the matching
     * notify call, or the view falls out of step with the list.
     */
    public void addMessage(ExtraAVIMMessage message) {
        messageList.add(message);
    }

    public void appendToMessageList(List<ExtraAVIMMessage> messages) {
        messageList.addAll(messages);
    }

    public void prependToMessageList(List<ExtraAVIMMessage> messages) {
        // Inserting at index 0 shifts the position of every existing row by messages.size().
        messageList.addAll(0, messages);
    }

    public void addToMessageList(int index, List<ExtraAVIMMessage> messages) {
        messageList.addAll(index, messages);
    }

    public void remove(int position) {
        messageList.remove(position);
    }

    public ExtraAVIMMessage getFirstMessage() {
        return messageList.isEmpty() ? null : messageList.get(0);
    }

    public ExtraAVIMMessage getLastMessage() {
        return messageList.isEmpty() ? null : messageList.get(messageList.size() - 1);
    }

    /**
     * 最后一条已经发出（或收到）的消息，跳过发送中和失败的
     */
    public ExtraAVIMMessage getLastTransmittedMessage() {
        // Walks from the end, skips rows that have no message, and returns the first row whose
        // status is Sent, None or Receipt. An empty list, or one with no such row, gives null.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            ExtraAVIMMessage item = messageList.get(i);
            if (item.message == null) {
                continue;
            }
            AVIMMessage.AVIMMessageStatus status = item.message.getMessageStatus();
            if (status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent
                    || status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
                    || status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusReceipt) {
                return item;
            }
        }
        return null;
    }

    /**
     * 发送中的行：按发送前的临时 id 找位置，找不到为 -1
     */
    public int findItemByTempMsgId(String tempMsgId) {
        if (tempMsgId == null) {
            return -1;
        }
        // Linear scan; when several rows share the id, the first one is returned.
        for (int i = 0; i < messageList.size(); i++) {
            if (tempMsgId.equals(messageList.get(i).tempMsgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 语音消息所在行（跳过问题标题行），找不到为 -1
     */
    public int findAudioMsgPosition(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = 0; i < messageList.size(); i++) {
            ExtraAVIMMessage item = messageList.get(i);
            // Question header rows never match, even when they carry the same audio message.
            if (item.questionName == null && item.message instanceof AVIMAudioMessage
                    && msgId.equals(item.message.getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 发送完成：用发出的消息替换临时 id（oriMsgId）那一行的消息并刷新该行
     */
    public void notifiedMessageChanged(AVIMTypedMessage message, String oriMsgId) {
        // Every matching row is replaced, not only the first, and each one gets its own
        // notifyItemChanged. A row matches either by its tempMsgId or by the id of its current
        // message, and a null oriMsgId matches nothing.
        for (int i = 0; i < messageList.size(); i++) {
            ExtraAVIMMessage item = messageList.get(i);
            boolean sameTemp = oriMsgId != null && oriMsgId.equals(item.tempMsgId);
            boolean sameId = item.message != null && oriMsgId != null && oriMsgId.equals(item.message.getMessageId());
            if (sameTemp || sameId) {
                item.message = message;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 重新计算显示时间的行。messages 是刚加入的行，加在前面（prepend）时它们后面那一行也可能变化；
     * 这里按整个列表依次比较相邻消息的时间。
     */
    public void updateShowTimeItem(List<ExtraAVIMMessage> messages, boolean prepend, boolean firstLoad) {
        // Walks the whole list in order. Question rows never show time and do not move lastTs.
        // Rows with no message or a timestamp of 0 show none and leave lastTs unchanged. Each row
        // is compared with the previous timed row, not with the last row that showed time: for
        // timestamps t, t+240000 and t+480000, the first shows time and the other two do not,
        // because each gap of 240000 is below SHOW_TIME_INTERVAL (300000).
        long lastTs = 0;
        for (ExtraAVIMMessage item : messageList) {
            long ts = item.message == null ? 0 : item.message.getTimestamp();
            if (item.questionName != null) {
                item.showTime = false;
                continue;
            }
            item.showTime = ts > 0 && (lastTs == 0 || ts - lastTs > SHOW_TIME_INTERVAL);
            if (ts > 0) {
                lastTs = ts;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return messageList.get(position).questionName != null ? TYPE_QUESTION_HEADER : TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not passed on: one MessageHolder serves both row types, and bindData picks
        // question or message content.
        return new MessageHolder(context, parent, showHeader, showUserName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatItemHolder) {
            ((ChatItemHolder) holder).setMessageItemAdapter(this);
            ((ChatItemHolder) holder).bindData(messageList, position);
        }
        if (onItemClickListener != null) {
            // A new listener is set on every bind. The position is read when the row is tapped, so
            // a row shifted by a later insert reports its current place.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(this, holder, holder.getAdapterPosition()));
        }
    }

    /**
     * 默认的行：文字、图片、语音，问题标题行只显示问题；点语音从这一行起经课堂的连播控制播放
     */
    protected static class MessageHolder extends ChatItemHolder {
        private TextView contentText;
        private SimpleDraweeView imageView;
        private int position;

        MessageHolder(Context context, ViewGroup root, boolean showHeader, boolean showUsername) {
            super(context, root, showHeader, showUsername, R.layout.chat_lecture_item_root_layout);
        }

        @Override
        public void initView() {
            super.initView();
            contentText = new TextView(getContext());
            imageView = new SimpleDraweeView(getContext());
            // Converts 120 dp to pixels using the screen density; at density 2.0 this gives 240
            // px.
            int size = (int) (120 * getContext().getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            contentLayout.addView(contentText);
            contentLayout.addView(imageView);
            contentText.setOnClickListener(v -> onContentClick());
        }

        private void onContentClick() {
            // Non-audio rows and question rows pass the tap on to the row itself, which fires the
            // adapter's OnItemClickListener if one was set during bind.
            if (!(message instanceof AVIMAudioMessage) || extraAVIMMessage.questionName != null) {
                itemView.performClick();
                return;
            }
            int adapterPosition = getAdapterPosition();
            // A holder that is being removed or has not been laid out has no adapter position, so
            // nothing plays.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Any comment audio that is playing stops first. The playlist is then pointed at the
            // adapter passed to setMessageItemAdapter on bind, and playback starts from
            // adapterPosition in that adapter's list.
            ChatManager.getInstance().getChatManagerAdapter().stopCommentAudio();
            PlayListAudioControl.getInstance().setAdapter(messageItemAdapter);
            PlayListAudioControl.getInstance().startPlayAudio(adapterPosition, null);
        }

        @Override
        public void bindData(List msgList, int position) {
            super.bindData(msgList, position);
            this.position = position;
            // Both views are reset on every bind, because a recycled holder keeps the previous
            // row's visibility.
            imageView.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            if (extraAVIMMessage != null && extraAVIMMessage.questionName != null) {
                contentText.setText("问：" + extraAVIMMessage.questionName);
                return;
            }
            if (message instanceof AVIMImageMessage) {
                String url = ((AVIMImageMessage) message).getFileUrl();
                if (TextUtils.isEmpty(url) && ((AVIMImageMessage) message).getLocalFilePath() != null) {
                    url = "file://" + ((AVIMImageMessage) message).getLocalFilePath();
                }
                contentText.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(url);
            } else if (message instanceof AVIMAudioMessage) {
                // The duration is rounded to a whole number, so 3.6 shows as 4.
                contentText.setText("[语音] " + Math.round(((AVIMAudioMessage) message).getDuration()) + "\"");
            } else if (message instanceof AVIMTextMessage) {
                contentText.setText(((AVIMTextMessage) message).getText());
            } else {
                // Other message types show empty text rather than the previous row's content.
                contentText.setText("");
            }
        }
    }
}
