/*
 * Runs the chat and danmu side of a video live room: applyLiveDetail reads the viewer's role,
 * joins the IM conversation when needed, then loads message history and danmu items through a
 * ChatMessageLoader. Incoming IM messages arrive as EventBus ImTypeMessageEvents. Live instant
 * messages of category 5 are queued as danmu, and other messages whose type is below 100 and that
 * come from other users are appended to the list. Outgoing messages are inserted first as
 * placeholders carrying a tempMsgId, then updated in onTaskResult. onCreateView must bind the
 * views before onActivityCreated builds the loader and runs initViews, and initViews must run
 * before applyLiveDetail.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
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
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.event.ShowLectureGuideEvent;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;
import la.xinghui.hailuo.ui.live.AllLiveTransientMsgActivity;
import la.xinghui.hailuo.ui.view.danmu.DanmuManager;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;
import la.xinghui.hailuo.util.UserUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the scroll state (atBottom and the first and last fully visible positions) and the
 * currently playing audio message. The scroll listener and the PlayingMsgEvent handler both read
 * this state to decide whether to auto-scroll, show the new-message tip or show the floating
 * playing button.
 */
public class VideoLiveRoomFragment extends BaseVideoLiveFragment {

    @BindView(R.id.live_ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.playingBtn)
    ImageButton playingBtn;

    @BindView(R.id.new_msg_tips_view)
    TextView newMsgTipsView;

    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;

    @BindView(R.id.danmu_switcher_view)
    ImageView danmuSwitcherView;

    @BindView(R.id.danmuContainer)
    LinearLayout danmuContainer;

    @BindView(R.id.inst_msg_btn)
    View instMsgBtn;

    @BindView(R.id.live_data_list_view)
    RecyclerView liveDataListView;

    @BindView(R.id.ll_leave_message)
    View llLeaveMessage;

    @BindView(R.id.live_message_input_bar)
    InputBottomBar messageInputBar;

    /**
     * Created in initDanmu. setDanmuClosed, showLiveInstantMessage and loadTransientMessages all
     * drive it, and onDestroy releases it.
     */
    private DanmuManager danmuController;
    /**
     * Starts open. It changes only through setDanmuClosed, and while it is true
     * loadTransientMessages returns without fetching anything.
     */
    private boolean danmuClosed = false;

    /**
     * hostOrSpeaker users send a stored text message carrying the live attributes for lectureId.
     * Everyone else sends a transient AVIMLiveInstantMessage comment that is not added to the list
     * here.
     */
    private void sendComment(String text) {
        if (hostOrSpeaker) {
            messageAgent.sendText(text, MessageHelper.buildCustomLiveMsgAttrs(lectureId));
        } else {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            // Sending a comment reopens danmu so the sender can see it. If danmu is already open,
            // setDanmuClosed returns early and shows no toast.
            setDanmuClosed(false);
            final AVIMLiveInstantMessage liveMessage = AVIMLiveInstantMessage.createNewComment(lectureId, text);
            messageAgent.sendTransientMessage(liveMessage, new MessageAgent.SendCallback() {
                @Override
                public void onStart(AVIMTypedMessage msg) {

                }

                @Override
                public void onSuccess(AVIMTypedMessage msg) {
                    // Only a server-accepted comment is republished through
                    // MessageHelper.sendEvent. The onStart and onError callbacks do nothing, so a
                    // failed comment leaves no mark in this fragment.
                    MessageHelper.sendEvent(liveMessage, conversation, -1);
                }

                @Override
                public void onError(AVIMTypedMessage msg, Exception e) {

                }
            });
        }

    }

    /**
     * Appends first, then either scrolls or shows the tip depending on atBottom, so the scroll
     * target already includes the new row.
     */
    private void showNewMessage(AVIMTypedMessage msg) {
        addMessageToList(msg);
        scrollOrShowTips();
    }

    /**
     * 正在播放语音
     */
    private AnimationDrawable playingAnimation;

