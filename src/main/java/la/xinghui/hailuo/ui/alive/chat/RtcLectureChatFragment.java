/*
 * Runs the chat room of an RTC live lecture: a pull-to-refresh list of messages, plus sending
 * text, audio, images or questions. onActivityCreated builds the views and, given detail data,
 * calls setupWithDetail. That joins the IM conversation while the lecture runs and starts the
 * first history load; pulling down loads older pages through the same loadHistory. Live messages
 * arrive as EventBus events and are appended, then scrolled to or announced by a tip, depending on
 * the atBottom flag kept by the scroll listener. Own messages appear at once in prepareSending and
 * are updated in onTaskResult, matched by temporary id.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.alive.view.RtcLectureInputDialog;
import la.xinghui.hailuo.ui.lecture.live_room.LiveMessageLoader;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;
import la.xinghui.hailuo.ui.view.danmu.DanmuManager;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * RTC直播 聊天室
 */
public class RtcLectureChatFragment extends BaseRtcLiveFragment implements RtcLectureInputDialog.OnSendListener {

    /**
     * Created lazily by joinConversation but registered with ChatManager only in setupWithDetail.
     * quitAndBackup and onDestroy both unregister it and set it to null, so whichever runs second
     * skips the unregister.
     */
    private LiveChatReconnectHandler connectionListener;
    /**
     * Created once in onActivityCreated and given this fragment's disposableManager. While its
     * showEtiquette flag is set, a loaded page redraws the whole list, scrolls to the bottom and
     * drives the loading layout's Success or Error state. The flag is cleared after the first
     * non-empty page.
     */
    private LiveChatMessageLoader historyLoader;

    public LiveRoomMsgItemAdapter msgAdapter;

    /**
     * Set from detail data in setupWithDetail; while false, becoming visible calls notifyActivity
     * with 40dp.
     */
    public boolean lectureEnded;
    /**
     * Uses the same isHost check that decides whether danmuController is created, so danmaku are
     * only enqueued when the controller exists.
     */
    private boolean isHost;
    private int firstVisiblePosition;
    /**
     * Last completely visible position, refreshed on every scroll and compared with the last index
     * once scrolling stops.
     */
    private int lastVisiblePosition;
    // 聊天列表是否在最底部
    private boolean atBottom = true;
    /**
     * True until the first successful history answer, which is the one that reports the user
     * online and may schedule the backup exit. A failed load leaves it true.
     */
    private boolean isFirstLoad = true;

    /**
     * Package-visible so QuestionAddCallback can clear and close it after a question is accepted.
     */
    RtcLectureInputDialog inputDialog;
    private RecyclerAdapterWithHF hfAdapter;
    private LinearLayoutManager layoutManager;
    private DanmuManager danmuController;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set to null on unbind.
     */
    @BindView(R.id.live_data_list_view)
    RecyclerView liveDataListView;
    @BindView(R.id.live_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.danmuContainer)
    LinearLayout danmuContainer;
    @BindView(R.id.new_msg_tips_view)
    TextView newMsgTipsView;
    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;
    @BindView(R.id.re_live_room)
    RelativeLayout reLiveRoom;

