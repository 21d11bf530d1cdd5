/*
 * Single-chat message screen built entirely in code: a RecyclerView of messages, plus either an
 * InputBottomBar or a read-only tip, chosen by the chat argument. On creation it looks up the
 * conversation and a MessageAgent, with this fragment as the agent's task callback. History is
 * fetched once when the view is built, and incoming messages arrive through EventBus. Outgoing
 * text, audio and images come from the input bar through the ModuleProxy methods and go to
 * MessageAgent. The agent then reports back through prepareSending, which stores and shows the
 * pending message, and handleTaskResult, which updates the stored status and the matching list
 * item by temp id. messageAdapter is the list state shared by all of these paths.
 */
package com.avoscloud.leanchatlib.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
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
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.yunji.imageselector.ImageSelector;
import com.yunji.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.repository.store.RecentConversationRepository;

/**
 * 单聊页的消息部分：历史消息、收到的新消息和输入栏（InputBottomBar，文字、图片、语音经 ModuleProxy 交到这里）。
 * chat 为 false 时只能看不能发。
 */
public class ChatFragment extends Fragment implements MessageAgent.TaskHandleCallback<AVIMTypedMessage>, ModuleProxy {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ARG_CONVERSATION_ID = "conversationId";
    private static final String ARG_CHAT = "chat";
    private static final String ARG_GOODS_ID = "goodsId";
    /**
     * Number of latest messages loadHistory asks for, in a single query.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code for the camera intent, matched in onActivityResult; the codes 100 to 102 below
     * are permission request codes for PermissionHelper.
     */
    private static final int REQUEST_CAMERA = 2;

    private String conversationId;
    private boolean chat;
    private String goodsId;
    private AVIMConversation conversation;
    private MessageAgent messageAgent;
    private MessageTblManager messageTblManager;
    private MessageItemAdapter messageAdapter;
    private RecyclerView messageListView;
    private LinearLayoutManager layoutManager;
    private InputBottomBar inputBottomBar;
    /**
     * Target file of the latest camera capture; set just before the camera intent starts and read
     * when its result comes back.
     */
    private String picturePath;

