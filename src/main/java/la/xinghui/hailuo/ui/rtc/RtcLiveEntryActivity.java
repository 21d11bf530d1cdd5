/*
 * Runs a live-room screen where a viewer watches a stream and can ask the speaker to bring them
 * into a real-time audio/video call. onCreate binds views, subscribes to EventBus and chat
 * connection events, then fetches the room detail. onDetailLoaded stores rtcDetail, conversationId
 * and playUrl, which every later handler reads, and sets up the player, status UI and chat
 * fragment. Chat events for that conversation go through onEvent: status messages re-run
 * applyLiveStatus, and call messages for this user start joinRtc (token request, then engine init)
 * or leaveRtc. The call manager reports room and user changes back through the RtcEventListener
 * callbacks, which swap between the stream player and the call layout and keep the user grid in
 * sync.
 */
package la.xinghui.hailuo.ui.rtc;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.qiniu.droid.rtc.QNLogLevel;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEnv;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.rtc.GetRTCDetailResponse;
import la.xinghui.hailuo.entity.response.rtc.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.entity.ui.rtc.RTCDetail;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.rtc.chat.RtcChatFragment;
import la.xinghui.hailuo.ui.rtc.listener.RtcEventListener;
import la.xinghui.hailuo.ui.rtc.model.RtcUser;
import la.xinghui.hailuo.ui.rtc.view.RtcFunctionView;
import la.xinghui.hailuo.ui.rtc.view.RtcUsersGridView;
import la.xinghui.hailuo.ui.rtc.view.YjQnVideoTrackController;
import la.xinghui.hailuo.ui.rtc.view.YjQnVideoTrackView;
import la.xinghui.hailuo.util.AppUtils;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers as the chat connection listener in initViews and unregisters in onDestroy, though
 * onConnectionChanged ignores the callback. It is also the room listener handed to RtcCallManager
 * in joinRtc.
 */
public class RtcLiveEntryActivity extends BaseActivity implements ChatManager.ConnectionListener, RtcEventListener {
    @BindView(R.id.video_player)
    IjkVideoView videoPlayer;
    @BindView(R.id.live_img_big_avatar)
    SimpleDraweeView imgBigAvatar;
    @BindView(R.id.live_desc_tv)
    TextView liveDescTv;
    @BindView(R.id.fl_lecture_bg)
    RelativeLayout flLectureBg;
    @BindView(R.id.header_back_view)
    ImageView headerBackView;
    @BindView(R.id.live_tips_tv)
    TextView liveTipsTv;
    @BindView(R.id.chat_contrainer)
    FrameLayout chatContrainer;
    @BindView(R.id.room_name_tv)
    TextView roomNameTv;
    @BindView(R.id.re_speaker_info)
    RelativeLayout reSpeakerInfo;
    @BindView(R.id.rtc_info_desc_tv)
    TextView speakerNameTv;
    @BindView(R.id.apply_rtc_btn)
    RoundTextView applyRtcBtn;
    @BindView(R.id.rtc_users_gv)
    RtcUsersGridView rtcUsersGv;
    @BindView(R.id.fl_rtc_sl)
    FrameLayout flRtcUserSl;
    @BindView(R.id.rtc_func_view)
    RtcFunctionView rtcFuncView;
    private StandardVideoController videoController;
    /**
     * Created together with rtcRoomManager on the first joinRtc, so every callback that touches it
     * checks for null first.
     */
    private RtcUserAdapter rtcUsersAdapter;
    /**
     * Stays null until the first approval message reaches joinRtc. leaveRtc releases it but does
     * not clear it, so a later approval reuses the same manager and grid adapter.
     */
    private RtcCallManager rtcRoomManager;
    @BindView(R.id.yj_video_track_view)
    YjQnVideoTrackView yjVideoTrackView;

    /**
     * Null until the detail request succeeds; the apply button listener is only wired in
     * bindRtcDetail, after it is set.
     */
    public RTCDetail rtcDetail;
    public String liveId;
    /**
     * Taken from the detail response; until then it is null and onEvent drops every chat event.
     */
    public String conversationId;
    public String playUrl;
    /**
     * Built lazily on the first apply click, so sendQuitRtcMessage does nothing for a user who
     * never applied.
     */
    private MessageAgent messageAgent;
    /**
     * True while the 60-step apply countdown runs; releaseRtc uses it to withdraw a pending
     * application when the page is left.
     */
    private boolean isApplying;
    /**
     * Kept so resetApplyButton can stop the countdown early; a disposed timer never reaches
     * onComplete, so it never sends the withdrawal message.
     */
    private Disposable countDownDisposable;

