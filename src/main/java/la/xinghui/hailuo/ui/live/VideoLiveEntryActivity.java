/*
 * Runs a live video room. It reads the live id, room type and conversation id from the query
 * parameters, fetches the live detail over REST on an IO thread, and then fills the 16:9 player
 * area, the status views and a tabbed pager from that detail. One player serves both the live
 * stream and recorded playbacks, and the controller's live flag decides which. The player
 * callbacks check that flag to send either wall-clock live timing or playback position to
 * statistics. Chat messages for the conversation either change the live status or badge the first
 * tab, and exits are guarded by confirmation dialogs.
 */
package la.xinghui.hailuo.ui.live;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LectureTransientMsgModel;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.entity.event.PlayLiveEvent;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.service.UserMapper;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudienceAnswerAudioPlayer;
import la.xinghui.hailuo.ui.view.BadgeTabLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.VideoHistoryUtils;
import la.xinghui.hailuo.videoplayer.listener.PlayerListenerAdapter;
import la.xinghui.hailuo.videoplayer.listener.VideoProgressListener;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.MediaPlayerHandle;
import la.xinghui.repository.store.AudioListenProgressRepository;
import la.xinghui.repository.store.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a chat connection listener: it registers in initLiveViews and unregisters in onDestroy,
 * and connectivity changes retry the player and start or stop the send queue.
 */
public class VideoLiveEntryActivity extends BaseActivity implements ChatManager.ConnectionListener {

    @BindView(R.id.fl_lecture_bg)
    RelativeLayout flLectureBg;

    /**
     * Read from the "liveId" query parameter. It is the key for the detail request, the page's
     * event name and the id in live statistics events.
     */
    public String liveId;
    /**
     * Starts as the query-parameter value, which also picks the send queue, and is replaced by the
     * detail's convId once loading succeeds. onEvent filters incoming messages against it.
     */
    public String conversationId;

    @BindView(R.id.header_back_view)
    ImageView headerBackView;
    @BindView(R.id.toolbar_tl_tab)
    BadgeTabLayout toolbarTlTab;
    @BindView(R.id.return_live_view)
    RoundTextView returnLiveView;
    @BindView(R.id.vp_container)
    CanBanScrollViewPager vpContainer;
    @BindView(R.id.live_img_big_avatar)
    SimpleDraweeView imgBigAvatar;
    @BindView(R.id.live_desc_tv)
    TextView liveDescTv;
    @BindView(R.id.live_tips_tv)
    TextView liveTipsTv;

    /**
     * Null until the detail request succeeds. Status messages later change its status and
     * statusDesc in place, and switchToLive and onResume read them back.
     */
    public LiveDetailView liveDetail;


    private StandardVideoController videoController;
    @BindView(R.id.video_player)
    IjkVideoView videoPlayer;

    private LiveVideoFragmentsPagerAdapter pagerAdapter;
    /**
     * One-based index of the tab to open first. Zero, the value when the parameter is absent,
     * opens tab 0.
     */
    private int roomType;
    /**
     * Non-null only while a recorded playback is loaded. playPlaybackVideo sets it and
     * switchToLive clears it, and the player and progress listeners need it to report playback
     * statistics.
     */
    private VideoView playbackVideo;
    //直播开始播放的时间
    private long liveStartTime;
    //直播停止播放的时间
    private long suspendTime;

    /**
     * Changed from outside through setRecording. While true, leaving the screen asks for
     * confirmation first.
     */
    private boolean recording;
    /**
     * Per-conversation send queue. It starts and stops with chat connectivity and is stopped and
     * cleared on confirmed exit and in onDestroy.
     */
    private TaskQueue messageQueue;
    /**
     * Created lazily by the progress listener the first time a playback position is saved or read.
     */
    private AudioListenProgressRepository progressStore;
    private LoadingAndRetryManager liveLoadingManager;
    /**
     * Created in onCreate before the detail request starts, because registerHostUser writes to it
     * from the request chain.
     */
    private UserInfoRepository hostRepository;

