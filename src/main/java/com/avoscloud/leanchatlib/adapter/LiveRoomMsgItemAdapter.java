/*
 * Live classroom chat adapter that picks a row type per position from the message class, the
 * question category and the previous item. A reply row carries the question, and the item right
 * after it that holds the same message object gets a zero-height placeholder, so the answer is
 * shown once. onCreateViewHolder maps each type to a holder; the tips holder always gets false for
 * header and user name.
 */
package com.avoscloud.leanchatlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;

import la.xinghui.hailuo.ui.alive.chat.viewholder.ChatItemPostQuestionHolder;
import la.xinghui.hailuo.ui.alive.chat.viewholder.ChatItemReplyQuestionHolder;
import la.xinghui.hailuo.ui.alive.chat.viewholder.ChatItemTextHolder;
import la.xinghui.hailuo.ui.alive.chat.viewholder.LectureTipsTextHolder;

/**
 * 互动课堂的聊天列表：提示、提问、回答问题、普通文字各用一种行。
 * 回答问题的消息由标题行（带问题）显示，紧随其后的同一条消息行不再重复显示。
 * 长按消息交给 OnMessageActionListener。
 */
public class LiveRoomMsgItemAdapter extends MessageItemAdapter {
    /**
     * Row types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    protected static final int TYPE_TEXT = 10;
    protected static final int TYPE_TIPS = 11;
    protected static final int TYPE_POST_QUESTION = 12;
    protected static final int TYPE_REPLY_QUESTION = 13;
    protected static final int TYPE_HIDDEN = 14;

    public interface OnMessageActionListener {
        void onMessageAction(View anchorView, String messageId);
    }

    /**
     * 当前用户在课堂中的角色
     */
    public int role;
    protected OnMessageActionListener messageActionListener;

    public LiveRoomMsgItemAdapter(Context context, boolean showHeader, boolean isGroup, LinearLayoutManager layoutManager) {
        super(context, showHeader, isGroup, layoutManager);
    }

    public void setOnMessageActionListener(OnMessageActionListener messageActionListener) {
        this.messageActionListener = messageActionListener;
    }

    public OnMessageActionListener getMessageActionListener() {
        return messageActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order: reply title, hidden duplicate, tips, new question, then
        // plain text.
        ExtraAVIMMessage item = messageList.get(position);
        if (item.questionName != null) {
            return TYPE_REPLY_QUESTION;
        }
        // Position 0 has no previous item, so it is never hidden.
        if (position > 0) {
            ExtraAVIMMessage previous = messageList.get(position - 1);
            // The comparison is by reference: for the list [A with questionName "Q", A], position
            // 0 is a reply row and position 1 is hidden.
            if (previous.questionName != null && previous.message == item.message) {
                return TYPE_HIDDEN;
            }
        }
        if (item.message instanceof LectureTipsMessage) {
            return TYPE_TIPS;
        }
        // Only lecture messages in the new-question category get the question row; other lecture
        // messages fall through to text.
        if (item.message instanceof AVIMLectureInstantMessage
                && ((AVIMLectureInstantMessage) item.message).getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
            return TYPE_POST_QUESTION;
        }
        return TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TIPS:
                return new LectureTipsTextHolder(context, parent, false, false);
            case TYPE_POST_QUESTION:
                return new ChatItemPostQuestionHolder(context, parent, showHeader, showUserName);
            case TYPE_REPLY_QUESTION:
                return new ChatItemReplyQuestionHolder(context, parent, showHeader, showUserName);
            case TYPE_HIDDEN:
                View empty = new View(context);
                // A zero-height view with an empty anonymous holder, so the duplicate item takes
                // no space.
                empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new RecyclerView.ViewHolder(empty) {
                };
            default:
                return new ChatItemTextHolder(context, parent, showHeader, showUserName);
        }
    }
}