    /* 直播暂停 */
    private void showPausedState(boolean isNeedQuitRTC) {
        // Only status changes pushed over chat pass true, which hangs up any call before the
        // paused screen is shown. The toast appears only while audio is actually being published.
        if (isNeedQuitRTC) {
            if (rtcRoomManager != null && rtcRoomManager.isAudioPublished()) {
                ToastUtils.showToast(activityContext, "直播暂停，连麦即将挂断");
            }
            leaveRtc();
        }
        imgBigAvatar.setVisibility(View.VISIBLE);
        imgBigAvatar.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.live_overlay_bg)));
        videoPlayer.setVisibility(View.GONE);
        liveDescTv.setVisibility(View.GONE);
        videoPlayer.stopPlayback();
        videoPlayer.setVisibility(View.GONE);
        liveTipsTv.setVisibility(View.VISIBLE);
        // Uses the server's status text when present and falls back to a fixed "paused" message
        // when it is empty.
        liveTipsTv.setText(TextUtils.isEmpty(rtcDetail.statusDesc) ? "直播暂停中" : rtcDetail.statusDesc);
    }

    private void onBackRequested() {
        // Shared by the header back arrow, the player controller's back action and the hardware
        // back key. A call in progress needs confirmation; otherwise the call state is released
        // and the page closes at once.
        if (rtcRoomManager != null && rtcRoomManager.isAudioPublished()) {
            NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activityContext, "正在连麦房间中，确认要退出吗", getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            normalDialog.setOnBtnClickL(normalDialog::dismiss, () -> dismissAndExit(normalDialog));
        } else {
            releaseRtc();
            finish();
        }
    }

    /* 重置"申请连麦"按钮 */
    private void resetApplyButton() {
        // Called both when a call connects and when one ends, so the countdown is stopped here
        // without the expiry path sending a quit message.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        isApplying = false;
        applyRtcBtn.setText("申请连麦");
        applyRtcBtn.setEnabled(true);
        applyRtcBtn.setRv_backgroundColor(getResources().getColor(R.color.Y20));
        applyRtcBtn.setTextColor(getResources().getColor(R.color.white));
    }

    /* 如果有排麦信息，取消 */
    private void sendQuitRtcMessage() {
        if (messageAgent != null) {
            // The quit message is transient and tagged with liveId, letting the speaker's side
            // drop this user from the call queue.
            AVIMRtcInstantMessage quitRtcMessage = AVIMRtcInstantMessage.createRtcInstantMessage(liveId, AVIMRtcInstantMessage.ConnectType.USER_QUIT_RTC.value());
            messageAgent.sendTransientMessage(quitRtcMessage);
        }
    }

    /* 连麦提示的 TIP */
    private void showRtcTip(String source) {
        // Tips only show once joinRtc has attached a controller to the track view; before that
        // they are silently dropped.
        if (yjVideoTrackView != null && yjVideoTrackView.getController() != null) {
            yjVideoTrackView.getController().showTips(source);
        }
    }

    /* 显示或隐藏连麦布局 */
    @SuppressLint("SourceLockedOrientationActivity")
    private void switchRtcLayout(boolean isShowing) {
        // Entering the call layout first leaves player fullscreen and forces portrait, because the
        // call views sit in the portrait layout and would stay hidden behind a fullscreen player.
        if (isShowing) {
            if (videoPlayer.isFullScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.stopFullScreen();
            }
            flRtcUserSl.setVisibility(View.VISIBLE);
            yjVideoTrackView.setVisibility(View.VISIBLE);
            rtcFuncView.show();

            if (yjVideoTrackView.getController() != null) {
                yjVideoTrackView.getController().setPlayState(0);
            }
        } else {
            // Hiding mirrors the show path: it leaves track-view fullscreen before releasing the
            // view, so the activity is back in portrait when the stream returns.
            if (yjVideoTrackView.isFullScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                yjVideoTrackView.exitFullScreen();
            }
            flRtcUserSl.setVisibility(View.GONE);
            yjVideoTrackView.release();
            yjVideoTrackView.setVisibility(View.GONE);
            rtcFuncView.hide();
        }
    }

    /* 直播结束 */
    private void showLiveEnded(boolean isNeedQuitRtc) {
        // Like showPausedState, but it clears the poster overlay and shows the "ended" text
        // instead of a pause tip.
        if (isNeedQuitRtc) {
            if (rtcRoomManager != null && rtcRoomManager.isAudioPublished()) {
                ToastUtils.showToast(activityContext, "直播结束，连麦即将挂断");
            }
            leaveRtc();
        }
        videoPlayer.stopPlayback();
        liveDescTv.setVisibility(View.GONE);
        imgBigAvatar.getHierarchy().setOverlayImage(null);
        imgBigAvatar.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.GONE);
        liveDescTv.setVisibility(View.VISIBLE);
        liveDescTv.setText("直播已结束");
    }

    private void startApplyCountdown() {
        // Disables the apply button for the countdown length. Each emitted value is shown on the
        // button, and expiry re-enables it.
        RxUtils.countDownTimer(60).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is stored for resetApplyButton and also handed to addDisposable,
                // so it is cleaned up along with the activity's other subscriptions.
                isApplying = true;
                countDownDisposable = d;
                applyRtcBtn.setEnabled(false);
                applyRtcBtn.setRv_backgroundColor(getResources().getColor(R.color.app_disable_color));
                applyRtcBtn.setTextColor(getResources().getColor(R.color.Y6));
                addDisposable(countDownDisposable);
            }

            @Override
            public void onNext(Long number) {
                applyRtcBtn.setText(String.format("申请中 %s", String.valueOf(number)));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Reached only if the timer runs out with no approval. It withdraws the
                // application with a quit message, so the speaker does not approve a user who has
                // stopped waiting.
                isApplying = false;
                sendQuitRtcMessage();
                applyRtcBtn.setText("申请连麦");
                applyRtcBtn.setEnabled(true);
                applyRtcBtn.setRv_backgroundColor(getResources().getColor(R.color.Y20));
                applyRtcBtn.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    @Override
    protected String getEventName() {
        return this.liveId;
    }

    @Override
    protected String getPageName() {
        return "page-live";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseIntent must run before initViews, because initVideoPlayer passes liveId to the
        // stats listener and loadRtcDetail requests the room by liveId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_live_room_entry);
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        EventBus.getDefault().register(this);
        parseIntent();
        initViews();
        initHeaderBackClick();
    }

    private void initHeaderBackClick() {
        headerBackView.setOnClickListener(this::onHeaderBackClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        if (event == null) return;
        // Only messages from this room's conversation are handled; live-status and call-control
        // messages take separate paths, and other types are ignored.
        if (conversationId != null && conversationId.equals(event.conversation.getConversationId())) {
            if (event.message instanceof AVIMLiveInstantMessage) {
                handleLiveStatusMessage((AVIMLiveInstantMessage) event.message);
            } else if (event.message instanceof AVIMRtcInstantMessage) {
                handleRtcMessage((AVIMRtcInstantMessage) event.message);
            }
        }
    }

    /* 直播消息 */
    private void handleLiveStatusMessage(AVIMLiveInstantMessage message) {
        // Acts only on category 2 messages, and only while the controller is in live mode. The
        // status is converted by enum name, so a name missing from LiveStatus makes valueOf throw
        // IllegalArgumentException.
        if (message.getCategory() == 2 && videoController.isLive()) {
            LiveStatus liveStatus = LiveStatus.valueOf(message.getLiveStatus().name());
            rtcDetail.status = liveStatus;
            rtcDetail.statusDesc = message.getStatusDesc();
            // Passing true lets a pushed pause or end hang up a running call, unlike the initial
            // load.
            applyLiveStatus(liveStatus, true);
        }
    }

    /* 连麦消息 */
    private void handleRtcMessage(AVIMRtcInstantMessage rtcInstantMessage) {
        // Call messages are broadcast in the conversation, so those addressed to other users are
        // dropped here.
        if (!rtcInstantMessage.isSentToMe(AppUtils.getCurrentUserId())) return;
        AVIMRtcInstantMessage.ConnectType type = AVIMRtcInstantMessage.ConnectType.valueOf(rtcInstantMessage.getType());
        if (type != null) {
            switch (type) {
                case APPROVE_RTC_LINE:
                    joinRtc();
                    break;
                case REJECT_RTC_LINE:
                    // A rejection only tears down the call when this user is publishing audio;
                    // otherwise it is ignored and the countdown keeps running.
                    if (rtcRoomManager != null && rtcRoomManager.isAudioPublished()) {
                        ToastUtils.showToast(activityContext, "嘉宾挂断了与您的连麦~");
                        leaveRtc();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTrackSubscribed(QNRTCEngine engine, QNTrackInfo trackInfo) {
        // One track view shows one remote track, so each new subscription replaces what is
        // playing, and any unsubscription stops the view.
        yjVideoTrackView.play(engine, trackInfo);
    }

    @Override
    public void onTrackUnsubscribed(QNRTCEngine engine, QNTrackInfo trackInfo) {
        yjVideoTrackView.stop();
    }

    private void leaveRtc() {
        // Tear-down order: release the engine, tell the speaker, stop the countdown, restore the
        // apply button hidden on connect, empty the user grid, then hide the call views and resume
        // the stream.
        if (rtcRoomManager != null) {
            rtcRoomManager.release();
        }
        sendQuitRtcMessage();
        resetApplyButton();
        showRtcTip("已退出连麦");
        applyRtcBtn.setVisibility(View.VISIBLE);

        if (rtcUsersAdapter != null) {
            rtcUsersAdapter.clear();
        }
        switchRtcLayout(false);
        switchVideoPlayback(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player handles back first, for example to leave fullscreen. Returning true stops the
        // key from finishing the activity directly, so onBackRequested decides.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!videoPlayer.onBackPressed()) {
                onBackRequested();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The notification tag is present only while this screen is resumed.
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // In live mode, playback resumes only when the room is ongoing, so a paused or ended room
        // is not restarted. A non-live controller always resumes.
        if (videoPlayer != null && rtcDetail != null) {
            if (videoController != null && videoController.isLive()) {
                if (rtcDetail.isLiveOngoing()) {
                    videoPlayer.resume();
                }
            } else {
                videoPlayer.resume();
            }
        }
        // Reconnects the chat client on each resume, because status and call messages arrive over
        // chat.
        AppUtils.connectChatClient();
        NotificationUtils.addTag("LiveEntryActivity");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on only while the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, the track view and the call engine, then removes the two
        // registrations made in onCreate and initViews.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if (yjVideoTrackView != null) {
            yjVideoTrackView.release();
        }

        if (rtcRoomManager != null) {
            rtcRoomManager.release();
        }

        if (MessageAudioControl.getInstance() != null) {
            MessageAudioControl.getInstance().release();
        }

        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public void onConnectionChanged(boolean isConnect) {
    }

    private void parseIntent() {
        if (getIntent() != null) {
            // liveId comes from queryParams, not from intent extras, and stays null if that key is
            // missing.
            liveId = queryParams.get("liveId");
        }
    }

    private void initViews() {
        // Gives the player area a 16:9 height from the screen width; for example, 1080 px wide
        // gives 1080 × 9 / 16 = 607.5, which truncates to 607.
        int flLivePlayerHeight = (int) ((float) (ScreenUtils.getScreenWidth(activityContext) * 9) / 16);
        ViewGroup.LayoutParams layoutParams = flLectureBg.getLayoutParams();
        layoutParams.height = flLivePlayerHeight;
        flLectureBg.setLayoutParams(layoutParams);
        ChatManager.getInstance().registerConnectionListener(this);
        initLoadingManager();
        initVideoPlayer();
        loadRtcDetail();
    }

    /* 添加聊天框 */
    private void addChatFragment() {
        // replace is used instead of add, so a retried detail load swaps the chat fragment rather
        // than stacking a second one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.chat_contrainer, RtcChatFragment.newInstance(rtcDetail));
        transaction.commit();
    }

    /* 绑定房间信息 */
    private void bindRtcDetail() {
        // The call views start hidden and are only shown by switchRtcLayout once the room reports
        // CONNECTED.
        yjVideoTrackView.setVisibility(View.GONE);
        flRtcUserSl.setVisibility(View.GONE);
        rtcFuncView.setVisibility(View.GONE);
        roomNameTv.setText(rtcDetail.name);
        speakerNameTv.setText(rtcDetail.speaker.name);
        applyRtcBtn.setOnClickListener(this::onApplyClick);
        rtcFuncView.setRtcFucListener(new RtcFunctionView.RtcFunctionListener() {
            @Override
            public void onHandsFreeToggle(boolean isChecked) {
                // Both toggles do nothing before the first joinRtc, because the manager does not
                // exist yet.
                if (rtcRoomManager != null) {
                    rtcRoomManager.setSpeakerphoneOn(isChecked);
                }
            }

            @Override
            public void onMuteToggle(boolean isChecked) {
                if (rtcRoomManager != null) {
                    rtcRoomManager.setMuted(isChecked);
                }
            }

            @Override
            public void onHangUp() {
                // Hanging up always asks for confirmation; only the confirm button runs leaveRtc.
                NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activityContext, "确定要挂断连麦？");
                normalDialog.setOnBtnClickL(normalDialog::dismiss, () -> leaveRtcAndToast(normalDialog));
            }

            private void leaveRtcAndToast(NormalDialog normalDialog) {
                normalDialog.dismiss();
                leaveRtc();
                ToastUtils.showToast(activityContext, "已退出连麦房间");
            }
        });
    }

    private void initVideoPlayer() {
        // setLive(true) must come before the stats listener is built, because the listener
        // captures isLive() when it is constructed.
        videoController = new StandardVideoController(this);
        videoController.setOnBackListener(this::onBackRequested);
        videoController.setLive(true);
        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        videoPlayer.setVideoController(videoController);
        videoPlayer.setVideoListener(new LiveVideoStatsListener(liveId, videoController.isLive()));
    }

    private void initLoadingManager() {
        // The loading layout hides its header and keeps the content in place; its back button
        // finishes the page without the call clean-up that onBackRequested does.
        loadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                RtcLiveEntryActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout layout) {
                super.showHeader(layout);
                layout.setShowHeader(false);
                layout.setContentShouldGone(false);
                layout.setOnBackBtnClickListener(this::onBackClick);
            }

            private void onBackClick(View view) {
                RtcLiveEntryActivity.this.finish();
            }
        });
    }

    private void loadRtcDetail() {
        // On failure the retry view shows the error text; the empty toastErrorResponse override
        // means no toast appears as well. The retry view leads back here through onRetry.
        loadingManager.showLoading();
        Disposable disposable =
                RestClient.getInstance().getLiveService().liveRtcDetail(liveId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onDetailLoaded, new ErrorAction(activityContext, false) {
                            @Override
                            public void onHandledError(ExceptionHandler.ResponeThrowable throwable) {
                                loadingManager.showRetry(throwable.message);
                            }

                            @Override
                            protected void toastErrorResponse(ErrorResponse errorResponse) {

                            }
                        });
        disposables.add(disposable);
    }

    private void joinRtc() {
        // The engine environment is set up on every approval, but the manager, grid adapter and
        // track controller are created only once per activity.
        QNRTCEnv.init(getApplicationContext());
        QNRTCEnv.setLogLevel(QNLogLevel.INFO);
        QNRTCEnv.setLogFileEnabled(true);
        if (rtcRoomManager == null) {
            rtcRoomManager = new RtcCallManager();
            if (rtcDetail != null && rtcDetail.speaker != null) {
                rtcRoomManager.setSpeakerId(rtcDetail.speaker.userId);
            }
            rtcUsersAdapter = new RtcUserAdapter(activityContext, rtcRoomManager, new ArrayList<>());
            rtcUsersGv.setAdapter(rtcUsersAdapter);
            YjQnVideoTrackController qnVideoTrackController = new YjQnVideoTrackController(activityContext);
            qnVideoTrackController.setPoster(rtcDetail.poster);
            qnVideoTrackController.setTitle(rtcDetail.name);
            yjVideoTrackView.setVideoController(qnVideoTrackController);
        }
        // The room token is fetched with liveId; onRoomTokenLoaded uses it to initialise the
        // manager, which then reports progress through onRoomStateChanged.
        showRtcTip("请求连麦中...");
        addDisposable(RestClient.getInstance().getLiveService().rtcRoomToken(liveId)
                .compose(RxUtils.io_main())
                .subscribe(this::onRoomTokenLoaded, new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable throwable) {
                        showRtcTip("连麦错误，请稍后重试");
                    }
                }));
        // The room listener is attached right after the token request is issued, before
        // onRoomTokenLoaded calls init.
        rtcRoomManager.setRoomListener(this);
    }

    private void onHeaderBackClick(View view) {
        onBackRequested();
    }

    private void onApplyClick(View view) {
        // Applying is blocked unless the room is ongoing. A send failure only shows a toast and
        // leaves the button enabled; only a successful send starts the countdown.
        if (!rtcDetail.isLiveOngoing()) {
            ToastUtils.showToast(activityContext, "直播未开始");
            return;
        }
        if (messageAgent == null) {
            messageAgent = new MessageAgent(ChatManager.getInstance().getConversation(conversationId));
        }
        AVIMRtcInstantMessage applyRtcMessage = AVIMRtcInstantMessage.createRtcInstantMessage(liveId, AVIMRtcInstantMessage.ConnectType.APPLY_RTC_LINE.value());
        messageAgent.sendTransientMessage(applyRtcMessage, new MessageAgent.SendCallback() {
            @Override
            public void onStart(AVIMTypedMessage message) {
            }

            @Override
            public void onSuccess(AVIMTypedMessage message) {
                ToastUtils.showToast(activityContext, "发送连麦申请成功~");
                startApplyCountdown();
            }

            @Override
            public void onError(AVIMTypedMessage message, Exception exception) {
                ToastUtils.showToast(activityContext, "发送连麦申请失败~");
            }
        });
    }

    private void onDetailLoaded(GetRTCDetailResponse response) throws Exception {
        // conversationId is set first so chat events start being handled. playUrl must be set
        // before applyLiveStatus, because the Ongoing case plays from it. false is passed because
        // no call exists yet.
        RTCDetail rtcDetail = response.detail;
        conversationId = rtcDetail.convId;
        this.rtcDetail = rtcDetail;
        playUrl = response.address;
        FrescoLoader.with(this)
                .actualScaleType(ImageView.ScaleType.FIT_CENTER)
                .load(response.detail.poster)
                .placeholder(R.color.img_placehoder_color)
                .into(videoController.getThumb());
        videoController.setTitle(response.detail.name);
        videoPlayer.setUrl(playUrl);
        applyLiveStatus(rtcDetail.status, false);
        /* 绑定房间信息 */
        bindRtcDetail();
        /* 主讲人身份隐藏 "申请连麦按钮" */
        if (this.rtcDetail.isSpeaker(AppUtils.getCurrentUserId())) {
            applyRtcBtn.setVisibility(View.GONE);
        }
        addChatFragment();
        if (rtcDetail.poster != null) {
            FrescoImageLoader.displayImage(imgBigAvatar, rtcDetail.poster);
        }
        // The content appears 200 ms after binding, not immediately.
        new Handler().postDelayed(this::showLoadingContent, 200);
    }

    private void onRoomTokenLoaded(GetRoomTokenResponse roomTokenResponse) throws Exception {
        // Assumes joinRtc already created rtcRoomManager, which it does before issuing the token
        // request.
        rtcRoomManager.init(activityContext, roomTokenResponse.roomToken);
    }

    private void showLoadingContent() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    private void dismissAndExit(NormalDialog normalDialog) {
        // Dismisses the confirmation dialog, then does the same clean-up as the unconfirmed back
        // path.
        normalDialog.superDismiss();
        releaseRtc();
        finish();
    }

    /* 释放连麦 */
    private void releaseRtc() {
        // Used only when leaving the page. A quit message goes out if audio is published or an
        // application is still pending, so the speaker's side drops this user either way.
        if (rtcRoomManager != null) {
            rtcRoomManager.release();
            rtcFuncView.hide();
        }
        if (rtcRoomManager != null && rtcRoomManager.isAudioPublished()) {
            sendQuitRtcMessage();
        } else if (isApplying) {
            sendQuitRtcMessage();
        }
    }

    /**
     * 直播状态
     *
     * @param isNeedQuitRtc 是否需要退出视频连麦
     */
    private void applyLiveStatus(LiveStatus liveStatus, boolean isNeedQuitRtc) {
        // isNeedQuitRtc only matters for Pause, End and PlaybackEnd; Ready and Ongoing never touch
        // the call. Ready shows the poster with the start time, and Ongoing shows the player and
        // starts it from playUrl.
        switch (liveStatus) {
            case Ready: {
                imgBigAvatar.setVisibility(View.VISIBLE);
                imgBigAvatar.getHierarchy().setOverlayImage(null);
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText("开始时间：" + DateUtils.getCommonDate(rtcDetail.start));
            }
            break;
            case Pause: {
                showPausedState(isNeedQuitRtc);
            }
            break;
            case Ongoing: {
                liveDescTv.setVisibility(View.GONE);
                imgBigAvatar.setVisibility(View.GONE);
                imgBigAvatar.getHierarchy().setOverlayImage(null);
                videoPlayer.setVisibility(View.VISIBLE);
                videoController.setLive(true);
                videoPlayer.setUrl(playUrl);
                videoPlayer.start();
            }
            break;
            case PlaybackEnd:
            case End: {
                showLiveEnded(isNeedQuitRtc);
            }
            break;
        }
    }

    /**
     * 控制视频
     */
    private void switchVideoPlayback(boolean isShowing) {
        // When the stream should return but the room is not ongoing, the current status is
        // re-applied, so the paused, ready or ended screen comes back instead of a player. A null
        // rtcDetail falls through to plain playback.
        if (isShowing) {
            if (rtcDetail == null || rtcDetail.isLiveOngoing()) {
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.start();
            } else {
                applyLiveStatus(rtcDetail.status, false);
            }
        } else {
            videoPlayer.pause();
            videoPlayer.setVisibility(View.GONE);
        }
    }

    /* 有新成员的加入 */
    @Override
    public void onUserJoined(RtcUser rtcUser) {
        // The grid adapter exists only after joinRtc, so user events that arrive earlier are
        // dropped.
        if (rtcUsersAdapter != null) {
            rtcUsersAdapter.add(rtcUser);
        }
    }

    @Override
    public void onUserLeft(RtcUser rtcUser) {
        if (rtcUsersAdapter != null) {
            rtcUsersAdapter.remove(rtcUser);
        }
    }

    @Override
    public void onRoomLeft() {
        // Handles removal by the server: the call is torn down and the stream restored. Unlike
        // leaveRtc, no quit message is sent.
        if (rtcRoomManager != null) {
            rtcRoomManager.release();
            showRtcTip("被踢出连麦房间");
            switchRtcLayout(false);
            switchVideoPlayback(true);
            resetApplyButton();
        }
    }

    @Override
    public void onRoomStateChanged(QNRoomState qnRoomState) {
        LogUtils.d("当前状态");
        // CONNECTING keeps the call layout hidden. CONNECTED swaps it in, pauses the stream, stops
        // the countdown without its expiry message and hides the apply button. States not listed
        // here are ignored.
        switch (qnRoomState) {
            case CONNECTING:
                showRtcTip("连麦中...");
                switchRtcLayout(false);
                break;
            case CONNECTED:
                // 显示连麦布局
                switchRtcLayout(true);
                switchVideoPlayback(false);
                resetApplyButton();
                applyRtcBtn.setVisibility(View.GONE);
                showRtcTip("已接通连麦");
                hideLoading();
                break;
            case RECONNECTING:
                showRtcTip("重新连麦中...");
                break;
            case RECONNECTED:
                showRtcTip("已重新连麦");
                break;
        }
    }

    @Override
    public void onUserPublished(RtcUser rtcUser) {
        // Publish changes update the user's existing grid entry.
        if (rtcUsersAdapter != null) {
            rtcUsersAdapter.update(rtcUser);
        }
    }

    @Override
    public void onUserUnpublished(RtcUser rtcUser) {
        if (rtcUsersAdapter != null) {
            // The speaker is put back at position 0 and other users at the end, keeping the
            // speaker first in the grid.
            if (rtcRoomManager != null && rtcRoomManager.isSpeaker(rtcUser.getUserId())) {
                rtcUsersAdapter.insert(0, rtcUser);
            } else {
                rtcUsersAdapter.add(rtcUser);
            }
        }
    }

    @Override
    protected void onRetry() {
        // Retry repeats the whole detail load, which rebinds the UI and replaces the chat
        // fragment.
        loadRtcDetail();
    }
}