    /**
     * The detail data travels as a Parcelable argument under the key LIVE_DETAIL_DATA, so it
     * survives fragment recreation.
     */
    public static RtcLectureChatFragment newInstance(RtcDetailData data) {
        RtcLectureChatFragment fragment = new RtcLectureChatFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LIVE_DETAIL_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 处理直播间消息
     */
    private void dispatchLectureMessage(AVIMLectureInstantMessage message) {
        // Category 3 goes to the danmaku overlay, and only for hosts; category 4 joins the chat
        // list; every other category is ignored.
        switch (message.getCategory()) {
            case 3: // 弹幕
                if (isHost) {
                    danmuController.enqueue(MessageConverter.toLectureItem(message));
                }
                break;
            case 4:
                appendAndScroll(message);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the single message with the adapter's current last message passed to the converter,
     * then inserts the result at the old end of the list.
     */
    private void appendMessage(AVIMTypedMessage msg) {
        // Any arriving message ends the empty or loading state.
        liveLoadingLayout.setStatus(LoadingLayout.Success);
        List<AVIMTypedMessage> msgs = new ArrayList<>(1);
        msgs.add(msg);
        List<ExtraAVIMMessage> extraMessages = MessageHelper.toLiveExtraAVIMMessages(msgs, msgAdapter
                .getLastMessage());
        // Read before appending so the insert starts at the old end; for example, 7 rows plus 1
        // new message notifies an insert at position 7.
        int itemCount = msgAdapter.getItemCount();
        msgAdapter.appendToMessageList(extraMessages);
        msgAdapter.updateShowTimeItem(extraMessages, false, true);
        msgAdapter.notifyItemRangeInserted(itemCount, extraMessages.size());
    }

    private void initDanmu() {
        danmuController = new DanmuManager();
        danmuController.init(context, danmuContainer);
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        // The empty, loading and error states share the lecture background and white text. The
        // reload button calls reload, which shows Loading and loads history again.
        liveLoadingLayout.setEmptyText(getResources().getString(R.string.no_live_msg_tips))
                .setEmptyImageVisible(false).setEmptyBackgroundColor(R.color.rtc_lecture_bg_color).setLoadingBackgroundColor(R
                .color.rtc_lecture_bg_color).setErrorBackgroundColor(R.color.rtc_lecture_bg_color).setErrorTextColor(getResources().getColor(R.color
                .white)).setLoadingTextColor(getResources().getColor(R.color.white))
                .setErrorTextColor(getResources().getColor(R.color.white))
                .setErrorTextSize(16).setEmptyTextSize(16).setOnReloadListener(this::onReload);
        inputDialog = new RtcLectureInputDialog(context);
        inputDialog.setSendListener(this);

        layoutManager = new LinearLayoutManager(context);
        liveDataListView.setLayoutManager(layoutManager);
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);
        RecyclerViewUtils.applyNoCangeAnim(liveDataListView);

        msgAdapter = new LiveRoomMsgItemAdapter(context, true, false, layoutManager);
        hfAdapter = new RecyclerAdapterWithHF(msgAdapter);
        hfAdapter.initFooter(context, 5);
        msgAdapter.showUserName(true);
        // Starts with an empty list so item counts and first-item lookups work before the first
        // page arrives.
        msgAdapter.setMessageList(new ArrayList<>());
        msgAdapter.resetRecycledViewPoolSize(liveDataListView);
        liveDataListView.setAdapter(hfAdapter);

        ptrFrame.setHeaderView(new MessagePtrHeader(context));
        ptrFrame.setPullRefreshEnable(true);
        // Only pulling down is enabled; each pull requests the page older than the current first
        // message.
        ptrFrame.setLoadMoreEnable(false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHistory(0);
            }
        });

        newMsgTipsView.setOnClickListener(view -> onNewMsgTipsClick(view));

        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skipped for an empty list, where findLastCompletelyVisibleItemPosition gives -1
                // and would equal itemCount - 1.
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // For example, with 20 items the list counts as at the bottom only when
                        // position 19 is completely visible; reaching it also hides the
                        // new-message tip.
                        if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            atBottom = true;
                            if (newMsgTipsView != null) {
                                newMsgTipsView.setVisibility(View.GONE);
                            }
                        } else {
                            atBottom = false;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // liveDataListView is null after unbind, so late scroll callbacks must not touch
                // it.
                if (liveDataListView != null && liveDataListView.getLayoutManager() != null) {
                    lastVisiblePosition = ((LinearLayoutManager) liveDataListView
                            .getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    firstVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                }
            }
        });
    }

    private void forwardMessageAction(View anchorView, String messageId) {
        // Without lectureActivity the message action is dropped.
        if (lectureActivity != null) {
            lectureActivity.sendLectureTitle(anchorView, messageId);
        }
    }

    private void onReload(View v) {
        reload();
    }

    private void onNewMsgTipsClick(View v) {
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    private void onJoinResult(Boolean result) throws Exception {
        // Only a successful join starts the LeanStatus check for this conversation; a false result
        // does nothing.
        if (result) {
            LogUtils.d("加入会话成功");
            MsgBackupManager.checkCanCheckLeanstatus(convId);
        }
    }

    /**
     * 备份消息，退出直播间
     */
    @SuppressLint("CheckResult")
    private void quitAndBackup() {
        // Order: flag messageAgent with isSendToYj, stop reconnect handling, leave the
        // conversation, then start the backup from the last transmitted message's timestamp.
        if (messageAgent != null) {
            messageAgent.isSendToYj = true;
        }
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (conversation != null) {
            // The quit runs asynchronously and its outcome is only logged; the backup start below
            // does not wait for it.
            LeanchatUtils.quitConversion(conversation, 10000).subscribe(succeed -> {
                if (succeed) {
                    LogUtils.d("采用长轮询，退出直播间会话成功");
                }
            }, throwable -> {
                LogUtils.e("采用长轮询， " + "退出直播间会话失败，", throwable);
            });
        }
        if (msgAdapter != null) {
            ExtraAVIMMessage extraAVIMMessage = msgAdapter.getLastTransmittedMessage();
            // Stays 0 when no transmitted message exists, and 0 is then what startBackUpMsg
            // receives.
            long lastTimestamp = 0;
            if (extraAVIMMessage != null && extraAVIMMessage.message != null) {
                lastTimestamp = MessageHelper.getMsgTimestamp(extraAVIMMessage.message);
            }
            MsgBackupManager.startBackUpMsg(convId, lastTimestamp);
        }
    }

    /**
     * The timestamp of the oldest shown message marks where the page starts, or 0 when the list or
     * adapter is empty. heightPadding goes to the loader unchanged: setupWithDetail passes 600,
     * while pulls and reloads pass 0.
     */
    private void loadHistory(long heightPadding) {
        long startMsgTimestamp = 0;
        if (msgAdapter != null && msgAdapter.getItemCount() > 0) {
            ExtraAVIMMessage msg = msgAdapter.getItem(0);
            startMsgTimestamp = MessageHelper.getMsgTimestamp(msg.message);
        }
        historyLoader.loadMessages(lectureId, startMsgTimestamp, convId, new LiveMessageLoader.MsgLoadCallback() {
            @Override
            public void onLoaded(List<ExtraAVIMMessage> extraAVIMMessages) {
                // The pull header closes on every answer, success or error.
                ptrFrame.refreshComplete();
                if (!extraAVIMMessages.isEmpty()) {
                    // 过滤头部连续重复的问题和最后一条消息
                    if (!historyLoader.showEtiquette && MessageHelper.isTheSameQuestion(msgAdapter.getFirstMessage(), extraAVIMMessages.get(extraAVIMMessages.size() - 1))) {
                        msgAdapter.remove(0);
                    }
                    msgAdapter.prependToMessageList(extraAVIMMessages);
                    msgAdapter.updateShowTimeItem(extraAVIMMessages, true, historyLoader.showEtiquette);
                    // On the showEtiquette load the whole list is redrawn and scrolled to the
                    // newest message. Later pages only notify an insert at the top; for example,
                    // 20 older messages notify positions 0 to 19.
                    if (historyLoader.showEtiquette) {
                        msgAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    } else {
                        msgAdapter.notifyItemRangeInserted(0, extraAVIMMessages.size());
                    }
                    if (historyLoader.showEtiquette) {
                        liveLoadingLayout.setStatus(LoadingLayout.Success);
                        historyLoader.showEtiquette = false;
                    }
                } else {
                    // An empty page shows the empty state only when nothing is listed at all; if
                    // older history has simply run out, the list stays as it is.
                    if (msgAdapter == null || msgAdapter.getItemCount() == 0) {
                        liveLoadingLayout.setStatus(LoadingLayout.Empty);
                    }
                }
                // On the first answer, even an empty one, the backup exit is scheduled one second
                // later if detail data already asks for backup, and the user is reported online.
                if (isFirstLoad) {
                    if (detailData != null) {
                        if (detailData.backup) {
                            handler.postDelayed(() -> quitAndBackup(), 1000);
                        }
                    }
                    messageAgent.sendUserOnLine(lectureId, true);
                }
                isFirstLoad = false;
            }

            @Override
            public void onError(Throwable e) {
                // The error state appears only during the showEtiquette load; failed later pulls
                // just close the header.
                if (historyLoader.showEtiquette) {
                    liveLoadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrame.refreshComplete();
            }
        }, heightPadding);
    }

    /**
     * After the IM client reconnects, the conversation is joined again so live messages keep
     * arriving; LiveChatReconnectHandler then loads what was missed meanwhile.
     */
    public void refreshAfterReconnect() {
        // Does nothing before a conversation exists.
        if (conversation != null) {
            joinConversation();
        }
    }

    /**
     * Reuses one reconnect listener across joins, and tracks the join subscription in
     * disposableManager. Registering the listener is left to setupWithDetail, which calls this
     * first so the listener exists.
     */
    public void joinConversation() {
        if (connectionListener == null) {
            connectionListener = new LiveChatReconnectHandler(this);
        }
        io.reactivex.disposables.Disposable joinConversationDisposable = LeanchatUtils.joinConversation(conversation, 5)
                .subscribe(success -> onJoinResult(success),
                        e -> {
                            LogUtils.e("加入会话失败, " + "原因：", e);
                        });
        disposableManager.add(joinConversationDisposable);
    }

    @Override
    public void onSend(String message, boolean question) {
        // Questions go to the lecture API and QuestionAddCallback closes the dialog on success;
        // other input is sent as a chat text carrying the lecture attributes.
        if (question) {
            getLectureApiModel().addQuestion(lectureId, message, new QuestionAddCallback(this));
        } else {
            sendText(message);
        }
    }

    @Override
    protected void reload() {
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHistory(0);
    }

    /**
     * Targets the position just past the last message item, offset 10dp from the top edge.
     */
    public void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount(), PixelUtils.dp2px(10));
    }

    public void showInputDialog() {
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept across view recreation, so a later onActivityCreated reuses the same loader.
        if (historyLoader == null) {
            historyLoader = new LiveChatMessageLoader(context);
            historyLoader.disposable = disposableManager;
        }
        initViews();
        if (detailData != null) {
            setupWithDetail(detailData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rtc_lecture_chat_room, container, false);
        // The unbinder is kept so the bound views can be released later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // 移除会话连接监听器
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDestroyView() {
        // 退出会话
        LeanchatUtils.quitConversion(conversation, 10000).subscribe(succeed -> {
            if (succeed) {
                LogUtils.d("退出直播间会话成功");
            }
        }, throwable -> {
            LogUtils.e("退出直播间会话失败，", throwable);
        });
        MessageAudioControl.getInstance().stopAudio();
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(StopAndSendRecordEvent evt) {

    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent imTypeMessageEvent) {
        if (imTypeMessageEvent != null) {
            // Only events for this fragment's conversation are handled, so convId must be set
            // before events arrive.
            if (convId.equals(imTypeMessageEvent.conversation.getConversationId())) {
                // Messages not delivered by long polling trigger the LeanStatus check.
                if (!imTypeMessageEvent.longPollingMsg) {
                    // 监测是否应该开始查询 LeanStatus
                    MsgBackupManager.checkCanCheckLeanstatus(convId);
                }
                if (imTypeMessageEvent.message instanceof AVIMLectureInstantMessage) {
                    dispatchLectureMessage((AVIMLectureInstantMessage) imTypeMessageEvent.message);
                } else {
                    // Typed messages that are not lecture messages join the list only when their
                    // type is below 100.
                    if (imTypeMessageEvent.message.getMessageType() < 100) {
                        appendAndScroll(imTypeMessageEvent.message);
                    }
                }
            }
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
    public void onTaskResult(TaskResult<AVIMTypedMessage> result) {
        String tempId = result.tempId;
        final AVIMTypedMessage msg = result.result;
        ExtraAVIMMessage localMessage = null;
        int pos = msgAdapter.findItemByTempMsgId(tempId);
        if (pos != -1) {
            localMessage = msgAdapter.getItem(pos);
        }
        if (result.isSuccess) {
            msg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> attrs = MessageHelper.getMsgAttrs(msg);
            // A successful message carrying a materialId attribute shows a toast and marks that
            // material as sent on the server.
            if (null != attrs && attrs.containsKey("materialId")) {
                ToastUtils.showToast(context, "发送成功~");
                markMaterialSent((String) attrs.get("materialId"));
            }
        } else {
            msg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }
        if (localMessage != null) {
            localMessage.message = msg;
        }
        if (pos != -1) {
            msgAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void sendTextMsg(String message, int display_t) {
        sendText(message);
    }

    private void markMaterialSent(String materialId) {
        // Fire and forget: the request runs on the IO scheduler, its result is delivered on the
        // main thread and ignored, and the subscription is tracked in disposableManager.
        final io.reactivex.disposables.Disposable disposable = RestClient.getInstance().getLectureService()
                .markMaterialHasSent(materialId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(result -> {
                });
        disposableManager.add(disposable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!lectureEnded) {
            notifyActivity(PixelUtils.dp2px(40));
        }
    }

    private void sendText(String content) {
        messageAgent.sendText(content, MessageHelper.buildCustomMsgAttrs(lectureId));
    }

    private void appendAndScroll(AVIMTypedMessage msg) {
        appendMessage(msg);
        scrollOrShowTip();
    }

    /**
     * Follows new messages only when the user is already at the bottom. Otherwise AnimUtils shows
     * the tip and dismisses it, and the subscription is tracked so it can be disposed.
     */
    public void scrollOrShowTip() {
        if (atBottom) {
            scrollToBottom();
        } else {
            io.reactivex.disposables.Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposableManager.add(disposable);

        }
    }

    /**
     * Applies the lecture details: role and host id go to the adapter, and the danmaku overlay is
     * built for hosts. Only while the lecture has not ended is the conversation joined and the
     * reconnect listener registered. Finally the first history page is requested with 600 as
     * heightPadding.
     */
    protected void setupWithDetail(RtcDetailData detailData) {
        notifyActivity(PixelUtils.dp2px(40));
        lectureEnded = detailData.isLectureEnd();
        isHost = detailData.user.isHost(context);
        msgAdapter.role = detailData.user.role;
        if (detailData.hoster != null) {
            // Only the single hoster id is passed; without a hoster, the adapter's host list is
            // left unchanged.
            ArrayList<String> hostIds = new ArrayList<>();
            hostIds.add(detailData.hoster.userId);
            msgAdapter.setHostUserIds(hostIds);
        }
        msgAdapter.setOnMessageActionListener((anchorView, messageId) -> {
            forwardMessageAction(anchorView, messageId);
        });
        if (detailData.user.isHost(context)) {
            initDanmu();
        }
        if (!detailData.isLectureEnd()) {
            joinConversation();
            if (connectionListener != null) {
                ChatManager.getInstance().registerConnectionListener(connectionListener);
            }
        }
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHistory(600L);
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        if (inputDialog.isShowing()) {
            inputDialog.clearInput();
            inputDialog.dismiss();
        }
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(LoadingLayout.Success);
        }
        // 把消息显示到界面上
        ExtraAVIMMessage extraAVIMMessage = new ExtraAVIMMessage(message);
        extraAVIMMessage.tempMsgId = message.getMessageId();
        msgAdapter.addMessage(extraAVIMMessage);
        List<ExtraAVIMMessage> msgs = new ArrayList<>(1);
        msgs.add(extraAVIMMessage);
        msgAdapter.updateShowTimeItem(msgs, false, true);
        msgAdapter.notifyItemInserted(msgAdapter.getItemCount() - 1);
        scrollToBottom();
    }

    @Override
    protected void sendAudioFile(String audioPath) {
        // Audio and images carry the same lecture attributes as text messages.
        messageAgent.sendAudio(audioPath, MessageHelper.buildCustomMsgAttrs(lectureId));
    }

    @Override
    protected void sendImageFile(String path) {
        messageAgent.sendImage(path, MessageHelper.buildCustomMsgAttrs(lectureId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(UseBackupMsgEvent evt) {
        // The backup flag is set before quitAndBackup, so repeated events for the same
        // conversation are ignored.
        if (detailData != null && !detailData.backup && convId.equals(evt.convId)) {
            detailData.backup = true;
            quitAndBackup();
        }
    }
}
