/*
 * Shows and runs the text chat of an RTC live lecture. initViews wires a RecyclerView over
 * MessageItemAdapter, a pull-to-refresh frame that pages older history through ChatMessageLoader,
 * and a scroll listener that keeps autoScroll current. Once the live detail is known,
 * onLiveDetailLoaded joins the IM conversation, which also registers RtcChatConnectionListener,
 * and starts the first history load. Incoming messages arrive as EventBus events and are appended.
 * Messages the user sends are shown at once by prepareSending and matched later in onTaskResult
 * through their temporary id. The adapter, autoScroll and liveEnded are state shared with the
 * connection listener.
 */
package la.xinghui.hailuo.ui.rtc.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.ui.rtc.RTCDetail;
import la.xinghui.hailuo.ui.live.live_room.ChatMessageLoader;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RtcChatFragment extends BaseRtcLiveFragment {

    @BindView(R.id.live_data_list_view)
    RecyclerView liveDataListView;
    @BindView(R.id.live_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.new_msg_tips_view)
    TextView newMsgTipsView;
    @BindView(R.id.live_message_input_bar)
    InputBottomBar messageInputBar;
    @BindView(R.id.bottom_frame)
    ConstraintLayout bottomFrame;
    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;
    @BindView(R.id.re_live_room)
    RelativeLayout reLiveRoom;
    /**
     * Public because RtcChatConnectionListener reads and edits the list directly.
     */
    public MessageItemAdapter messageAdapter;
    private RecyclerAdapterWithHF recyclerAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * True when the last scroll stopped on the final row; new messages then scroll into view
     * instead of showing the tip view.
     */
    private boolean autoScroll = true;
    private int firstVisibleItem;
    /**
     * Last completely visible position from onScrolled, compared with the item count once
     * scrolling stops.
     */
    private int lastVisibleItem;
    private RtcChatConnectionListener connectionListener;
    /**
     * Set in onLiveDetailLoaded; each new connection listener copies it, so it must be set before
     * joinConversation runs.
     */
    public boolean liveEnded;
    private ChatMessageLoader messageLoader;


    private void handleLiveMessage(AVIMLiveInstantMessage message) {
        message.getCategory();
    }

    /**
     * Converts one message using the adapter's current last message as reference. The old item
     * count is the insertion start. Example: with 10 items the new row is announced at position
     * 10, count 1. Marking the loading layout Success hides any empty view.
     */
    private void appendMessage(AVIMTypedMessage message) {
        liveLoadingLayout.setStatus(LoadingLayout.Success);
        List<AVIMTypedMessage> msgs = new ArrayList<>(1);
        msgs.add(message);
        List<ExtraAVIMMessage> extraAVIMMessages = MessageHelper.toLiveExtraAVIMMessages(msgs, messageAdapter.getLastMessage());
        int lastPosition = messageAdapter.getItemCount();
        messageAdapter.appendToMessageList(extraAVIMMessages);
        messageAdapter.updateShowTimeItem(extraAVIMMessages, false, true);
        messageAdapter.notifyItemRangeInserted(lastPosition, extraAVIMMessages.size());
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        liveLoadingLayout.setEmptyText(getResources().getString(R.string.no_live_msg_tips))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(view -> onReloadClicked(view));
        messageInputBar.setModuleProxy(this);
        layoutManager = new LinearLayoutManager(context);
        liveDataListView.setLayoutManager(layoutManager);
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);
        RecyclerViewUtils.applyNoCangeAnim(liveDataListView);
        messageAdapter = new MessageItemAdapter(context, true, false, layoutManager);
        // The message adapter is wrapped so the list can carry the empty footer added below; the
        // RecyclerView is given the wrapper.
        recyclerAdapter = new RecyclerAdapterWithHF(messageAdapter);
        recyclerAdapter.addEmptyFooter(context, 5);
        // An empty list is set before the adapter is attached, so item counts and lookups work
        // before any history arrives.
        messageAdapter.setMessageList(new ArrayList<ExtraAVIMMessage>());
        messageAdapter.resetRecycledViewPoolSize(liveDataListView);
        liveDataListView.setAdapter(recyclerAdapter);

        messageInputBar.setImConversationId(conversationId);
        ptrFrame.setHeaderView(new MessagePtrHeader(context));
        ptrFrame.disableWhenHorizontalMove(true);
        // Only pulling down is used, and it always pages older history; there is no load-more at
        // the bottom.
        ptrFrame.setLoadMoreEnable(false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHistory(0);
            }
        });
        messageAdapter.setOnItemClickListener((adapter, holder, position) -> onItemClicked(adapter, holder, position));
        ptrFrame.setOnClickListener(view -> onPtrFrameClicked(view));
        newMsgTipsView.setOnClickListener(view -> onNewMsgTipsClicked(view));
        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Evaluated only when scrolling stops: resting on the final row turns auto-scroll
                // on and hides the tip, while stopping anywhere else turns it off.
                if (recyclerView.getLayoutManager().getItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        autoScroll = true;
                        if (newMsgTipsView != null) {
                            newMsgTipsView.setVisibility(View.GONE);
                        }
                    } else {
                        autoScroll = false;
                    }
                }

                // Any drag or fling collapses the input panel so it does not cover the list while
                // reading.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (messageInputBar != null) {
                        messageInputBar.collapseInputBottomBar();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (liveDataListView == null || liveDataListView.getLayoutManager() == null) {
                    return;
                }
                // Completely-visible positions are used, so a half-shown last row does not count
                // as being at the bottom; LinearLayoutManager returns -1 when no row is fully
                // visible.
                lastVisibleItem = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                firstVisibleItem = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        });
    }

    private void onReloadClicked(View view) {
        reloadMessages();
    }

    private void onItemClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        messageInputBar.collapseInputBottomBar();
    }

    private void onPtrFrameClicked(View view) {
        messageInputBar.collapseInputBottomBar();
    }

    private void onNewMsgTipsClicked(View view) {
        scrollToBottom();
        view.setVisibility(View.GONE);
    }

    /**
     * The oldest shown message's timestamp is the paging cursor, and 0 is passed when the list is
     * empty; delay is handed to the loader unchanged.
     */
    private void loadHistory(final long delay) {
        long timestamp = 0;
        if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
            timestamp = messageAdapter.getItem(0).message.getTimestamp();
        }
        messageLoader.loadMessagesWithDelay(conversationId, timestamp, new ChatMessageLoader.MessagesCallback() {
            @Override
            public void onLoaded(List<ExtraAVIMMessage> msgs) {
                ptrFrame.refreshComplete();
                if (!msgs.isEmpty()) {
                    // Outside the loader's includeFailedMessages mode, when
                    // MessageHelper.isTheSameQuestion matches the current first item and the
                    // newest fetched one, the current first item is removed before the prepend.
                    if (!messageLoader.includeFailedMessages && MessageHelper.isTheSameQuestion(messageAdapter.getFirstMessage(), msgs.get(msgs.size() - 1))) {
                        messageAdapter.remove(0);
                    }
                    messageAdapter.prependToMessageList(msgs);
                    messageAdapter.updateShowTimeItem(msgs, true, messageLoader.includeFailedMessages);
                    // With includeFailedMessages set the load is handled as a full reload:
                    // whole-list refresh, scroll to bottom, loading status set to Success, and the
                    // flag cleared so later pulls prepend incrementally.
                    if (messageLoader.includeFailedMessages) {
                        messageAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    } else {
                        messageAdapter.notifyItemRangeInserted(0, msgs.size());
                    }
                    if (messageLoader.includeFailedMessages) {
                        liveLoadingLayout.setStatus(LoadingLayout.Success);
                        messageLoader.includeFailedMessages = false;
                    }
                } else {
                    // An empty page shows the Empty state only when nothing is listed yet; an
                    // empty pull on a filled list just ends the refresh.
                    if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
                        liveLoadingLayout.setStatus(LoadingLayout.Empty);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only a load in includeFailedMessages mode switches to the Error screen; failed
                // pull-to-refresh pages only stop the refresh animation.
                if (messageLoader.includeFailedMessages) {
                    liveLoadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrame.refreshComplete();
            }
        }, delay);
    }

    /**
     * Reports on the IO scheduler that a material was sent; the result is not used.
     */
    private void markMaterialSent(String materialId) {
        disposableManager.add(RestClient.getInstance().getLectureService().markMaterialHasSent(materialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {

                }));
    }

    /**
     * The detail travels in the arguments under LIVE_DETAIL_DATA.
     */
    public static RtcChatFragment newInstance(RTCDetail liveDetailData) {

        Bundle args = new Bundle();
        args.putParcelable("LIVE_DETAIL_DATA", liveDetailData);
        RtcChatFragment fragment = new RtcChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void scrollToBottom() {
        // Targets the adapter's last row, with an offset of minus 20dp converted to pixels.
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -PixelUtils.dp2px(20f));
    }


    private void sendText(String content) {
        // Every outgoing message carries the attributes built from lectureId.
        messageAgent.sendText(content, MessageHelper.buildCustomLiveMsgAttrs(lectureId));
    }

    private void onNewMessageArrived(AVIMTypedMessage message) {
        appendMessage(message);
        scrollToBottomOrShowTips();
    }

    /**
     * With auto-scroll off, the tip view is shown through AnimUtils and its disposable is tracked
     * so it can be cancelled with the fragment's other work.
     */
    public void scrollToBottomOrShowTips() {
        if (autoScroll) {
            scrollToBottom();
        } else {
            Disposable d = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposableManager.add(d);
        }
    }

    /**
     * liveEnded is stored before joinConversation so the new connection listener copies the
     * current value; an ended live is never joined but its history still loads after a delay of
     * 500.
     */
    protected void onLiveDetailLoaded(RTCDetail liveDetailData) {
        notifyActivityState(PixelUtils.dp2px(40f));
        liveEnded = liveDetailData.isLiveEnd();
        if (!liveDetailData.isLiveEnd()) {
            joinConversation();
        }
        messageInputBar.setVisibility(View.VISIBLE);
        messageInputBar.setOnlyTextMode(true, false);
        messageInputBar.setContentHintText("说点什么吧~");
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHistory(500);
    }

    /**
     * Each call creates a new listener that copies liveEnded. The fragment keeps and registers only
     * the latest one, and the connection listener calls this again on every reconnect.
     */
    public void joinConversation() {
        // Removing the old listener first keeps only one listener from this fragment registered,
        // even after repeated reconnects.
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
        }
        connectionListener = new RtcChatConnectionListener(this);
        ChatManager.getInstance().registerConnectionListener(connectionListener);
        Disposable d = LeanchatUtils.tryToJoinConversation(conversation);
        disposableManager.add(d);
    }

    @Override
    protected void reloadMessages() {
        messageInputBar.collapseInputBottomBar();
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHistory(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener kept from an earlier joinConversation is registered again when the activity
        // is recreated.
        if (connectionListener != null) {
            ChatManager.getInstance().registerConnectionListener(connectionListener);
        }
        // The loader is created only once and shares the fragment's disposableManager.
        if (messageLoader == null) {
            messageLoader = new ChatMessageLoader();
            messageLoader.disposables = disposableManager;
        }
        // initViews must run before onLiveDetailLoaded, which needs the input bar, loading layout
        // and adapter to exist.
        initViews();
        if (liveDetail != null) {
            onLiveDetailLoaded(liveDetail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rtc_chat_room, container, false);
        // The unbinder is kept so the base fragment can clear the bound view fields.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        // The field is cleared so the listener is not registered again.
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Recording, the conversation and audio playback are stopped while the views still exist,
        // before the superclass tears them down.
        messageInputBar.stopRecording();
        conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        MessageAudioControl.getInstance().stopAudio();
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent msgEvent) {
        // Events for other conversations are ignored.
        if (null == msgEvent || !conversationId.equals(msgEvent.conversation.getConversationId())) {
            return;
        }
        // Live instant messages are passed to handleLiveMessage and then go through the same
        // filters as other messages.
        if (msgEvent.message instanceof AVIMLiveInstantMessage) {
            AVIMLiveInstantMessage liveMessage = (AVIMLiveInstantMessage) msgEvent.message;
            handleLiveMessage(liveMessage);
        }
        // 忽略当前用户自己发出的消息
        if (msgEvent.message.getFrom().equals(HailuoUtils.getCurrentUserId())) {
            // The user's own messages are already in the list through prepareSending and are
            // updated in onTaskResult.
            return;
        }
        // 仅追加类型值小于 100 的消息
        if (msgEvent.message.getMessageType() < 100) {
            onNewMessageArrived(msgEvent.message);
        }
    }

    @Override
    public void onInputPanelExpand() {
        scrollToBottom();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void prepareMediaSend() {
        messageInputBar.collapseInputBottomBar();
    }

    /**
     * Finds the placeholder inserted by prepareSending through its temporary id, stores the final
     * status on the returned message and swaps it into that row. A temporary id that is not found
     * leaves the list untouched.
     */
    @Override
    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        String tempId = taskResult.tempId;
        AVIMTypedMessage sentMessaged = taskResult.result;
        int index = messageAdapter.findItemByTempMsgId(tempId);
        ExtraAVIMMessage pendingMessage = index != -1 ? messageAdapter.getItem(index) : null;
        if (taskResult.isSuccess) {
            // A successfully sent message of type -1 also collapses the input panel.
            if (sentMessaged.getMessageType() == -1) {
                messageInputBar.collapseInputBottomBar();
            }
            sentMessaged.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> attrs = MessageHelper.getMsgAttrs(sentMessaged);
            // Only messages that carry a materialId attribute, as set when a material image is
            // sent, show a toast and are reported as sent.
            if (attrs != null && attrs.containsKey("materialId")) {
                ToastUtils.showToast(context, "发送成功~");
                markMaterialSent((String) attrs.get("materialId"));
            }
        } else {
            sentMessaged.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }
        if (pendingMessage != null) {
            pendingMessage.message = sentMessaged;
        }
        if (index != -1) {
            messageAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void sendTextMsg(String text, int sendType) {
        sendText(text);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While the live is running, each visibility change passes the 40dp value to
        // notifyActivityState again.
        if (!liveEnded) {
            notifyActivityState(PixelUtils.dp2px(40f));
        }
    }

    @Override
    public void prepareSending(AVIMTypedMessage toSendMsg) {
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(LoadingLayout.Success);
        }
        ExtraAVIMMessage item = new ExtraAVIMMessage(toSendMsg);
        item.tempMsgId = toSendMsg.getMessageId();
        messageAdapter.addMessage(item);
        List<ExtraAVIMMessage> addedMsgs = new ArrayList<>(1);
        addedMsgs.add(item);
        messageAdapter.updateShowTimeItem(addedMsgs, false, true);
        // After addMessage the new row is the last one, so its position is the count minus 1.
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollToBottom();
    }

    @Override
    protected void sendAudioFile(String audioFilePath) {
        messageAgent.sendAudio(audioFilePath, MessageHelper.buildCustomLiveMsgAttrs(lectureId));
    }

    @Override
    protected void sendImageFile(String imagePath) {
        messageAgent.sendImage(imagePath, MessageHelper.buildCustomLiveMsgAttrs(lectureId));
    }

    @Subscribe
    public void onEvent(MaterialView materialView) {
        Map<String, Object> attrs = MessageHelper.buildCustomLiveMsgAttrs(lectureId);
        attrs.put("materialId", materialView.materialId);
        if (materialView.type == 0) {
            messageAgent.sendNetWorkImage(materialView.content, attrs);
        } else {
            messageInputBar.appendInputContent(materialView.content);
        }
    }


    @Subscribe
    public void onEvent(StopAndSendRecordEvent event) {
        if (messageInputBar != null && messageInputBar.stopAndSendRecording()) {
            messageInputBar.collapseInputBottomBar();
            EventBus.getDefault().post(new StopAndSendSuccEvent());
        }
    }
}
