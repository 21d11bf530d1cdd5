package com.avoscloud.leanchatlib.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.repository.store.RecentConversationRepository;

/**
 * 单聊页的消息部分：历史消息、收到的新消息和输入栏。chat 为 false 时只能看不能发。
 */
public class ChatFragment extends Fragment implements MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    private static final String ARG_CONVERSATION_ID = "conversationId";
    private static final String ARG_CHAT = "chat";
    private static final String ARG_GOODS_ID = "goodsId";
    private static final int PAGE_SIZE = 20;

    private String conversationId;
    private boolean chat;
    private String goodsId;
    private AVIMConversation conversation;
    private MessageAgent messageAgent;
    private MessageTblManager messageTblManager;
    private MessageItemAdapter messageAdapter;
    private RecyclerView messageListView;
    private LinearLayoutManager layoutManager;
    private EditText contentEdit;

    public static ChatFragment newInstance(String conversationId, boolean chat, String goodsId) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONVERSATION_ID, conversationId);
        args.putBoolean(ARG_CHAT, chat);
        args.putString(ARG_GOODS_ID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        conversationId = args.getString(ARG_CONVERSATION_ID);
        chat = args.getBoolean(ARG_CHAT, true);
        goodsId = args.getString(ARG_GOODS_ID);
        conversation = ChatManager.getInstance().getConversation(conversationId);
        messageTblManager = new MessageTblManager();
        messageAgent = new MessageAgent(conversation, TaskQueue.getTaskQueue(conversationId));
        messageAgent.setTaskHandleCallback(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        messageListView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        messageListView.setLayoutManager(layoutManager);
        messageAdapter = new MessageItemAdapter(context, true, false, layoutManager);
        messageAdapter.setMessageList(new ArrayList<>());
        messageListView.setAdapter(messageAdapter);
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (chat) {
            LinearLayout inputRow = new LinearLayout(context);
            inputRow.setOrientation(LinearLayout.HORIZONTAL);
            inputRow.setGravity(Gravity.CENTER_VERTICAL);
            contentEdit = new EditText(context);
            Button sendBtn = new Button(context);
            sendBtn.setText("发送");
            sendBtn.setOnClickListener(v -> sendText());
            inputRow.addView(contentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            inputRow.addView(sendBtn);
            root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            TextView disabledTip = new TextView(context);
            disabledTip.setGravity(Gravity.CENTER);
            disabledTip.setText("暂时无法发送消息");
            root.addView(disabledTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loadHistory();
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadHistory() {
        if (conversation == null) {
            return;
        }
        conversation.queryMessages(PAGE_SIZE, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (e != null || messages == null || getActivity() == null) {
                    return;
                }
                List<AVIMTypedMessage> typedMessages = new ArrayList<>();
                for (AVIMMessage message : messages) {
                    if (message instanceof AVIMTypedMessage) {
                        typedMessages.add((AVIMTypedMessage) message);
                    }
                }
                getActivity().runOnUiThread(() -> showHistory(typedMessages));
            }
        });
        ConversationHelper.deleteBadgeNumberOfOneConv(conversationId);
    }

    private void showHistory(List<AVIMTypedMessage> messages) {
        messageAdapter.setMessageList(MessageHelper.toMessageList(messages));
        messageAdapter.updateShowTimeItem(messageAdapter.getItems(), false, true);
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (messageAdapter.getItemCount() > 0) {
            layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    private void appendMessage(ExtraAVIMMessage item) {
        messageAdapter.addMessage(item);
        List<ExtraAVIMMessage> added = new ArrayList<>();
        added.add(item);
        messageAdapter.updateShowTimeItem(added, false, true);
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollToBottom();
    }

    private void sendText() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        contentEdit.setText("");
        messageAgent.sendText(content, null);
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        messageTblManager.insertMessage(message, MessageTblManager.STATUS_SENDING);
        ExtraAVIMMessage item = new ExtraAVIMMessage(message);
        item.tempMsgId = message.getMessageId();
        appendMessage(item);
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        AVIMTypedMessage message = taskResult.result;
        int status = taskResult.isSuccess ? MessageTblManager.STATUS_SENT
                : taskResult.errorCode == MessageAgent.ERROR_NOT_MEMBER ? MessageAgent.ERROR_NOT_MEMBER : MessageTblManager.STATUS_FAILED;
        messageTblManager.updateMessage(message, taskResult.tempId, status);
        if (taskResult.isSuccess) {
            new RecentConversationRepository().updateLastMessage(conversationId, Utils.getMsgContent(message), message.getTimestamp());
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                int position = messageAdapter.findItemByTempMsgId(taskResult.tempId);
                if (position != -1) {
                    messageAdapter.getItem(position).message = message;
                    messageAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        if (event.conversation == null || !conversationId.equals(event.conversation.getConversationId())
                || MessageHelper.fromMe(event.message) || messageAdapter == null) {
            return;
        }
        appendMessage(new ExtraAVIMMessage(event.message));
        ConversationHelper.deleteBadgeNumberOfOneConv(conversationId);
    }
}
