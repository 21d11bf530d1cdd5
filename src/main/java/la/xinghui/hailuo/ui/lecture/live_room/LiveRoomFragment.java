/*
 * Runs a live lecture room: one chat conversation's messages appear in a pull-to-refresh list,
 * transient instant messages (likes, comments, votes) feed a danmu overlay, and a vote panel, like
 * counter and "now playing" audio button sit on top. onCreateView binds the views, then
 * onActivityCreated builds the message loader once, wires the views in initViews, and calls
 * bindLectureDetail, which joins the conversation and starts the first history load. Incoming
 * messages arrive through EventBus handlers. Instant messages go to the danmu and like/vote logic,
 * and other messages are appended to the list. Outgoing messages are inserted at once by
 * prepareSending under a temporary id and updated in onTaskResult when the send finishes. The
 * scroll listener keeps firstVisiblePosition, lastVisiblePosition and autoScrollToBottom current,
 * and the playing-button and new-message-tip logic read them.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.event.ShowLectureGuideEvent;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureMsgSendStatusEvent;
import la.xinghui.hailuo.entity.event.lecture.ToggleDanmuEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.lecture.AllLectureTransientMsgActivity;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.LectureDialogHelper;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.live_room.view.SuperLikeHelper;
import la.xinghui.hailuo.ui.lecture.view.LectureRoomVoteView;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.ui.view.danmu.DanmuManager;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.store.KeyValRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * lectureId, lectureDetail, conversation, conversationId, messageAgent, inputDialog,
 * disposableManager and unbinder are inherited rather than declared here, so their setup must
 * happen before onActivityCreated uses them.
 */
public class LiveRoomFragment extends BaseLectureFragment {
    public MessageItemAdapter messageAdapter;
    /**
     * While true, bindLectureDetail leaves the input bar and leave-message area untouched and
     * setUserVisibleHint skips showMessage.
     */
    public boolean isPaused;
    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;
    @BindView(R.id.ll_leave_message)
    View llLeaveMessage;
    @BindView(R.id.like_num_tv)
    TextView likeNumTv;
    @BindView(R.id.ll_like_lecture)
    LinearLayout llLikeLecture;
    @BindView(R.id.new_msg_tips_view)
    TextView newMsgTipsView;
    @BindView(R.id.playingBtn)
    ImageButton playingBtn;
    @BindView(R.id.live_data_list_view)
    RecyclerView liveDataListView;
    @BindView(R.id.live_message_input_bar)
    InputBottomBar messageInputBar;
    @BindView(R.id.live_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.super_like_layout)
    SuperLikeLayout superLikeLayout;
    @BindView(R.id.send_gift_icon)
    TextView sendGiftIcon;
    @BindView(R.id.gift_view)
    GiftView giftView;
    @BindView(R.id.lr_vote_view)
    LectureRoomVoteView lectureRoomVoteView;
    @BindView(R.id.post_question_btn)
    TextView postQuestionBtn;
    @BindView(R.id.inst_msg_btn)
    TextView instMsgBtn;
    @BindView(R.id.danmuContainer)
    LinearLayout danmuContainer;
    /**
     * Tension 4 makes the like button overshoot its 0.95 target noticeably during the 80 ms press
     * animation.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
    /**
     * Wraps messageAdapter and only adds a footer, so messageAdapter positions equal RecyclerView
     * positions for the message rows.
     */
    private RecyclerAdapterWithHF headerFooterAdapter;
    private AnimationDrawable playingAnimation;
    /**
     * Last message reported by PlayingMsgEvent; null means nothing is playing and
     * findPlayingMsgPosition then returns -1.
     */
    private AVIMTypedMessage playingMessage;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true so the first messages follow the bottom; the scroll listener clears it when the
     * user stops anywhere but the last item.
     */
    private boolean autoScrollToBottom = true;
    private boolean isDanmuClosed = false;
    /**
     * Both positions come from the completely-visible queries in onScrolled and stay 0 until the
     * first scroll callback; -1 means no row is fully visible.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private boolean isHostOrSpeaker;
    /**
     * Taps not yet confirmed as sent; grows on every tap in onLikeClick and shrinks only by the
     * amount a successful send carried.
     */
    private int pendingLikeCount;
    /**
     * Displayed like total; seeded from lectureDetail and raised by own taps and by like
     * increments from other users.
     */
    private int likeNum;
    /**
     * Launch point for the like animation, computed lazily on the first tap; -1 marks "not
     * computed yet".
     */
    private int superLikeX = -1, superLikeY = -1;
    /**
     * Created once and registered with ChatManager in bindLectureDetail; onDestroy unregisters it
     * and nulls it.
     */
    private ConnectionSyncListener connectionListener;
    /**
     * Built once in onActivityCreated so it survives view recreation; its enabled flag marks the
     * first history load, which loadHistoryMessages switches off after it succeeds.
     */
    private LiveMessageLoader messageLoader;
    private DanmuManager danmuController;
    @BindView(R.id.danmu_switcher_view)
    ImageView danmuSwitcherView;
    @BindView(R.id.post_qa_guide_img)
    ImageView postQaGuideImg;