    @Override
    protected String getEventName() {
        // The live id doubles as the event name, so it is null when no liveId was passed.
        return liveId;
    }

    @Override
    protected String getPageName() {
        return "page-live";
    }

    @Override
    protected void onRetry() {
        // Retrying reruns the whole detail request, which shows the loading view again.
        loadLiveDetail();
    }

    private void initLiveViews() {
        // 视频容器，宽高16:9
        ViewGroup.LayoutParams params = flLectureBg.getLayoutParams();
        // The height is 9/16 of the screen width, truncated. Example: a 1080 px wide screen gives
        // 9 * 1080 / 16 = 607.5, stored as 607.
        params.height = (int) (9f * ScreenUtils.getScreenWidth(activityContext) / 16f);
        flLectureBg.setLayoutParams(params);
        videoPlayer.setScreenScale(1);
        new LectureTransientMsgModel(activityContext, liveId, 10);
        ChatManager.getInstance().registerConnectionListener(this);
        // The loading manager must exist before loadLiveDetail calls showLoading on it. The player
        // is configured before the detail arrives so that updateLiveStatusView can start the
        // stream right away.
        initLoadingManager();
        initVideoPlayer();
        loadLiveDetail();
    }

    private void parseIntentExtras() {
        // fetch data
        if (getIntent() != null) {
            // queryParams is supplied by the base activity. The intent check only decides whether
            // this block runs at all.
            liveId = queryParams.get("liveId");
            String title = queryParams.get("title");
            if (queryParams.get("roomType") != null) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value. An absent
                // parameter leaves roomType at 0.
                roomType = Integer.valueOf(queryParams.get("roomType"));
            }
            conversationId = queryParams.get("conversationId");
            // Looked up once, using the conversation id from the query parameters.
            messageQueue = TaskQueue.getTaskQueue(conversationId);
        }
    }

    private void initVideoPlayer() {
        videoController = new StandardVideoController(this);
        // The controller's on-screen back action goes through the same guarded exit as the
        // hardware back key.
        videoController.setOnBackListener(this::tryExitActivity);
        // Starts in live mode. playPlaybackVideo and switchToLive flip this flag, and the
        // listeners below read it to decide which statistics to send.
        videoController.setLive(true);
        // Attaches the REST client's request headers to the player's media requests.
        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        videoPlayer.setVideoController(videoController);
        // The callbacks form begin/end pairs for a "suspend" span. onPlay and onSeekTo begin a
        // span; pause, error, reset, release and completion end it.
        videoPlayer.setVideoListener(new PlayerListenerAdapter() {
            @Override
            public void onPause(MediaPlayerHandle handle) {
                if (videoController != null && handle != null) {
                    if (videoController.isLive()) {
                        // Live spans use wall-clock milliseconds with a total of 0, since a stream
                        // has no fixed length.
                        suspendTime = System.currentTimeMillis();
                        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveId, suspendTime, 0);
                    } else if (playbackVideo != null) {
                        long time = handle.getDuration();
                        //取不到时长时改用视频本身的时长
                        time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;
                        // The end event carries the playback position reached and the total
                        // length, which falls back to the video's own duration when the player
                        // reports a negative one.
                        StatsManager.getInstance().onEndMediaEvent("video-suspend", playbackVideo.videoId, handle.getCurrentPosition(), time);
                    }
                }
            }

            @Override
            public void onPlay(MediaPlayerHandle handle) {
                if (videoController != null && handle != null) {
                    if (videoController.isLive()) {
                        // Stored so that the matching end event, sent later on pause, error or
                        // release, closes the same span.
                        liveStartTime = System.currentTimeMillis();
                        // Counts one live play, then opens the suspend span at the current time.
                        StatsManager.getInstance().onTriggerEvent("live-video-play", liveId, true);
                        StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", liveId, liveStartTime, 0);
                    } else if (playbackVideo != null) {
                        long time = handle.getDuration();
                        //取不到时长时改用视频本身的时长
                        time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;
                        // Counts one play of this playback video, then opens its span at the
                        // current position.
                        StatsManager.getInstance().onTriggerEvent("video-play", playbackVideo.videoId, true);
                        StatsManager.getInstance().onBeginMediaEvent("video-suspend", playbackVideo.videoId, handle.getCurrentPosition(), time);
                    }
                }
            }

            @Override
            public void onError(MediaPlayerHandle handle, int what, int extra) {
                if (videoController != null && handle != null) {
                    if (videoController.isLive()) {
                        // An error closes the open span exactly as a pause does.
                        suspendTime = System.currentTimeMillis();
                        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveId, suspendTime, 0);
                    } else if (playbackVideo != null) {
                        long time = handle.getDuration();
                        //取不到时长时改用视频本身的时长
                        time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;
                        StatsManager.getInstance().onEndMediaEvent("video-suspend", playbackVideo.videoId, handle.getCurrentPosition(), time);
                    }
                }
            }

            @Override
            public void onReset(MediaPlayerHandle handle) {
                // Only playback spans are closed on reset. Live spans are closed by pause, error
                // or release.
                if (videoController != null && !videoController.isLive() && handle != null && playbackVideo != null) {
                    long time = handle.getDuration();
                    //取不到时长时改用视频本身的时长
                    time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;

                    StatsManager.getInstance().onEndMediaEvent("video-suspend", playbackVideo.videoId, handle.getCurrentPosition(), time);
                }
            }

            @Override
            public void onRelease(MediaPlayerHandle handle) {
                if (videoController != null && handle != null) {
                    if (videoController.isLive()) {
                        suspendTime = System.currentTimeMillis();
                        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveId, suspendTime, 0);
                    } else if (playbackVideo != null) {
                        long time = handle.getDuration();
                        //取不到时长时改用视频本身的时长
                        time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;
                        StatsManager.getInstance().onEndMediaEvent("video-suspend", playbackVideo.videoId, handle.getCurrentPosition(), time);
                    }
                }
            }

            @Override
            public void onCompletion(MediaPlayerHandle handle) {
                if (playbackVideo != null && !videoController.isLive() && handle != null) {
                    long time = handle.getDuration();
                    //取不到时长时改用视频本身的时长
                    time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;

                    // Completion reports the full length as both position and total, so the
                    // closing event shows the video played to its end. Example: a length of 300
                    // sends position 300 of 300.
                    StatsManager.getInstance().onEndMediaEvent("video-suspend", playbackVideo.videoId, time, time);
                }
            }

            @Override
            public void onSeekTo(MediaPlayerHandle handle, long position) {
                if (videoController != null && !videoController.isLive() && handle != null && playbackVideo != null) {
                    long time = handle.getDuration();
                    //取不到时长时改用视频本身的时长
                    time = time < 0 && playbackVideo.video != null ? playbackVideo.video.getAudioDuration() : time;

                    // A seek begins a new playback span from the player's current position.
                    StatsManager.getInstance().onBeginMediaEvent("video-suspend", playbackVideo.videoId, handle.getCurrentPosition(), time);
                }
            }

        });
        // Resume positions are kept only for playbacks that carry both an album and a video. Live
        // streams and other playbacks always start at position 0.
        videoPlayer.setVideoProgressListener(new VideoProgressListener() {
            @Override
            public void onProgress(String mediaUrl, long current) {
                if (videoController != null && !videoController.isLive() && playbackVideo != null
                        && playbackVideo.album != null
                        && playbackVideo.video != null) {
                    if (progressStore == null) {
                        progressStore = new AudioListenProgressRepository();
                    }
                    // Stores the current position against this playback video on every progress
                    // tick.
                    VideoHistoryUtils.saveProgress(progressStore, playbackVideo, current);
                }
            }

            @Override
            public long getSavedPosition(String mediaUrl) {
                if (videoController != null && !videoController.isLive() && playbackVideo != null
                        && playbackVideo.album != null
                        && playbackVideo.video != null) {
                    if (progressStore == null) {
                        progressStore = new AudioListenProgressRepository();
                    }
                    // A stored value of -1 means no saved progress, so 0 is returned. Example: a
                    // stored 120000 is widened to long and the player starts there.
                    int progress = progressStore.getProgress(playbackVideo.videoId);
                    if (progress != -1) {
                        return progress;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * ---------------------- loading/retry
     */
    private void initLoadingManager() {
        // The loading/retry layout wraps this activity's content, so showLoading, showRetry and
        // showContent swap what covers the player and tabs.
        liveLoadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            private void exitActivity(View v) {
                finish();
            }

            @Override
            public void setRetryEvent(View retryView) {
                // Retry view wiring is delegated back to the activity.
                VideoLiveEntryActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout root) {
                super.showHeader(root);
                // The loading layout hides its own header and keeps the content laid out beneath
                // it. Its back button simply finishes, without the exit confirmations.
                root.setShowHeader(false);
                root.setContentShouldGone(false);
                root.setOnBackBtnClickListener(v -> exitActivity(v));
            }
        });
    }

    private void initViewPager() {
        // Built only after the detail arrives, because the adapter is handed liveDetail.
        pagerAdapter = new LiveVideoFragmentsPagerAdapter(this, getSupportFragmentManager(), liveDetail);
        vpContainer.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not recreated on tab switches.
        vpContainer.setOffscreenPageLimit(3);
        toolbarTlTab.setViewPager(vpContainer);
        // roomType is one-based. Example: roomType 3 selects tab 2, while 0 falls through to tab
        // 0.
        if (roomType >= 1) {
            toolbarTlTab.setCurrentTab(roomType - 1);
            toolbarTlTab.setTabSelected(roomType - 1, true);
        } else {
            toolbarTlTab.setTabSelected(0, true);
        }
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Changing pages hides the keyboard. Landing on tab 0 clears the unread badge that
                // onEvent sets when chat messages arrive while another tab is shown.
                hideSoftKeyboard();
                if (0 == position) {
                    toolbarTlTab.hideBadge(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 加载直播详情
    private void loadLiveDetail() {
        liveLoadingManager.showLoading();
        // registerHostUser runs in doOnNext on the IO thread before observeOn hands the result to
        // the main thread, so the repository write stays off the UI thread.
        Disposable disposable = RestClient.getInstance().getLiveService().liveDetail(liveId)
                .doOnNext(this::registerHostUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onLiveDetailLoaded,
                        new ErrorAction(activityContext, false) {
                            @Override
                            protected void toastErrorResponse(ErrorResponse thr) {

                            }

                            @Override
                            public void onHandledError(ExceptionHandler.ResponeThrowable thr) {
                                liveLoadingManager.showRetry(thr.message);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Saves the host's summary as a user record. A response without a host skips the save, and an
     * exception thrown here ends the chain in the error action.
     */
    private void registerHostUser(LiveService.GetLiveDetailResponse response) throws Exception {
        UserSummary userSummary = response.detail.host;
        if (userSummary != null) {
            hostRepository.save(UserMapper.fromUserSummary(userSummary));
        }
    }

    /**
     * 直播详情加载完后
     * 1、填充UI
     * 2、设置viewpager数据
     */
    private void onLiveDetailLoaded(LiveService.GetLiveDetailResponse response) throws Exception {
        LiveDetailView detail = response.detail;
        // Replaces the query-parameter conversation id with the server's, which onEvent then
        // filters on.
        conversationId = detail.convId;
        bindLiveDetail(detail);
        // liveDetail must be set before updateLiveStatusView and initViewPager run, since both
        // read it.
        liveDetail = detail;
        // The poster becomes both the player thumbnail and the large image shown whenever the
        // player is hidden.
        if (videoController != null && detail.poster != null) {
            FrescoLoader.with(this)
                    .actualScaleType(ImageView.ScaleType.FIT_CENTER)
                    .load(detail.poster)
                    .placeholder(R.color.img_placehoder_color)
                    .into(videoController.getThumb());
            FrescoImageLoader.displayImage(imgBigAvatar, detail.poster);
        }
        updateLiveStatusView(liveDetail.status);
        initViewPager();
        detail.isHostOrSpeaker();
        // Posts the loaded detail to any EventBus subscribers.
        EventBus.getDefault().post(detail);

        // The loaded content is revealed after a 200 ms delay. showLoadedContent null-checks the
        // manager before using it.
        new Handler().postDelayed(() -> showLoadedContent(), 200);
    }

    private void showLoadedContent() {
        if (liveLoadingManager != null) {
            liveLoadingManager.showContent();
        }
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_live_entry_activity);
        ButterKnife.bind(this);
        //状态栏设为黑色
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Registered here so chat events reach onEvent, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Must exist before initLiveViews starts the request whose doOnNext writes to it.
        hostRepository = new UserInfoRepository();
        // Intent extras are parsed first, because initLiveViews needs liveId for the request and
        // the transient message model.
        parseIntentExtras();
        initLiveViews();

        setupClickListeners();
    }

    private void setupClickListeners() {
        returnLiveView.setOnClickListener(this::onReturnLiveClick);
        headerBackView.setOnClickListener(this::onBackClick);
    }

    /**
     * Checks three conditions in order: recording, then audio playing in either player, then a
     * send queue still executing. The first that holds shows a cancel/confirm dialog and returns.
     * Only when none holds does it stop the player and finish.
     */
    private void tryExitActivity() {
        if (recording) {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(activityContext, getString(R.string.exit_in_recording_tips), getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            twoBtnsDialog.setOnBtnClickL(
                    twoBtnsDialog::dismiss,
                    () -> confirmExitWhileRecording(twoBtnsDialog));
            return;
        }
        if (MessageAudioControl.getInstance().isPlayingAudio() || AudienceAnswerAudioPlayer.getInstance().isPlayingAudio()) {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(activityContext, getString(R.string.exit_in_listening_tips), getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            twoBtnsDialog.setOnBtnClickL(
                    twoBtnsDialog::dismiss,
                    () -> confirmExitWhileListening(twoBtnsDialog));
            return;
        }
        if (messageQueue != null && messageQueue.isExecTasking()) {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(activityContext, getString(R.string.exit_in_sending_msg_tips), getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            twoBtnsDialog.setOnBtnClickL(
                    twoBtnsDialog::dismiss,
                    () -> confirmExitAndClearQueue(twoBtnsDialog));
            return;
        }
        pausePlayer();
        finish();
    }

    private void confirmExitAndClearQueue(NormalDialog twoBtnsDialog) {
        twoBtnsDialog.superDismiss();
        // After the dialog is dismissed, the exit waits 200 ms and then runs on the main thread.
        // Timer errors are ignored, and the subscription is tracked with addDisposable.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::exitAndStopSending, throwable -> {}));
    }

    private void confirmExitWhileListening(NormalDialog twoBtnsDialog) {
        twoBtnsDialog.superDismiss();
        // Same 200 ms delayed exit as the other dialogs, but it only stops the video before
        // finishing.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::exitPlayback, throwable -> {}));
    }

    private void confirmExitWhileRecording(NormalDialog twoBtnsDialog) {
        twoBtnsDialog.superDismiss();
        // Same delayed exit; this path stops the player and clears the queue if one exists.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::exitAndStopQueue, throwable -> {}));
    }

    /**
     * Reached only from the sending-queue dialog, which appears only when messageQueue is
     * non-null.
     */
    private void exitAndStopSending(Long ignore) throws Exception {
        pausePlayer();
        messageQueue.stopAndClear();
        finish();
    }

    /**
     * Reached from the recording dialog, where the queue may be absent, so it is null-checked
     * before clearing.
     */
    private void exitAndStopQueue(Long ignore) throws Exception {
        pausePlayer();
        if (messageQueue != null) {
            messageQueue.stopAndClear();
        }
        finish();
    }

    /**
     * Stops only the video; MessageAudioControl is released later in onDestroy.
     */
    private void exitPlayback(Long ignore) throws Exception {
        pausePlayer();
        finish();
    }

    /**
     * Pauses, then stops playback. The null check covers calls made before the views are bound.
     */
    private void pausePlayer() {
        BaseIjkVideoView actual = videoPlayer;
        if (actual != null) {
            actual.pause();
            actual.stopPlayback();
        }
    }

    /**
     * Pause dims the poster and shows statusDesc or a default notice. End and PlaybackEnd show the
     * plain poster with the ended text. Ongoing hides the poster, returns to live mode and starts
     * the stream from liveDetail.address. Ready shows the poster with the start text. Any other
     * status leaves the views untouched.
     */
    private void updateLiveStatusView(LiveStatus status) {
        switch (status) {
            case Pause:
                imgBigAvatar.setVisibility(View.VISIBLE);
                imgBigAvatar.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.live_overlay_bg)));
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.GONE);
                videoPlayer.stopPlayback();
                videoPlayer.setVisibility(View.GONE);
                liveTipsTv.setVisibility(View.VISIBLE);
                liveTipsTv.setText(TextUtils.isEmpty(liveDetail.statusDesc) ? "直播暂停中" : liveDetail.statusDesc);
                break;
            case End:
            case PlaybackEnd:
                videoPlayer.stopPlayback();
                liveDescTv.setVisibility(View.GONE);
                imgBigAvatar.getHierarchy().setOverlayImage(null);
                imgBigAvatar.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText("直播已结束，点击下方“回放”收看视频回放");
                break;
            case Ongoing:
                liveDescTv.setVisibility(View.GONE);
                imgBigAvatar.setVisibility(View.GONE);
                imgBigAvatar.getHierarchy().setOverlayImage(null);
                videoPlayer.setVisibility(View.VISIBLE);
                // Entering Ongoing forces live mode, so later player callbacks report live
                // statistics.
                videoController.setLive(true);
                videoPlayer.setUrl(liveDetail.address);
                videoPlayer.startPlay(true);
                break;
            case Ready:
                imgBigAvatar.setVisibility(View.VISIBLE);
                imgBigAvatar.getHierarchy().setOverlayImage(null);
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText(liveDetail.start);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, and messages from other conversations are dropped. Live
     * instant messages go to handleLiveMessage. Any other message badges tab 0 unless that tab is
     * already current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        if (event == null) {
            return;
        }
        if (!conversationId.equals(event.conversation.getConversationId())) {
            return;
        }
        AVIMTypedMessage message = event.message;
        if (message instanceof AVIMLiveInstantMessage) {
            handleLiveMessage((AVIMLiveInstantMessage) message);
        } else if (toolbarTlTab.getCurrentTab() != 0) {
            toolbarTlTab.showBadge(0);
        }
    }

    private void handleLiveMessage(AVIMLiveInstantMessage message) {
        // Category 2 status messages are always stored. The view is updated only in live mode;
        // while a playback is showing, switchToLive renders the last status stored.
        if (message.getCategory() == 2) {
            // Maps the message's status enum to LiveStatus by constant name. valueOf throws
            // IllegalArgumentException if no constant matches.
            LiveStatus status = LiveStatus.valueOf(message.getLiveStatus().name());
            liveDetail.status = status;
            liveDetail.statusDesc = message.getStatusDesc();
            if (videoController.isLive()) {
                updateLiveStatusView(status);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. The player gets the first chance to handle it, and
        // the guarded exit runs only when the player declines.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!videoPlayer.onBackPressed()) {
                tryExitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, clears the send queue, releases the shared audio control and
        // unregisters both listeners added in onCreate and initLiveViews.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (messageQueue != null) {
            messageQueue.stopAndClear();
        }
        if (MessageAudioControl.getInstance() != null) {
            MessageAudioControl.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        // The notification tag is removed while the screen is in the background and added back in
        // onResume.
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing resumes before the detail has loaded. In live mode the stream resumes only if
        // the detail reports the live as ongoing; in playback mode it always resumes.
        if (videoPlayer != null && this.liveDetail != null) {
            if (videoController != null && videoController.isLive()) {
                if (this.liveDetail.isLiveOngoing()) {
                    videoPlayer.resume();
                }
            } else {
                videoPlayer.resume();
            }
        }
        // Reconnects the chat client each time the screen returns to the foreground.
        HailuoUtils.connectChatClient();
        NotificationUtils.addTag("LiveEntryActivity");
    }

    @Override
    public void onConnectionChanged(boolean isOnline) {
        // On reconnect, a player stuck in its error state retries and the queue resumes sending.
        // Going offline stops the queue without clearing it.
        if (isOnline) {
            if (videoPlayer.isInErrorState()) {
                videoPlayer.retry();
            }
            if (messageQueue != null) {
                messageQueue.start();
            }
        } else {
            if (messageQueue != null) {
                messageQueue.stop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        //屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void bindLiveDetail(LiveDetailView detail) {
    }

    private void onReturnLiveClick(View v) {
        // Hides the return button, posts PlayLiveEvent to other subscribers, then switches the
        // player back to the live view.
        returnLiveView.setVisibility(View.GONE);
        EventBus.getDefault().post(new PlayLiveEvent());
        switchToLive();
    }

    private void onBackClick(View v) {
        tryExitActivity();
    }

    public void playPlaybackVideo(LivePlaybackView livePlayback) {
        // Returns silently unless the playback has a video2 whose video is present.
        if (livePlayback.video2 == null || livePlayback.video2.video == null) {
            return;
        }
        liveDescTv.setVisibility(View.GONE);
        imgBigAvatar.setVisibility(View.GONE);
        imgBigAvatar.getHierarchy().setOverlayImage(null);
        videoPlayer.setVisibility(View.VISIBLE);
        // Playback mode is set before the new URL is loaded, so the callbacks fired by stopping
        // and starting take the playback branches.
        videoController.setLive(false);
        if (livePlayback.video2.cover != null && livePlayback.video2.cover.url != null) {
            FrescoLoader.with(this)
                    .actualScaleType(ImageView.ScaleType.FIT_CENTER)
                    .load(livePlayback.video2.cover.url)
                    .placeholder(R.color.img_placehoder_color)
                    .into(videoController.getThumb());
        }
        if (livePlayback.title == null) {
            videoController.setTitle("");
        } else {
            videoController.setTitle(livePlayback.title);
        }
        videoPlayer.stopPlayback();
        videoPlayer.setUrl(livePlayback.video2.video.url);
        // Assigned before startPlay, so onPlay and the progress listener can already see this
        // playback and restore its saved position.
        playbackVideo = livePlayback.video2;
        videoPlayer.startPlay(true);
        // Shows the button that leads back to the live view through onReturnLiveClick.
        returnLiveView.setVisibility(View.VISIBLE);
    }

    public void switchToLive() {
        // Flips to live mode and restores the poster thumbnail, then stops the playback. It
        // redraws from the last stored status, which restarts the stream when that status is
        // Ongoing, and clears playbackVideo last.
        videoController.setLive(true);
        videoController.setTitle("");
        if (liveDetail.poster != null) {
            FrescoLoader.with(this)
                    .actualScaleType(ImageView.ScaleType.FIT_CENTER)
                    .load(liveDetail.poster)
                    .placeholder(R.color.img_placehoder_color)
                    .into(videoController.getThumb());
        }
        videoPlayer.stopPlayback();
        updateLiveStatusView(liveDetail.status);
        playbackVideo = null;
    }

    public void setRecording(boolean recording) {
        // Set from outside to mark a recording in progress; tryExitActivity checks it first.
        this.recording = recording;
    }

    public void setCanScroll(boolean canScroll) {
        // Lets swipe paging between tabs be turned on or off from outside.
        vpContainer.setCanScroll(canScroll);
    }


}