    /**
     * Shows the floating button and swaps in the voice animation only when the button is not
     * already holding an AnimationDrawable, so repeated calls reuse the running drawable.
     */
    private void startPlayingAnimation() {
        playingBtn.setVisibility(View.VISIBLE);
        if (!(playingBtn.getDrawable() instanceof AnimationDrawable)) {
            playingBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_anim_voice_left));
        }
        playingAnimation = (AnimationDrawable) playingBtn.getDrawable();
        if (playingAnimation != null) {
            playingAnimation.start();
        }
    }

    /**
     * Safe to call when nothing was started: both steps are skipped while playingAnimation is
     * still null.
     */
    private void stopPlayingAnimation() {
        if (playingAnimation != null) {
            playingAnimation.stop();
        }

        if (playingBtn != null && playingAnimation != null) {
            // Rests the button on frame index 3 before hiding it, so the animation drawable needs
            // at least four frames.
            playingBtn.setImageDrawable(playingAnimation.getFrame(3));
            playingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the state is unchanged, so the toast and the danmu refresh happen only on
     * a real flip. For example, calling setDanmuClosed(false) while danmu is open does nothing.
     */
    private void setDanmuClosed(boolean closed) {
        if (danmuClosed == closed) {
            return;
        }

        this.danmuClosed = closed;
        String toastMsg;
        if (danmuClosed) {
            toastMsg = "弹幕已关闭";
        } else {
            toastMsg = "弹幕已打开";
        }

        ToastUtils.showToast(this.context, toastMsg);
        // The switcher's selected state mirrors "closed", so a selected switcher means danmu is
        // off.
        this.danmuSwitcherView.setSelected(this.danmuClosed);
        if (danmuClosed) {
            this.danmuController.clearViews();
        } else {
            this.danmuController.refresh();
        }
    }

    /**
     * Scans the adapter items linearly and returns the index of the first entry matching
     * playingMessage. Items with a non-null questionName are skipped even when they wrap the same
     * message. Returns -1 when nothing is playing or the message is not loaded.
     */
    private int findPlayingMessagePosition() {
        if (playingMessage == null) {
            return -1;
        }
        for (int i = 0; i < messageAdapter.getItems().size(); i++) {
            ExtraAVIMMessage msg = messageAdapter.getItems().get(i);
            if (msg.questionName == null && MessageHelper.isTheSameMessage(msg.message, playingMessage)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only category 5 reaches the danmu queue; instant messages of any other category are ignored
     * here.
     */
    private void handleLiveInstantMessage(AVIMLiveInstantMessage msg) {
        if (msg.getCategory() == 5) {
            showLiveInstantMessage(msg);
        }
    }

    /**
     * Converts the single message with the current last item as context, so the helper can compare
     * it with its predecessor. The insert range starts at the old item count: with 10 items and
     * one converted entry, it notifies (10, 1).
     */
    private void addMessageToList(AVIMTypedMessage message) {
        // Any arriving message replaces the loading or empty state with the list.
        liveLoadingLayout.setStatus(LoadingLayout.Success);

        List<AVIMTypedMessage> messageList = new ArrayList<>(1);
        messageList.add(message);
        ExtraAVIMMessage lastMessage = messageAdapter.getLastMessage();
        List<ExtraAVIMMessage> extraMessageList = MessageHelper.toLiveExtraAVIMMessages(messageList, lastMessage);
        int oriSize = messageAdapter.getItemCount();
        messageAdapter.appendToMessageList(extraMessageList);
        messageAdapter.updateShowTimeItem(extraMessageList, false, true);
        messageAdapter.notifyItemRangeInserted(oriSize, extraMessageList.size());
    }

    private void initDanmu() {
        this.danmuController = new DanmuManager();
        danmuController.init(context, danmuContainer);
        // Tapping a danmu item opens the full transient-message screen positioned at that item's
        // messageId.
        this.danmuController.setListener(this::openTransientMessages);
        danmuSwitcherView.setOnClickListener(this::onDanmuSwitchClick);
    }

    /**
     * Set in applyLiveDetail. Until then it is false, so sendComment treats the user as audience.
     */
    private boolean hostOrSpeaker;

    /**
     * Wires every view once per view creation. The pull-to-refresh header loads older history,
     * load-more is disabled, and the scroll listener keeps atBottom and the visible range current.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        initDanmu();
        liveLoadingLayout.setEmptyText(getResources().getString(R.string.no_live_msg_tips))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onLoadRetry);
        inputDialog = new LiveBottomInputDialog(context, 1);
        inputDialog.setSendMessageListener(this);
        messageInputBar.setModuleProxy(this);
        messageInputBar.setOnClickLivePPtListener(this);
        layoutManager = new LinearLayoutManager(context);
        liveDataListView.setLayoutManager(layoutManager);
        // A fixed size and disabled nested scrolling keep the list scrolling inside its own frame,
        // which the scroll listener's position math relies on.
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);
        RecyclerViewUtils.applyNoCangeAnim(liveDataListView);
        messageAdapter = new MessageItemAdapter(context, true, false, layoutManager);
        headerAdapter = new RecyclerAdapterWithHF(messageAdapter);
        headerAdapter.addFooterSpace(context, 5);
        // The adapter gets an empty list before it is attached, so count and append calls never
        // see a missing list.
        messageAdapter.setMessageList(new ArrayList<>());
        messageAdapter.resetRecycledViewPoolSize(liveDataListView);
        liveDataListView.setAdapter(headerAdapter);
        messageInputBar.setImConversationId(conversationId);
        ptrFrame.setHeaderView(new MessagePtrHeader(context));
        // Only pull-down exists: it fetches older pages, and new messages arrive by events instead
        // of load-more.
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setLoadMoreEnable(false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHistoryMessages();
            }
        });
        messageAdapter.setOnItemClickListener(this::onMessageItemClick);
        ptrFrame.setOnClickListener(this::onPtrFrameClick);
        playingBtn.setOnClickListener(this::scrollToPlayingMessage);
        newMsgTipsView.setOnClickListener(this::onNewMsgTipsClick);
        messageInputBar.setShowMaskListener(new MaskToggleListener(true));
        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only once scrolling settles on a non-empty list. The playing button is
                // hidden when nothing is playing or the playing row is fully visible, and shown
                // otherwise so the user can jump back to it.
                if (recyclerView.getLayoutManager().getItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int postion = findPlayingMessagePosition();
                    if (postion == -1) {
                        stopPlayingAnimation();
                    } else if (postion >= firstVisiblePosition && postion <= lastVisiblePosition) {
                        stopPlayingAnimation();
                    } else {
                        startPlayingAnimation();
                    }
                    // atBottom becomes true only when the last item is fully visible.
                    // scrollOrShowTips reads it to choose between auto-scrolling and showing the
                    // tip.
                    if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        atBottom = true;
                        newMsgTipsView.setVisibility(View.GONE);
                    } else {
                        atBottom = false;
                    }
                }
                // Any drag or fling collapses the input bar.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    messageInputBar.collapseInputBottomBar();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses completely visible positions, so a half-visible playing row still counts as
                // off-screen. When no item is fully visible, these return RecyclerView.NO_POSITION
                // (-1).
                lastVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        });

        instMsgBtn.setOnClickListener(this::onSendDanmuClick);
    }

    private void openTransientMessages(DanmuMessage danmuMessage) {
        // Passes the tapped danmu's messageId so the opened screen can locate it.
        AllLiveTransientMsgActivity.start(context, liveDetail, danmuMessage.messageId);
    }

    private void onDanmuSwitchClick(View view) {
        setDanmuClosed(!danmuClosed);
    }

    /**
     * setDanmuClosed takes the closed state, so a checked switch means danmu open.
     */
    private void onDanmuSwitchChanged(boolean isChecked) {
        setDanmuClosed(!isChecked);
    }

    private void onLoadRetry(View view) {
        reloadLiveData();
    }

    private void onMessageItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int pos) {
        messageInputBar.collapseInputBottomBar();
    }

    private void onPtrFrameClick(View view) {
        messageInputBar.collapseInputBottomBar();
    }

    /**
     * Puts the playing row 50dp below the top of the list, then hides the button because the row
     * is now in view.
     */
    private void scrollToPlayingMessage(View v) {
        int scrollPosition = findPlayingMessagePosition();
        layoutManager.scrollToPositionWithOffset(scrollPosition, PixelUtils.dp2px(50));
        stopPlayingAnimation();
    }

    private void onNewMsgTipsClick(View v) {
        // Hides the tip itself as well, because scrolling this way may not produce the idle-state
        // check that clears it.
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    /**
     * Checks in order: an ended live shows a toast that danmu can no longer be sent; a verified
     * user or paid member gets the input dialog; anyone else gets the verification prompt. The
     * last branch casts context, so context must be an Activity.
     */
    private void onSendDanmuClick(View view1) {
        if (liveEnded) {
            ToastUtils.showToast(this.context, "课堂直播已结束，不能再发送弹幕啦~~");
        } else if (UserUtils.isUserVerified(this.context) || UserUtils.isPaidMember(this.context)) {
            showReplayDialog();
        } else {
            Activity activity = (Activity) this.context;
            UserUtils.showCardVerifyOrWaiting(activity, "发言", activity.getString(R.string.lecture_card_verify_desc));
        }
    }

    private void showReplayDialog() {
        // Resets the type on every open. sendTextMsg sends type 1 text to postQuestion, not to
        // sendComment.
        inputDialog.setType(1);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }


    /**
     * Created once in onActivityCreated and kept if the view is recreated. applyLiveDetail sets
     * its cacheEnabled and messageTable, and its includeFailedMessages flag decides how
     * loadHistoryMessages applies a page.
     */
    private ChatMessageLoader presenter;


    /**
     * Each successful load replaces the danmu items as a whole; failures are ignored. It is called
     * after applyLiveDetail and after a DeleteInstantMsgSucEvent.
     */
    private void loadTransientMessages(){
        if (danmuClosed) {
            return;
        }
        presenter.loadDanmuMessages(context, conversationId, new RequestInf<List<DanmuMessage>>() {
            @Override
            public void loadSuccess(List<DanmuMessage> messages) {
                danmuController.setItems(messages);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }

            @Override
            public void addDispose(Disposable disposable) {

            }
        });

    }

    /**
     * Pages backwards from the oldest loaded item's timestamp. An empty list sends 0, while a list
     * whose first item has timestamp 5000 asks for messages before 5000.
     */
    private void loadHistoryMessages() {
        long timestamp = 0;
        if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
            ExtraAVIMMessage msg = messageAdapter.getItem(0);
            timestamp = msg.message.getTimestamp();
        }
        presenter.loadMessages(conversationId, timestamp, new ChatMessageLoader.MessagesCallback() {
            @Override
            public void onLoaded(List<ExtraAVIMMessage> messages) {
                ptrFrame.refreshComplete();
                if (!messages.isEmpty()) {
                    // On ordinary pages, when the top item and the last item of the new page are
                    // the same question, the top item is dropped before the prepend so that
                    // question is not listed twice.
                    if (!presenter.includeFailedMessages) {
                        if (MessageHelper.isTheSameQuestion(messageAdapter.getFirstMessage(),
                                messages.get(messages.size() - 1))) {
                            messageAdapter.remove(0);
                        }
                    }
                    messageAdapter.prependToMessageList(messages);
                    messageAdapter.updateShowTimeItem(messages, true, presenter.includeFailedMessages);
                    // A load that includes failed messages rebuilds the whole list and jumps to
                    // the bottom. An ordinary page is inserted at index 0, which keeps the current
                    // scroll position.
                    if (presenter.includeFailedMessages) {
                        messageAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    } else {
                        messageAdapter.notifyItemRangeInserted(0, messages.size());
                    }
                    if (presenter.includeFailedMessages) {
                        liveLoadingLayout.setStatus(LoadingLayout.Success);
                        // The flag is cleared after one successful page, so later pulls take the
                        // ordinary path.
                        presenter.includeFailedMessages = false;
                    }
                } else {
                    // An empty page shows the Empty state only when the list has nothing at all.
                    // Pulling past the start of a full list just ends the refresh.
                    if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
                        liveLoadingLayout.setStatus(LoadingLayout.Empty);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only a failing includeFailedMessages load switches to the Error layout with
                // retry; a failed pull ends the refresh silently.
                if (presenter.includeFailedMessages) {
                    liveLoadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * Fire-and-forget: the response is ignored, and the subscription goes into disposableManager
     * so it is disposed together with the fragment's other work.
     */
    private void markMaterialSent(String materialId) {
        disposableManager.add(RestClient.getInstance()
                .getLectureService()
                .markMaterialHasSent(materialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(rsp -> {
                }));
    }


    /**
     * Android recreates fragments through the empty constructor, so the live data travels in the
     * arguments Bundle under "LIVE_DETAIL_DATA".
     */
    public static VideoLiveRoomFragment newInstance(LiveDetailView liveData) {
        VideoLiveRoomFragment fragment = new VideoLiveRoomFragment();
        Bundle args = new Bundle();
        args.putParcelable("LIVE_DETAIL_DATA", liveData);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoLiveRoomFragment() {
        // Required empty public constructor
    }


    private void showLiveInstantMessage(AVIMLiveInstantMessage msg) {
        // Enqueues danmu without checking danmuClosed.
        danmuController.enqueue(MessageConverter.toLiveItem(msg));
    }


    public MessageItemAdapter messageAdapter;
    /**
     * Starts true, so messages arriving before any scroll auto-scroll to the end.
     */
    private boolean atBottom = true;
    /**
     * Set from the live data in applyLiveDetail. It blocks danmu sending and the tab callback in
     * setUserVisibleHint.
     */
    public boolean liveEnded;
    private RecyclerAdapterWithHF headerAdapter;
    private LinearLayoutManager layoutManager;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private static final OvershootInterpolator interpolator = new OvershootInterpolator(4);

    private void scrollToBottom() {
        // The negative offset shifts the last row up by 20dp from the top alignment. At a density
        // of 3 that is -60px.
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -PixelUtils.dp2px(20));
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        // May be called before the views are bound, so the loading layout is checked for null.
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(LoadingLayout.Success);
        }
        ExtraAVIMMessage extraMessage = new ExtraAVIMMessage(message);
        extraMessage.tempMsgId = message.getMessageId();
        messageAdapter.addMessage(extraMessage);
        List<ExtraAVIMMessage> list = new ArrayList<>(1);
        list.add(extraMessage);
        messageAdapter.updateShowTimeItem(list, false, true);
        // addMessage appends, so the new row sits at the last index.
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollToBottom();
    }

    @Override
    protected void sendAudioFile(String path) {
        // Audio and picture messages carry the same live attributes as host text, keyed by
        // lectureId.
        messageAgent.sendAudio(path, MessageHelper.buildCustomLiveMsgAttrs(lectureId));
    }

    @Override
    protected void sendPictureMessage(String path) {
        messageAgent.sendImage(path, MessageHelper.buildCustomLiveMsgAttrs(lectureId));
    }


    @Override
    protected void onLiveMaskShown() {
        MessageAudioControl.getInstance().stopAudio();
        stopPlayingAnimation();
    }

    /**
     * 如果没有滚动到底部，显示提示未读消息提示
     */
    public void scrollOrShowTips() {
        if (atBottom) {
            scrollToBottom();
        } else {
            // The tip shows and then dismisses itself after 5 (units chosen by AnimUtils). Its
            // Disposable is tracked so the pending dismissal is cancelled with the fragment.
            Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposableManager.add(disposable);
        }
    }

    /**
     * At most one listener is registered: joinConversation unregisters the previous one before
     * registering a new one.
     */
    private LiveMessageSyncer connectionListener;

    /**
     * The role must be read first, because cacheEnabled and the join decision depend on it.
     * Example: audience in an ended live do not join and only read history, and the leave-message
     * view stays visible but becomes unclickable. A host in an ended live joins and the loader
     * gets a MessageTblManager.
     */
    protected void applyLiveDetail(LiveDetailView liveData) {
        hostOrSpeaker = liveData.isHostOrSpeaker();
        presenter.cacheEnabled = hostOrSpeaker;
        notifyActivityTab(PixelUtils.dp2px(40));
        liveEnded = liveData.isLiveEnd();
        if (liveData.isLiveEnd()) {
            llLeaveMessage.setClickable(false);
            if (hostOrSpeaker) {
                joinConversation();
                presenter.messageTable =  new MessageTblManager();
            }
        } else {
            joinConversation();
        }

        if (hostOrSpeaker) {
            messageInputBar.setVisibility(View.VISIBLE);
            messageInputBar.setOnlyTextMode(false);
            messageInputBar.showDanmuSwitcherBtn(this::onDanmuSwitchChanged);
            messageInputBar.setDisplayMaterial(true);
            llLeaveMessage.setVisibility(View.GONE);
        } else {
            llLeaveMessage.setVisibility(View.VISIBLE);
            messageInputBar.setDisplayMaterial(false);
            messageInputBar.setVisibility(View.GONE);
            messageInputBar.setOnlyTextMode(true);
        }
        // Only the single host's userId is passed as a host id; speakers are not added.
        if (messageAdapter != null && liveData.host != null) {
            List<String> hostUserIds = new ArrayList<>();
            hostUserIds.add(liveData.host.userId);
            messageAdapter.setHostUserIds(hostUserIds);
        }
        // History and danmu are loaded only after the join decision and the UI mode are settled.
        reloadLiveData();
        loadTransientMessages();
    }

    public void joinConversation() {
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
        }
        connectionListener = new LiveMessageSyncer(this);
        ChatManager.getInstance().registerConnectionListener(connectionListener);
        // The join Disposable goes into disposableManager so a pending join is cancelled with the
        // fragment.
        Disposable joinDisposable = LeanchatUtils.tryToJoinConversation(conversation);
        disposableManager.add(joinDisposable);
    }


    @Override
    protected void reloadLiveData() {
        // Collapses input and shows Loading before fetching, then lets loadHistoryMessages pick
        // the paging timestamp from the current list.
        messageInputBar.collapseInputBottomBar();
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHistoryMessages();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener that survived a view recreation is registered again here.
        if (connectionListener != null) {
            ChatManager.getInstance().registerConnectionListener(connectionListener);
        }
        // The loader must exist before initViews and applyLiveDetail use it. Its subscriptions go
        // into the fragment's disposableManager.
        if (presenter == null) {
            presenter = new ChatMessageLoader();
            presenter.disposables = disposableManager;
        }
        initViews();
        if (liveDetail != null) {
            applyLiveDetail(liveDetail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.video_live_room_fragment, container, false);
        // The unbinder is kept so the bound views can be released when the view goes away.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (this.danmuController != null) {
            this.danmuController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops any active recording and audio and leaves the conversation. The quit result is
        // ignored.
        messageInputBar.stopRecording();
        conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {

            }
        });
        MessageAudioControl.getInstance().stopAudio();
        super.onDestroyView();
    }

    private AVIMTypedMessage playingMessage;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayingMsgEvent event) {
        playingMessage = event.message;
        if (playingMessage != null && playingMessage instanceof AVIMAudioMessage) {
            AVIMAudioMessage audioMessage = (AVIMAudioMessage) playingMessage;
            StatsManager.getInstance().onListenLectureAudioEvent(lectureId, Math.round(audioMessage.getDuration() * 1000));
        }

        int scrollPosition = findPlayingMessagePosition();
        if (scrollPosition == -1) {
            stopPlayingAnimation();
            return;
        }



        // Uses the same rule as the scroll listener: the button is hidden when the playing row is
        // fully visible and shown when it is off-screen.
        if (scrollPosition >= firstVisiblePosition && scrollPosition <= lastVisiblePosition) {
            stopPlayingAnimation();
        } else {
            startPlayingAnimation();
        }
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the latest message above the expanded input panel.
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
    protected void prepareMediaPick() {
        messageInputBar.collapseInputBottomBar();
    }

    @Override
    public void sendTextMsg(String content, int dialogType) {
        if (dialogType == 1) {
            postQuestion(content, questionView -> EventBus.getDefault().post(new PostNewQuestionEvent(questionView)));
        } else {
            sendComment(content);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab callback is skipped once the live has ended. applyLiveDetail calls it
        // regardless.
        if (!liveEnded) {
            notifyActivityTab(PixelUtils.dp2px(40));
        }
    }

    @Override
    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {

        final String tempId = taskResult.tempId;
        final AVIMTypedMessage sentMessage = taskResult.result;
        int position = messageAdapter.findItemByTempMsgId(tempId);
        ExtraAVIMMessage extraMessage = null;
        if (position != -1) {
            extraMessage = messageAdapter.getItem(position);
        }
        if (taskResult.isSuccess) {

            if (sentMessage.getMessageType() == -1) {
                messageInputBar.collapseInputBottomBar();
            }
            sentMessage.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> attrs = MessageHelper.getMsgAttrs(sentMessage);
            // Only messages built in onEvent(MaterialView) carry materialId, so only those show
            // the toast and trigger the server mark.
            if (attrs != null && attrs.containsKey("materialId")) {
                ToastUtils.showToast(context, "发送成功~");
                markMaterialSent((String) attrs.get("materialId"));
            }
            presenter.removeMessage(sentMessage, tempId);
        } else {
            presenter.saveMessage(sentMessage);
            sentMessage.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);

        }
        // The sent message replaces the placeholder's message, so the row redraws with the
        // server's status.
        if (extraMessage != null) {
            extraMessage.message = sentMessage;
        }
        if (position != -1) {
            messageAdapter.notifyItemChanged(position);
        }
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent imTypeMessageEvent) {
        if (imTypeMessageEvent == null) {
            return;
        }

        if (!conversationId.equals(imTypeMessageEvent.conversation.getConversationId())) {
            return;
        }

        if (imTypeMessageEvent.message instanceof AVIMLiveInstantMessage) {
            handleLiveInstantMessage((AVIMLiveInstantMessage) imTypeMessageEvent.message);
        }

        if (TextUtils.equals(imTypeMessageEvent.message.getFrom(), UserUtils.getCurrentUserId())) {
            return;
        }

        if (imTypeMessageEvent.message.getMessageType() < 100) {
            showNewMessage(imTypeMessageEvent.message);
        }
    }

    @Subscribe
    public void onEvent(DeleteInstantMsgSucEvent event) {
        // The danmu set is reloaded from the server after an instant message is deleted.
        loadTransientMessages();
    }

    @Subscribe
    public void onEvent(ShowLectureGuideEvent event) {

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
        if (messageInputBar != null) {
            if (messageInputBar.stopAndSendRecording()) {
                messageInputBar.collapseInputBottomBar();
                EventBus.getDefault().post(new StopAndSendSuccEvent());
            }
        }
    }
}