    /**
     * The arguments go into the fragment's Bundle so they survive when the system recreates the
     * fragment.
     */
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
        // A missing chat flag defaults to true, so sending is allowed.
        chat = args.getBoolean(ARG_CHAT, true);
        goodsId = args.getString(ARG_GOODS_ID);
        conversation = ChatManager.getInstance().getConversation(conversationId);
        messageTblManager = new MessageTblManager();
        messageAgent = new MessageAgent(conversation, TaskQueue.getTaskQueue(conversationId));
        // Registering this fragment as the callback is how prepareSending and handleTaskResult get
        // called.
        messageAgent.setTaskHandleCallback(this);
        // Registration happens before onCreateView, so onEvent checks messageAdapter for null in
        // case an event arrives before the list exists.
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
        // Starts with an empty list so the adapter has a list to work on before history arrives.
        messageAdapter.setMessageList(new ArrayList<>());
        messageListView.setAdapter(messageAdapter);
        // Height 0 with weight 1 lets the list take all the space left above the input bar or the
        // tip.
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (chat) {
            inputBottomBar = new InputBottomBar(context);
            inputBottomBar.setModuleProxy(this);
            inputBottomBar.setImConversationId(conversationId);
            root.addView(inputBottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            TextView disabledTip = new TextView(context);
            disabledTip.setGravity(Gravity.CENTER);
            disabledTip.setText("暂时无法发送消息");
            root.addView(disabledTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // History is loaded only after the adapter exists, because the query callback writes into
        // messageAdapter.
        loadHistory();
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadHistory() {
        // Without a conversation, nothing is queried and the unread badge is not cleared.
        if (conversation == null) {
            return;
        }
        // The adapter update is posted to the UI thread from inside the callback.
        conversation.queryMessages(PAGE_SIZE, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                // An error, a null result, or a fragment that is no longer attached all drop the
                // result without any message to the user.
                if (e != null || messages == null || getActivity() == null) {
                    return;
                }
                List<AVIMTypedMessage> typedMessages = new ArrayList<>();
                // Only typed messages are kept; for example, 20 results of which 3 are plain
                // AVIMMessage give a list of 17.
                for (AVIMMessage message : messages) {
                    if (message instanceof AVIMTypedMessage) {
                        typedMessages.add((AVIMTypedMessage) message);
                    }
                }
                getActivity().runOnUiThread(() -> showHistory(typedMessages));
            }
        });
        // The badge is cleared right after the query is issued, without waiting for its result.
        ConversationHelper.deleteBadgeNumberOfOneConv(conversationId);
    }

    private void showHistory(List<AVIMTypedMessage> messages) {
        // Converts the typed messages to list items, then recomputes time labels over all items
        // before a full refresh.
        messageAdapter.setMessageList(MessageHelper.toMessageList(messages));
        messageAdapter.updateShowTimeItem(messageAdapter.getItems(), false, true);
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        // This guard avoids scrollToPosition(-1) when the list is empty.
        if (messageAdapter.getItemCount() > 0) {
            layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    private void appendMessage(ExtraAVIMMessage item) {
        // Only the new item is passed to updateShowTimeItem, so the labels of earlier items are
        // not recomputed; the insert is then reported at the last index.
        messageAdapter.addMessage(item);
        List<ExtraAVIMMessage> added = new ArrayList<>();
        added.add(item);
        messageAdapter.updateShowTimeItem(added, false, true);
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollToBottom();
    }

    @Override
    public void sendTextMsg(String text, int type) {
        // The type argument is not used here; every text goes to MessageAgent the same way.
        messageAgent.sendText(text, null);
    }

    @Override
    public void sendAudioMsg(String audioPath, int duration) {
        // The duration is not passed on; only the file path goes to MessageAgent.
        messageAgent.sendAudio(audioPath, null);
    }

    @Override
    public void onInputPanelExpand() {
        scrollToBottom();
    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {
        // Request code 102; what follows is decided by the callback supplied by the input bar.
        PermissionHelper.requestPermissions(getActivity(), 102, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void selectImageFromLocal() {
        // The gallery picker opens only after storage permission is granted; a denial does
        // nothing.
        PermissionHelper.requestPermissions(getActivity(), 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                ImageSelector.getInstance().start(ChatFragment.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
            }
        });
    }

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.requestPermissions(getActivity(), 101, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The path is chosen before launching so that onActivityResult knows where the
                // camera wrote the photo.
                picturePath = PathUtils.getPicturePathByCurrentTime(conversationId);
                // The authority is the app package name plus .fileProvider, which must match a
                // provider the app declares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", new File(picturePath));
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // When no app can handle the capture intent, resolveActivity returns null and
                // nothing starts.
                if (takePhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(takePhotoIntent, REQUEST_CAMERA);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
            }
        });
    }

    /**
     * 图片选择页（ImageSelector.REQUEST_CODE）返回选中的路径，拍照（REQUEST_CAMERA）写到 picturePath；每张图一条消息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results send nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ImageSelector.REQUEST_CODE && data != null) {
            List<String> paths = data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT_ITEMS);
            if (paths != null) {
                // Each selected path becomes its own image message; for example, 3 picks send 3
                // messages.
                for (String path : paths) {
                    messageAgent.sendImage(path, null);
                }
            }
        } else if (requestCode == REQUEST_CAMERA && picturePath != null) {
            // picturePath is null when no capture was started by this instance, so there is
            // nothing to send.
            messageAgent.sendImage(picturePath, null);
        }
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        // The database row is inserted with sending status first, so it already exists when
        // handleTaskResult updates it through the temp id.
        messageTblManager.insertMessage(message, MessageTblManager.STATUS_SENDING);
        ExtraAVIMMessage item = new ExtraAVIMMessage(message);
        // The id the message has at this point is kept as tempMsgId, so handleTaskResult can find
        // the list item again through taskResult.tempId.
        item.tempMsgId = message.getMessageId();
        appendMessage(item);
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        AVIMTypedMessage message = taskResult.result;
        // Success gives STATUS_SENT; a failure with ERROR_NOT_MEMBER stores that error code itself
        // as the status; any other failure gives STATUS_FAILED.
        int status = taskResult.isSuccess ? MessageTblManager.STATUS_SENT
                : taskResult.errorCode == MessageAgent.ERROR_NOT_MEMBER ? MessageAgent.ERROR_NOT_MEMBER : MessageTblManager.STATUS_FAILED;
        messageTblManager.updateMessage(message, taskResult.tempId, status);
        if (taskResult.isSuccess) {
            // Only successful sends update the last message and time of the recent conversation
            // entry.
            new RecentConversationRepository().updateLastMessage(conversationId, Utils.getMsgContent(message), message.getTimestamp());
        }
        // The database update runs on the calling thread; only the list change is posted to the UI
        // thread, and it is skipped when the fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // -1 means no item carries that temp id, and nothing is refreshed.
                int position = messageAdapter.findItemByTempMsgId(taskResult.tempId);
                if (position != -1) {
                    // The item now points to the message from the task result, and only that row
                    // is redrawn.
                    messageAdapter.getItem(position).message = message;
                    messageAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        // Skips events for other conversations, messages from the current user, whose sends this
        // page adds itself in prepareSending, and events that arrive before the list exists.
        if (event.conversation == null || !conversationId.equals(event.conversation.getConversationId())
                || MessageHelper.fromMe(event.message) || messageAdapter == null) {
            return;
        }
        appendMessage(new ExtraAVIMMessage(event.message));
        // The badge is cleared again, since the new message is shown on an open page.
        ConversationHelper.deleteBadgeNumberOfOneConv(conversationId);
    }
}