    /**
     * Sends every like collected since the last successful send as one message. The sent count
     * is subtracted from pendingLikeCount only on success, so after a failed send the count
     * carries over into the next message.
     */
    private void sendLikeMessage(Object x) throws Exception {
        // Snapshot the count because taps keep arriving while the send is in flight: with 5
        // pending, 2 more taps make 7, and the success callback subtracts only the 5 sent, leaving
        // 2.
        final int sentLikeCount = pendingLikeCount;
        final AVIMLectureInstantMessage instantMessage = AVIMLectureInstantMessage.createLikeMessage(lectureId, sentLikeCount);
        messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                MessageHelper.sendEvent(message, conversation, -1);
                pendingLikeCount -= sentLikeCount;
            }
        });
    }

    /**
     * The same bottom dialog serves both buttons; only its type changes, and a dialog already on
     * screen is just retyped, not shown twice.
     */
    private void showInstMsgDialog(View v) {
        inputDialog.setType(1);
        if (!inputDialog.isShowing()) inputDialog.show();
    }

    private void showPostQuestionDialog(View v) {
        inputDialog.setType(0);
        if (!inputDialog.isShowing()) inputDialog.show();
    }

    /**
     * Hides the guide image and lowers the stored guide-tip counter for the current user.
     */
    private void onPostQaGuideClick(View v) {
        postQaGuideImg.setVisibility(View.GONE);
        AppPreferences.forCurrentUser(activity).reduceLectureGuideTips();
    }

    private void onSendGiftClick(View v) {
        LectureDialogHelper.showGiftDialog(activity, lectureId, giftView, messageAgent);
    }

    private void onReloadClick(View v) {
        reloadMessages();
    }

    private void onMessageItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        messageInputBar.collapseInputBottomBar();
    }

    private void onListClick(View v) {
        messageInputBar.collapseInputBottomBar();
    }

    /**
     * Brings the playing message to 50 dp below the top of the list, then hides the button since
     * the message is now in view.
     */
    private void onPlayingBtnClick(View v) {
        final int playingMsgPosition = findPlayingMsgPosition();
        layoutManager.scrollToPositionWithOffset(playingMsgPosition, PixelUtils.dp2px(50));
        hidePlayingButton();
    }

    /**
     * delayTime doubles as a mode switch: any positive delay goes through showVote, animated when
     * showAnim is set, while 0 only replaces the data on the panel already shown. Listeners are
     * rebound after each load.
     */
    private void showVoteDetail(String postVoteId, long delayTime, boolean showAnim, VoteDetailResponse res) throws Exception {
        lectureRoomVoteView.setVisibility(View.VISIBLE);
        VoteDataView voteDetail = res.detail;
        voteDetail.postVoteId = postVoteId;
        if (delayTime > 0) {
            lectureRoomVoteView.showVote(res.title, voteDetail, showAnim);
        } else {
            lectureRoomVoteView.setVoteData(res.title, voteDetail);
        }
        bindVoteListeners();
    }

    /**
     * The cancel button of the resume dialog drops the saved listening id for this lecture.
     */
    private void clearPlayHistory(KeyValRepository keyValRepository, NormalDialog dialog) {
        keyValRepository.removeLisId(lectureId);
        dialog.dismiss();
    }

    /**
     * firstVisiblePosition is set by hand so that the playing-button check triggered by the new
     * playback sees the target as visible before onScrolled reports the new range. Comment audio
     * is stopped first so only the playlist plays.
     */
    private void playFromLastPos(NormalDialog normalDialog, int audioMsgPosition) {
        normalDialog.dismiss();
        layoutManager.scrollToPositionWithOffset(audioMsgPosition, PixelUtils.dp2px(50));
        firstVisiblePosition = audioMsgPosition;
        ChatManager.getInstance().getChatManagerAdapter().stopCommentAudio();
        final PlayListAudioControl instance = PlayListAudioControl.getInstance();
        PlayListAudioControl.getInstance().setAdapter(messageAdapter);
        instance.startPlayAudio(audioMsgPosition, null);
    }

    /**
     * After a successful vote the panel shows the returned results, and a click-vote instant
     * message is broadcast; it reaches the local danmu only once the send succeeds.
     */
    private void onVotePosted(LectureService.VoteForm voteForm, VoteDetailResponse res) throws Exception {
        lectureRoomVoteView.bindVoteData(res.title, res.detail, true);
        String voteId = voteForm.voteId;
        AVIMLectureInstantMessage instantMessage = AVIMLectureInstantMessage.createClickVoteInstMsg(lectureId, voteId);
        messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                danmuController.enqueue(MessageConverter.toLectureItem(instantMessage));
            }
        });
    }

    /**
     * Linear scan over the adapter that skips items with a questionName and compares the rest with
     * playingMessage. The returned index is usable directly as a list position, because the
     * wrapper adds no header.
     */
    private int findPlayingMsgPosition() {
        if (playingMessage == null) return -1;
        for (int i = 0; i < messageAdapter.getItems().size(); i++) {
            ExtraAVIMMessage item = messageAdapter.getItems().get(i);
            if (item.questionName == null) {
                if (MessageHelper.isTheSameMessage(item.message, playingMessage)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only reached for instant messages from other users. Category 3 adds its like increment: 998
     * plus 5 gives 1003, which updateLikeNum shows as the over-limit text. Category 6 replaces the
     * current vote id, null included, and loads it with a 1 ms delay so showVote is used without
     * animation. Category 7 reloads with delay 0, and only when it is about the current vote and
     * the panel is expanded and in vote mode.
     */
    private void handleInstantMessage(AVIMLectureInstantMessage instantMessage) {
        switch (instantMessage.getCategory()) {
            case 3:
                int increaseNum = instantMessage.getIncreaseLikeNum();
                likeNum += increaseNum;
                updateLikeNum();
                break;
            case 6:
                String voteId = instantMessage.getVoteId();
                lectureDetail.voteId = voteId;
                if (voteId != null) {
                    loadVoteDetail(voteId, 1, false);
                }
                break;
            case 7:
                String postVoteId = instantMessage.getVoteId();
                if (postVoteId != null && postVoteId.equals(lectureDetail.voteId) && lectureRoomVoteView.isExpanded() && lectureRoomVoteView.isVote()) {
                    loadVoteDetail(postVoteId, 0, false);
                }
                break;
        }
    }

    /**
     * The conversion gets the current last message as context and may return more than one item,
     * so the inserted range uses conts.size() from the count taken before appending. Audio items
     * are also queued in the shared playlist.
     */
    private void appendMessage(AVIMTypedMessage message) {
        liveLoadingLayout.setStatus(LoadingLayout.Success);
        List<AVIMTypedMessage> newMessages = new ArrayList<>(1);
        newMessages.add(message);
        List<ExtraAVIMMessage> conts = MessageHelper.toLiveExtraAVIMMessages(newMessages, messageAdapter.getLastMessage());
        int posStart = messageAdapter.getItemCount();
        messageAdapter.appendToMessageList(conts);
        messageAdapter.updateShowTimeItem(conts, false, true);
        messageAdapter.notifyItemRangeInserted(posStart, conts.size());
        PlayListAudioControl.getInstance().addAudioMessages(conts);
    }

    /**
     * Skipped while the danmu is closed; a successful load replaces the danmu items and failures
     * are ignored.
     */
    private void loadDanmuList() {
        if (isDanmuClosed) return;
        messageLoader.loadDanmuMessages(activity, lectureId, new RequestInf<List<DanmuMessage>>() {
            @Override
            public void loadSuccess(List<DanmuMessage> items) {
                danmuController.setItems(items);
            }

            @Override
            public void addDispose(Disposable d) {
            }

            @Override
            public void loadFailed(Throwable e) {
            }
        });
    }

    /**
     * Categories 3 to 7 become danmu items; every other category is dropped. Own messages pass
     * through here too.
     */
    private void dispatchToDanmu(AVIMLectureInstantMessage m) {
        switch (m.getCategory()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                danmuController.enqueue(MessageConverter.toLectureItem(m));
                break;
            default:
                break;
        }
    }

    /**
     * Pages backwards from the first shown message's timestamp; 0 is passed when the list is
     * empty.
     */
    private void loadHistoryMessages() {
        long maxTs = 0;
        if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
            final AVIMTypedMessage firstMsg = messageAdapter.getItem(0).message;
            maxTs = MessageHelper.getMsgTimestamp(firstMsg);
        }
        messageLoader.loadHistory(lectureId, maxTs, conversationId, new LiveMessageLoader.MsgLoadCallback() {
            @Override
            public void onLoaded(List<ExtraAVIMMessage> newMessages) {
                ptrFrame.refreshComplete();
                if (!newMessages.isEmpty()) {
                    // On later pages the oldest shown item and the newest loaded item can be the
                    // same question; the shown copy is removed so the prepend does not duplicate
                    // it.
                    if (!messageLoader.enabled && MessageHelper.isTheSameQuestion(messageAdapter.getFirstMessage(), newMessages.get(newMessages.size() - 1))) {
                        messageAdapter.remove(0);
                    }
                    messageAdapter.prependToMessageList(newMessages);
                    messageAdapter.updateShowTimeItem(newMessages, true, messageLoader.enabled);
                    // The first load redraws everything, jumps to the newest message and offers to
                    // resume audio; later pages insert at the top so the current reading position
                    // is kept.
                    if (messageLoader.enabled) {
                        messageAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        askPlayFromLastPos();
                    } else {
                        messageAdapter.notifyItemRangeInserted(0, newMessages.size());
                    }
                    if (messageLoader.enabled) {
                        liveLoadingLayout.setStatus(LoadingLayout.Success);
                        messageLoader.enabled = false;
                    }
                } else if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
                    liveLoadingLayout.setStatus(LoadingLayout.Empty);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the first load shows the error state; a failed pull-to-refresh just
                // releases the header.
                if (messageLoader.enabled) {
                    liveLoadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrame.refreshComplete();
            }
        });
    }

    private void bindVoteListeners() {
        lectureRoomVoteView.setOnPostVoteListener((v, voteForm) -> onPostVote(v, voteForm));
        lectureRoomVoteView.setOnVoteCloseListener((v, open) -> onVoteStateChanged(v, open));
    }

    /**
     * A null id hides the panel. Otherwise the detail request is delayed by delayTime
     * milliseconds, delivered on the main thread, and errors are dropped silently. Callers use
     * 1000 for the animated first show, 1 for a vote started by someone else, and 0 for refreshes.
     */
    private void loadVoteDetail(String postVoteId, long delayTime, boolean show) {
        if (postVoteId == null) {
            lectureRoomVoteView.setVisibility(View.GONE);
        } else {
            addDisposable(RestClient.getInstance().getLectureService().voteDetail(postVoteId)
                    .delay(delayTime, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.<VoteDetailResponse>io_main())
                    .subscribe((res) -> showVoteDetail(postVoteId, delayTime, show, res),
                            (error) -> {
                            }));
        }
    }

    /**
     * Must run before loadDanmuList and any instant message handling, since those use
     * danmuController without a null check.
     */
    private void initDanmu() {
        danmuController = new DanmuManager();
        danmuController.init(activity, danmuContainer);
        danmuController.setListener((t) -> onDanmuClick(t));
        danmuSwitcherView.setOnClickListener((v) -> onDanmuSwitchClick(v));
    }

    /**
     * Fire-and-forget report that a material or vote was used; success and failure are both
     * ignored.
     */
    private void markMaterialSent(String materialId) {
        disposableManager.add(RestClient.getInstance().getLectureService().markMaterialHasSent(materialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((res) -> {
                }, (error) -> {
                }));
    }

    /**
     * The lecture detail is passed as a Parcelable argument under the key "LECTURE_DATA".
     */
    public static LiveRoomFragment newInstance(LectureDetailView lectureDetail) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("LECTURE_DATA", lectureDetail);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Wires every view once per view creation; bindLectureDetail relies on the adapter, loader
     * links and danmu set up here.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        initDanmu();
        liveLoadingLayout.setEmptyText(getResources().getString(R.string.no_live_msg_tips))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener((v) -> onReloadClick(v));
        // The dialog reports text back through sendTextMsg on this fragment.
        inputDialog = new LiveBottomInputDialog(activity, 1);
        inputDialog.setSendMessageListener(this);
        messageInputBar.setModuleProxy(this);
        messageInputBar.setOnLiveRecordListener(this);
        messageInputBar.setOnClickLivePPtListener(this);
        messageInputBar.setOnClickLiveVoteListener(this);
        layoutManager = new LinearLayoutManager(activity);
        liveDataListView.setLayoutManager(layoutManager);
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);
        RecyclerViewUtils.applyNoCangeAnim(liveDataListView);
        messageAdapter = new MessageItemAdapter(activity, true, false, layoutManager);
        headerFooterAdapter = new RecyclerAdapterWithHF(messageAdapter);
        headerFooterAdapter.addEmptyFooter(activity, 5);
        messageAdapter.setMessageList(new ArrayList<>());
        messageAdapter.resetRecycledViewPoolSize(liveDataListView);
        liveDataListView.setAdapter(headerFooterAdapter);
        messageInputBar.setImConversationId(conversationId);
        ptrFrame.setHeaderView(new MessagePtrHeader(activity));
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLoadMoreEnable(false);
        // Pulling down loads the next older page of history.
        ptrFrame.setPtrHandler(new la.xinghui.ptr_lib.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHistoryMessages();
            }
        });
        messageAdapter.setOnItemClickListener((adapter, holder, position) -> onMessageItemClick(adapter, holder, position));
        ptrFrame.setOnClickListener((v) -> onListClick(v));
        playingBtn.setOnClickListener((v) -> onPlayingBtnClick(v));
        newMsgTipsView.setOnClickListener((v) -> onNewMsgTipsClick(v));
        superLikeLayout.setProvider(SuperLikeHelper.createProvider(activity));
        // doOnNext runs on every tap for instant feedback, while debounce waits until taps pause
        // for one second and emits once, so a burst of taps becomes one like message. debounce
        // emits on a background scheduler, hence the switch back to the main thread.
        com.jakewharton.rxbinding2.view.RxView.clicks(llLikeLecture)
                .doOnNext((o) -> onLikeClick(o))
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((x) -> sendLikeMessage(x));
        messageInputBar.setShowMaskListener(new MaskController(true));
        // When scrolling stops, the playing button is re-evaluated against the fully visible
        // range, and auto-follow is switched on only if the last row is fully visible.
        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int playingMsgPosition = findPlayingMsgPosition();
                        if (playingMsgPosition == -1) {
                            hidePlayingButton();
                        } else if (!(playingMsgPosition >= firstVisiblePosition && playingMsgPosition <= lastVisiblePosition)) {
                            showPlayingButton();
                        } else {
                            hidePlayingButton();
                        }
                        // keep following new messages only while the list rests at its end
                        if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            autoScrollToBottom = true;
                            if (newMsgTipsView != null) {
                                newMsgTipsView.setVisibility(View.GONE);
                            }
                        } else {
                            autoScrollToBottom = false;
                        }
                    }
                }
                // Any drag or fling collapses the input bar.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (messageInputBar != null) {
                        messageInputBar.collapseInputBottomBar();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Completely visible positions are used, so a partly visible playing message still
                // counts as off screen.
                lastVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
            }
        });
        instMsgBtn.setOnClickListener((v) -> showInstMsgDialog(v));
        postQuestionBtn.setOnClickListener((v) -> showPostQuestionDialog(v));
        postQaGuideImg.setOnClickListener((v) -> onPostQaGuideClick(v));
        sendGiftIcon.setOnClickListener((v) -> onSendGiftClick(v));
    }

    /**
     * Cancelling first lets rapid taps restart the press effect from 0.85; after the 80 ms
     * animation ends the scale snaps back to full size.
     */
    private void animateLikeButton(final View v) {
        v.animate().cancel();
        v.setScaleX(0.85f);
        v.setScaleY(0.85f);
        v.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(80)
                .setInterpolator(overshootInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                }).start();
    }

    /**
     * Looks up the stored listening id for this lecture in the loaded messages. If found, the
     * dialog's first button (cancel) clears the id and the second (confirm) resumes playback
     * there.
     */
    private void askPlayFromLastPos() {
        KeyValRepository keyValRepository = new KeyValRepository();
        final String lisId = keyValRepository.getLisId(lectureId);
        final int audioMsgPosition = messageAdapter.findAudioMsgPosition(lisId);
        if (audioMsgPosition != -1) {
            final NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activity, getString(R.string.play_from_last_pos),
                    getString(R.string.cancel_txt), getString(R.string.common_sure));
            normalDialog.setOnBtnClickL(() -> clearPlayHistory(keyValRepository, normalDialog),
                    () -> playFromLastPos(normalDialog, audioMsgPosition));
        }
    }

    private void onPostVote(LectureVoteView v, LectureService.VoteForm voteForm) {
        postVote(voteForm);
    }

    /**
     * The result goes to onVotePosted; on failure a toast asks the user to retry.
     */
    private void postVote(LectureService.VoteForm voteForm) {
        addDisposable(RestClient.getInstance()
                .getLectureService()
                .postVote(voteForm)
                .compose(RxUtils.io_main())
                .subscribe((res) -> onVotePosted(voteForm, res),
                        (error) -> {
                            ToastUtils.showToast(activity, "投票失败，请重试");
                        }));
    }

    /**
     * Scrolls to the last message row with a -20 dp offset.
     */
    private void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -PixelUtils.dp2px(20));
    }

    private void onVoteStateChanged(View v, boolean open) {
        // Opening a vote view refreshes the current vote with delay 0, so the shown data is
        // updated instead of animated in again.
        if (open && lectureRoomVoteView.isVote()) {
            loadVoteDetail(lectureDetail.voteId, 0, false);
        }
    }

    /**
     * Hosts and speakers send a persistent text, tagged with the current material id when one is
     * set. Everyone else sends a transient comment after the dialog closes; it reopens the danmu
     * unless its category is 3 and is posted as an event only once the send succeeds.
     */
    private void sendTextComment(String content) {
        if (isHostOrSpeaker) {
            Map<String, Object> attrs = MessageHelper.buildCustomMsgAttrs(lectureId);
            if (messageAgent.getAttrMaterialId() != null) {
                attrs.put("materialId", messageAgent.getAttrMaterialId());
            }
            messageAgent.sendText(content, attrs);
        } else {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            final AVIMLectureInstantMessage instantMessage = AVIMLectureInstantMessage.createNewComment(lectureId, content);
            if (instantMessage.getCategory() != 3) setDanmuClosed(false);
            messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {
                @Override
                public void onSuccess(AVIMTypedMessage message) {
                    MessageHelper.sendEvent(instantMessage, conversation, -1);
                }
            });
        }
    }

    /**
     * Up to 999 the exact number is shown; from 1000 on a fixed string resource replaces it.
     */
    private void updateLikeNum() {
        if (likeNum < 1000) {
            likeNumTv.setText(String.valueOf(likeNum));
        } else {
            likeNumTv.setText(R.string.exceed_max_like_num);
        }
    }

    private void onDanmuClick(DanmuMessage t) {
        AllLectureTransientMsgActivity.start(activity, lectureDetail, t.messageId);
    }

    /**
     * Auto-follows the new message or shows the new-message tip, depending on autoScrollToBottom.
     */
    private void onNewMessage(AVIMTypedMessage message) {
        appendMessage(message);
        scrollOrShowNewTips();
    }

    /**
     * Installs the animated voice drawable only if the button doesn't already hold an
     * AnimationDrawable, then keeps a reference so hidePlayingButton can stop it.
     */
    private void showPlayingButton() {
        playingBtn.setVisibility(View.VISIBLE);
        if (!(playingBtn.getDrawable() instanceof AnimationDrawable)) {
            playingBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_anim_voice_left));
        }
        playingAnimation = (AnimationDrawable) playingBtn.getDrawable();
        if (playingAnimation != null) {
            playingAnimation.start();
        }
    }

    private void onDanmuSwitchClick(View v) {
        setDanmuClosed(!isDanmuClosed);
    }

    /**
     * Stops the animation and leaves frame 3 as the still image. Until showPlayingButton has run
     * once playingAnimation is null, so the button is left as it is.
     */
    private void hidePlayingButton() {
        if (playingAnimation != null) {
            playingAnimation.stop();
        }
        if (playingBtn != null && playingAnimation != null) {
            playingBtn.setImageDrawable(playingAnimation.getFrame(3));
            playingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the state is unchanged, so the toast appears only on real changes.
     * Closing clears the shown danmu views and opening refreshes them; the selected state of the
     * switch mirrors "closed".
     */
    private void setDanmuClosed(boolean closed) {
        if (isDanmuClosed == closed) return;
        isDanmuClosed = closed;
        String tipText = closed ? "弹幕已关闭" : "弹幕已打开";
        ToastUtils.showToast(activity, tipText);
        danmuSwitcherView.setSelected(isDanmuClosed);
        if (isDanmuClosed) {
            danmuController.clearViews();
        } else {
            danmuController.refresh();
        }
    }

    /**
     * The input bar's switch reports "on" as checked, so it is inverted into the closed flag.
     */
    private void onDanmuSwitch(boolean isChecked) {
        setDanmuClosed(!isChecked);
    }

    private void onNewMsgTipsClick(View v) {
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    /**
     * Every tap updates the counter and plays feedback at once; the network send is batched by the
     * debounce in initViews.
     */
    private void onLikeClick(Object o) throws Exception {
        ScreenUtils.performHapticFeedback(llLikeLecture);
        animateLikeButton(llLikeLecture);
        pendingLikeCount++;
        likeNum++;
        updateLikeNum();
        // launch point: centre of the like button, relative to the super like layout
        if (superLikeX == -1 || superLikeY == -1) {
            // The point is cached on the first tap. X stays a screen coordinate and only Y is
            // shifted into the layout: a button at (100, 1500) sized 80×60 with the layout top at
            // 300 gives x 140, y 1230.
            int[] likeLoc = new int[2];
            int[] msgLoc = new int[2];
            llLikeLecture.getLocationOnScreen(likeLoc);
            superLikeLayout.getLocationOnScreen(msgLoc);
            superLikeX = likeLoc[0] + llLikeLecture.getWidth() / 2;
            superLikeY = likeLoc[1] - msgLoc[1] + llLikeLecture.getHeight() / 2;
        }
        superLikeLayout.launch(superLikeX, superLikeY);
    }

    /**
     * Only the host sends plain attributes; speakers and others attach the pptTimeLines in the
     * audio attributes.
     */
    @Override
    protected void sendAudioFile(String path) {
        if (lectureDetail != null && lectureDetail.isHost()) {
            messageAgent.sendAudio(path, MessageHelper.buildCustomMsgAttrs(lectureId));
        } else {
            messageAgent.sendAudio(path, MessageHelper.buildLectureAudioMsgAttrs(lectureId, pptTimeLines));
        }
    }

    @Override
    protected void sendImageFile(String imgPath) {
        messageAgent.sendImage(imgPath, MessageHelper.buildCustomMsgAttrs(lectureId));
    }

    /**
     * Showing the mask stops playlist audio, so the playing button is hidden as well.
     */
    @Override
    protected void onMaskShown() {
        PlayListAudioControl.getInstance().stopAudio();
        hidePlayingButton();
    }

    /**
     * With auto-follow off, the tip slides in and dismisses itself; its disposable is tracked so
     * it is cancelled with the fragment.
     */
    public void scrollOrShowNewTips() {
        if (autoScrollToBottom) {
            scrollToBottom();
        } else {
            Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposableManager.add(disposable);
        }
    }

    /**
     * A vote cast on the slide page is mirrored here only when it belongs to the current vote: the
     * panel shows the results and a click-vote message is broadcast, reaching the local danmu on
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelfVoteFromPptPage(VoteDetailResponse res) {
        if (res == null || lectureDetail == null) return;
        if (lectureDetail.voteId != null && lectureDetail.voteId.equals(res.detail.postVoteId)) {
            lectureRoomVoteView.bindVoteData(res.title, res.detail, true);
            String postVoteId = res.detail.postVoteId;
            final AVIMLectureInstantMessage instantMessage = AVIMLectureInstantMessage.createClickVoteInstMsg(
                    lectureId, postVoteId);
            messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {
                @Override
                public void onSuccess(AVIMTypedMessage message) {
                    danmuController.enqueue(MessageConverter.toLectureItem(instantMessage));
                }
            });
        }
    }

    /**
     * Events for other conversations are ignored; isIgnore true closes the danmu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleToggleDanmuEvent(ToggleDanmuEvent toggleDanmuEvent) {
        if (conversationId.equals(toggleDanmuEvent.convId)) {
            setDanmuClosed(toggleDanmuEvent.isIgnore);
        }
    }

    /**
     * Shows the loading state before fetching, so the status callbacks in loadHistoryMessages have
     * something to replace.
     */
    @Override
    protected void reloadMessages() {
        messageInputBar.collapseInputBottomBar();
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHistoryMessages();
    }

    /**
     * The loader's cache flag and message table are set before reloadMessages starts the first
     * load. The connection listener is created once and registered again on each call.
     */
    protected void bindLectureDetail(LectureDetailView lectureDetail) {
        likeNum = lectureDetail.likeNum;
        int questionNum = lectureDetail.questionNum;
        isHostOrSpeaker = lectureDetail.isHostOrSpeaker();
        messageLoader.cacheEnabled = isHostOrSpeaker;
        messageLoader.messageTbl = new MessageTblManager();
        giftView.init();
        joinConversation();
        if (connectionListener == null) {
            connectionListener = new ConnectionSyncListener(this);
        }
        ChatManager.getInstance().registerConnectionListener(connectionListener);
        onSetupFinished();
        llLikeLecture.setVisibility(View.VISIBLE);
        reloadMessages();
        showMessage(PixelUtils.dp2px(40));
        loadDanmuList();
        updateLikeNum();
        if (isHostOrSpeaker) {
            if (!isPaused) {
                // Hosts and speakers get the full input bar; the material and vote buttons appear
                // only for a host whose lecture is not a third-party contract.
                messageInputBar.showDanmuSwitcherBtn((c) -> onDanmuSwitch(c));
                messageInputBar.setVisibility(View.VISIBLE);
                messageInputBar.setOnlyTextMode(false);
                messageInputBar.setDisplayMaterial(lectureDetail.isHost() && !lectureDetail.isThirdPartyContract());
                messageInputBar.setDisplayVoteBtn(lectureDetail.isHost() && !lectureDetail.isThirdPartyContract());
                llLeaveMessage.setVisibility(View.GONE);
            }
        } else {
            // Audience members get a text-only input bar kept hidden, plus the leave-message area.
            if (!isPaused) {
                llLeaveMessage.setVisibility(View.VISIBLE);
                messageInputBar.setDisplayMaterial(false);
                messageInputBar.setVisibility(View.GONE);
                messageInputBar.setOnlyTextMode(true);
            }
        }
        // Host and speaker ids let the adapter mark their messages; a null speakers list yields an
        // empty id list.
        if (messageAdapter != null) {
            List<String> hostUserIds = new ArrayList<>();
            hostUserIds.add(lectureDetail.host.userId);
            List<String> speakerIds = new ArrayList<>();
            List<UserSummary> speakers = lectureDetail.speakers;
            if (speakers != null) {
                for (UserSummary userSummary : speakers) {
                    speakerIds.add(userSummary.userId);
                }
            }
            messageAdapter.setHostUserIds(hostUserIds);
            messageAdapter.setSpeakerUserIds(speakerIds);
        }
    }

    /**
     * Called on setup, on resume and after a 4401 send error; the join disposable is tracked with
     * the fragment's others.
     */
    public void joinConversation() {
        Disposable disposable = LeanchatUtils.tryToJoinConversation(conversation);
        disposableManager.add(disposable);
    }

    /**
     * The loader is reused if this fragment instance already has one. The vote panel starts hidden
     * and the current vote loads after one second with animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (messageLoader == null) {
            messageLoader = new LiveMessageLoader();
            messageLoader.disposables = disposableManager;
        }
        initViews();
        if (lectureDetail != null) {
            bindLectureDetail(lectureDetail);
            lectureRoomVoteView.setVisibility(View.GONE);
            loadVoteDetail(lectureDetail.voteId, 1000, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.live_room_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Unregistering here pairs with the registration in bindLectureDetail; the danmu manager is
     * released with the fragment.
     */
    @Override
    public void onDestroy() {
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (danmuController != null) {
            danmuController.release();
        }
        super.onDestroy();
    }

    /**
     * Ends recording and playback and quits the conversation; the quit result is ignored.
     */
    @Override
    public void onDestroyView() {
        messageInputBar.stopRecording();
        conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        PlayListAudioControl.getInstance().stopAudio();
        super.onDestroyView();
    }

    /**
     * Audio playback is reported to stats with the duration times 1000, rounded: 12.3 becomes
     * 12300. The playing button then follows the same visible-range rule as the scroll listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayingMsgEvent pme) {
        playingMessage = pme.message;
        if (playingMessage != null && playingMessage instanceof AVIMAudioMessage) {
            AVIMAudioMessage audioMessage = (AVIMAudioMessage) playingMessage;
            StatsManager.getInstance().onListenLectureAudioEvent(lectureId, Math.round(audioMessage.getDuration() * 1000.0));
        }
        int playingMsgPosition = findPlayingMsgPosition();
        if (playingMsgPosition == -1) {
            hidePlayingButton();
        } else if (!(playingMsgPosition >= firstVisiblePosition && playingMsgPosition <= lastVisiblePosition)) {
            showPlayingButton();
        } else {
            hidePlayingButton();
        }
    }

    @Override
    public void onInputPanelExpand() {
        scrollToBottom();
    }

    /**
     * Rejoins on every resume once the conversation exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            joinConversation();
        }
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
    protected void onBeforeMediaSend() {
        messageInputBar.collapseInputBottomBar();
    }

    /**
     * Finds the optimistic row by its temporary id and posts the send status for this lecture.
     */
    @Override
    public void onTaskResult(TaskResult<AVIMTypedMessage> result) {
        String tempId = result.tempId;
        AVIMTypedMessage resMsg = result.result;
        ExtraAVIMMessage cont = null;
        int index = messageAdapter.findItemByTempMsgId(tempId);
        if (index != -1) {
            cont = messageAdapter.getItem(index);
        }
        EventBus.getDefault().post(new LectureMsgSendStatusEvent(lectureId, result.isSuccess));
        // On success messages of type -1 collapse the input bar, material-tagged messages show a
        // toast and are marked as sent, and the locally kept copy is removed. On failure the
        // message is saved locally and marked failed, and error 4401 triggers a rejoin.
        if (result.isSuccess) {
            if (resMsg.getMessageType() == -1) {
                messageInputBar.collapseInputBottomBar();
            }
            resMsg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> msgAttrs = MessageHelper.getMsgAttrs(resMsg);
            if (msgAttrs != null && msgAttrs.containsKey("materialId")) {
                ToastUtils.showToast(activity, "发送成功~");
                markMaterialSent((String) msgAttrs.get("materialId"));
            }
            messageLoader.removeLocalMessage(resMsg, tempId);
        } else {
            // the conversation has to be joined again before sending works
            if (result.errorCode == 4401) {
                joinConversation();
            }
            messageLoader.saveLocalMessage(resMsg);
            resMsg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }
        // The placeholder's message is swapped for the result and its row redrawn; if the row was
        // not found, only the status event and the local store change.
        if (cont != null) {
            cont.message = resMsg;
        }
        if (index != -1) {
            messageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Category 1 submits a question and announces its id; anything else is a comment. The material
     * id is cleared afterwards so it never sticks to the next message.
     */
    @Override
    public void sendTextMsg(String content, int msgCategory) {
        if (msgCategory == 1) {
            submitQuestion(content,
                    (questionMsgId) -> EventBus.getDefault().post(new PostNewQuestionEvent(questionMsgId)));
        } else {
            sendTextComment(content);
        }
        messageAgent.setMaterialId(null);
    }

    /**
     * Every visibility change calls showMessage again unless the room is paused.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPaused) {
            showMessage(PixelUtils.dp2px(40));
        }
    }

    /**
     * The outgoing message is shown at once, keyed by its current message id, which onTaskResult
     * uses to find and update the row. The list always jumps to the bottom for own messages.
     */
    @Override
    public void prepareSending(final AVIMTypedMessage msg) {
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(LoadingLayout.Success);
        }
        final ExtraAVIMMessage cont = new ExtraAVIMMessage(msg);
        cont.tempMsgId = msg.getMessageId();
        messageAdapter.addMessage(cont);
        PlayListAudioControl.getInstance().addAudioMessage(cont);
        List<ExtraAVIMMessage> contList = new ArrayList<>(1);
        contList.add(cont);
        messageAdapter.updateShowTimeItem(contList, false, true);
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollToBottom();
    }

    @Subscribe
    public void onEvent(ShowLectureGuideEvent event) {
    }

    /**
     * Messages from other conversations are dropped. Instant messages reach the danmu before the
     * own-message check, so own likes and comments still appear there. Own messages stop here; the
     * rest go either to instant handling or to the list.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        if (event == null || !conversationId.equals(event.conversation.getConversationId())) {
            return;
        }
        if (event.message instanceof AVIMLectureInstantMessage) {
            dispatchToDanmu((AVIMLectureInstantMessage) event.message);
        }
        if (MessageHelper.fromMe(event.message)) {
            return;
        }
        // types from 100 up are not shown in the message list
        if (event.message.getMessageType() >= 100) {
            if (event.message instanceof AVIMLectureInstantMessage) {
                handleInstantMessage((AVIMLectureInstantMessage) event.message);
            } else {
                event.message.getMessageType();
            }
        } else {
            onNewMessage(event.message);
        }
    }

    /**
     * A reply in the sending state is appended and scrolled to; once sent, the adapter updates the
     * row found by its original id.
     */
    @Subscribe
    public void onEvent(ReplyQuestionMessageEvent event) {
        if (event == null || !conversationId.equals(event.conversation.getConversationId())) {
            return;
        }
        if (event.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending) {
            appendMessage(event.message);
            scrollToBottom();
        } else if (event.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
            messageAdapter.notifiedMessageChanged(event.message, event.oriMsgId);
        }
    }

    /**
     * Type 0 sends the material as a network image tagged with its id; type 1 puts the text into
     * the input and remembers the id for sendTextComment and onTaskResult; type 2 starts a vote.
     */
    @Subscribe
    public void onEvent(MaterialView materialView) {
        switch (materialView.type) {
            case 0:
                Map<String, Object> attrs = MessageHelper.buildCustomMsgAttrs(lectureId);
                attrs.put("materialId", materialView.materialId);
                messageAgent.sendNetWorkImage(materialView.content, attrs);
                break;
            case 1:
                messageAgent.setMaterialId(materialView.materialId);
                messageInputBar.appendInputContent(materialView.content);
                break;
            case 2:
                String voteId = materialView.materialId;
                final AVIMLectureInstantMessage instantMessage = AVIMLectureInstantMessage.createVoteInstMsg(lectureId, voteId);
                // Only after the vote message is sent does the room reopen the danmu, show the
                // item, store the vote as current, mark it as sent and load it with delay 0.
                messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {
                    @Override
                    public void onSuccess(AVIMTypedMessage message) {
                        ToastUtils.showToast(activity, "发起投票成功");
                        setDanmuClosed(false);
                        danmuController.enqueue(MessageConverter.toLectureItem(instantMessage));
                        lectureDetail.voteId = voteId;
                        markMaterialSent(voteId);
                        loadVoteDetail(voteId, 0, false);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A deleted instant message is cleared by reloading the whole danmu list.
     */
    @Subscribe
    public void onEvent(DeleteInstantMsgSucEvent event) {
        loadDanmuList();
    }

    /**
     * Collapses the bar and announces success only when a recording was actually stopped and sent.
     */
    @Subscribe
    public void onEvent(StopAndSendRecordEvent event) {
        if (messageInputBar != null) {
            if (messageInputBar.stopAndSendRecording()) {
                messageInputBar.collapseInputBottomBar();
                EventBus.getDefault().post(new StopAndSendSuccEvent());
            }
        }
    }

    private void onSetupFinished() {
    }
}
