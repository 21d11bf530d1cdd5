/*
 * Runs a live lecture room. onCreate reads the query parameters, registers for chat-connection and
 * EventBus callbacks, and calls the join endpoint. The join response fills lectureDetail, the
 * slide materials and the video. These choose whether the top area shows a poster, a slide view or
 * a video player, and then the tab pager is built. IM messages on the same conversation update the
 * lecture status and the question badge, while slide-sync events from other screens move the slide
 * view. Exits through requestExit warn while recording, playing audio or sending queued messages,
 * and each confirmed exit calls quitLecture before finish.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.ShowLectureGuideEvent;
import la.xinghui.hailuo.entity.event.lecture.BookrEndLectureEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.PptSyncBtnOpenEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserMapper;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoProgressListener;
import la.xinghui.hailuo.ui.college.video.VideoStatsListener;
import la.xinghui.hailuo.ui.lecture.bookr.edit.EditLectureSettingActivity;
import la.xinghui.hailuo.ui.lecture.bookr.share.ShareLectureActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudienceAnswerAudioPlayer;
import la.xinghui.hailuo.ui.lecture.live_room.view.LectureHeaderView;
import la.xinghui.hailuo.ui.lecture.live_room.view.LecturePptView;
import la.xinghui.hailuo.ui.view.BadgeTabLayout;
import la.xinghui.hailuo.ui.view.anim.HeightAnimation;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.VideoHistoryUtils;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.repository.store.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the chat connection listener so the per-conversation send queue is started when the
 * connection comes up and stopped when it drops.
 */
public class LectureEntryActivity extends BaseActivity implements ChatManager.ConnectionListener {
    @BindView(R.id.live_img_big_avatar)
    SimpleDraweeView imgBigAvatar;
    @BindView(R.id.collapse_img)
    ImageView collapseImg;
    @BindView(R.id.live_desc_tv)
    TextView liveDescTv;
    @BindView(R.id.lecture_ppt_view)
    LecturePptView lecturePptView;
    @BindView(R.id.vp_container)
    CanBanScrollViewPager vpContainer;
    @BindView(R.id.toolbar_tl_tab)
    BadgeTabLayout toolbarTlTab;
    @BindView(R.id.l_video_player)
    IjkVideoView videoPlayer;

    @BindView(R.id.headerLayout)
    LectureHeaderView headerLayout;
    @BindView(R.id.fl_lecture_bg)
    RelativeLayout flLectureBg;

	@BindView(R.id.view_qa_guide_img)
	ImageView viewQaGuideImg;
    /**
     * Read from the query parameters; the lecture-scoped EventBus handlers compare incoming events
     * against it, and it is also the stats event name.
     */
    public String lectureId;
    /**
     * Keys the TaskQueue and filters incoming IM message events; both handlers assume it was
     * present in the query parameters.
     */
    public String conversationId;
    /**
     * Stays null until onJoinSuccess, so anything reading it before the join response arrives must
     * check for null, as updateMembersCount does.
     */
    public LectureDetailView lectureDetail;
    private List<PptMaterialView> pptMaterials;
    private VideoView video;
    /**
     * Copied from the join response and passed to the slide view together with the materials.
     */
    private boolean landscape;
    private LectureFragmentsPagerAdapter pagerAdapter;

    private boolean collapsed = false;
    private LoadingAndRetryManager loadingManager;
    /**
     * One-based index of the tab to open from the query parameters; it stays 0 when the parameter
     * is absent, which leaves the first tab selected.
     */
    private int roomType;

    /**
     * Unread question count shown as a badge on tab 1. It is seeded from the join response,
     * replaced by the setters and incremented by new-question lecture messages.
     */
    private int questionNum;
    /**
     * Set from outside through setRecording; requestExit checks it first, so an active recording
     * outranks the audio and sending warnings.
     */
    private boolean recording;
    /**
     * Shared queue for this conversation; it is paused and resumed by connection changes and
     * stopped and cleared on any exit that goes through the send or record dialogs, and in
     * onDestroy.
     */
    private TaskQueue taskQueue;
    private UserInfoRepository userRepository;

    /**
     * Reached only from the sending dialog, which requestExit shows only after seeing a non-null,
     * executing queue, so taskQueue is not checked here.
     */
    private void exitWhileSending(Long aLong) throws Exception {
        quitLecture();
        taskQueue.stopAndClear();
        finish();
    }

    private void confirmExitWhileRecording(NormalDialog dialog) {
        dialog.superDismiss();
        // Waits 200 ms on the main thread after the dialog is dismissed before exiting; the
        // emitted tick is ignored and timer errors are swallowed.
        Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(aLong -> exitWhileRecording(aLong), throwable -> {
        });
    }

    private void confirmExitWhileListening(NormalDialog dialog) {
        dialog.superDismiss();
        Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(aLong -> exitWhileListening(aLong), throwable -> {
        });
    }

    private void confirmExitWhileSending(NormalDialog dialog) {
        dialog.superDismiss();
        Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(aLong -> exitWhileSending(aLong),
                        throwable -> {

                        });
    }

    /**
     * Bound to clicks on the poster image, so tapping the poster shows or hides the header bar
     * with a slide animation.
     */
    private void toggleHeader(View view) {
		if (headerLayout.getVisibility() == View.VISIBLE) {
			AnimUtils.hideTopViewWithAnim(headerLayout);
		} else {
			AnimUtils.showTopViewWithAnim(headerLayout);
		}
    }

    /**
     * Tells the server the user left. The result is ignored, and the subscription is added to
     * disposables with the other requests.
     */
    private void quitLecture() {
        io.reactivex.disposables.Disposable disposable = RestClient.getInstance().getLectureService().quitLecture
                (lectureId).observeOn(
                AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(o -> {
        }, throwable -> {

        });
        disposables.add(disposable);
    }

    @Override
    protected String getPageName() {
        return "page-lecture";
    }

    /**
     * Left empty; onCreate sets the status bar colour and dark mode itself after binding views.
     */
    @Override
    protected void initStatusBar() {
    }

    /**
     * Requires video to be non-null. Hides the slide view, builds a controller whose back button
     * goes through requestExit like the hardware back key, and loads the cover into the thumbnail
     * only when both the cover and its url exist. It then attaches request headers, stats and
     * progress listeners before applying stored play history.
     */
    private void showVideoPlayer() {
        lecturePptView.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        StandardVideoController controller = new
                StandardVideoController(activityContext);
        controller.setOnBackListener(() -> {
            requestExit();
        });
        if (video.cover != null && video.cover.url != null) {
            FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER).load(video
                    .cover.url).placeholder(R.color.img_placehoder_color)
                    .into(controller.getThumb());
        }
        controller.setTitle(video.title);
        videoPlayer.setVideoController(controller);
        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        videoPlayer.setVideoListener(new VideoStatsListener(activityContext, videoPlayer, video));
        videoPlayer.setVideoProgressListener(new VideoProgressListener(video));
        VideoHistoryUtils.applyPlayHistory(activityContext, videoPlayer,
                video);
    }

    /**
     * Checks in a fixed order: recording, then audio playback from either player, then an
     * executing send queue, so only the first matching warning is shown. For example, recording
     * while audio plays yields the recording dialog. The left button only dismisses. When nothing
     * is active the user leaves at once.
     */
    private void requestExit() {
        if (recording) {
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext,
                    getString(R.string.exit_in_recording_tips),
                    getString(R.string.cancel_txt),
                    getString(R.string.common_sure_exit));
            dialog.setOnBtnClickL(dialog::dismiss,
                    () -> confirmExitWhileRecording(dialog));
        } else if (PlayListAudioControl.getInstance().isPlayingAudio() || AudienceAnswerAudioPlayer.getInstance()
                .isPlayingAudio()) {
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext,
                    getString(R.string.exit_in_listening_tips),
                    getString(R.string.cancel_txt),
                    getString(R.string.common_sure_exit));
            dialog.setOnBtnClickL(dialog::dismiss,
                    () -> confirmExitWhileListening(dialog));
        } else if (taskQueue != null && taskQueue.isExecTasking()) {
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext,
                    getString(R.string.exit_in_sending_msg_tips),
                    getString(R.string.cancel_txt),
                    getString(R.string.common_sure_exit));
            dialog.setOnBtnClickL(dialog::dismiss,
                    () -> confirmExitWhileSending(dialog));
        } else {
            quitLecture();
            finish();
        }
    }

    /**
     * Called whenever slide sync is switched on, from the slide view toggle or from a sync event,
     * so the audio player's stored slide id is reset before syncing resumes.
     */
    private void resetPptPlayback() {
        if (null != PlayListAudioControl.getInstance()) {
            PlayListAudioControl.getInstance().resetLastPptId();
        }
    }

    /** 成员页刷新后的总人数，记在 lectureDetail 上。 */
    public void updateMembersCount(int count) {
        // Has no effect before the join response, because lectureDetail is still null.
        if (lectureDetail != null) {
            lectureDetail.memberNum = count;
        }
    }

    /**
     * Replaces the count rather than adding to it, then redraws the badge.
     */
    public void setQuestionCount(int count) {
        questionNum = count;
        refreshQuestionBadge();
    }

    /**
     * The badge sits on tab index 1. A count of 3 shows "3"; zero or a negative count hides the
     * badge.
     */
    private void refreshQuestionBadge() {
        if (questionNum > 0) {
            toolbarTlTab.showBadge(1, questionNum);
        } else {
            toolbarTlTab.hideBadge(1);
        }
    }

    /**
     * Connects both the header bar and the slide view's own controls to the same exit, share and
     * settings actions, so each of these behaves the same whichever view is visible.
     */
    private void bindListeners() {
        headerLayout.setOnBackListener(this::onBackClick);
        headerLayout.setOnShareListener(this::onShareClick);
        headerLayout.setOnSetConfigListener(this::onSettingClick);
        collapseImg.setOnClickListener(this::onCollapseClick);
	    viewQaGuideImg.setOnClickListener(this::onQaGuideClick);
        lecturePptView.setPptOperListener(new LecturePptView.PptOperListener() {
            @Override
            public void onBackClick(View view) {
                requestExit();
            }

            @Override
            public void onSyncChanged(boolean checked) {
                if (checked) {
                    resetPptPlayback();
                }
            }

            @Override
            public void onSetConfig(View view) {
                EditLectureSettingActivity.start(activityContext, lectureId);
            }

            @Override
            public void onShare(View view) {
                ShareLectureActivity.start(activityContext, lectureId);
            }
        });
    }

    /**
     * Opens the room through a URL intent rather than an explicit Intent; the lectureId and
     * conversationId put into the query are the same keys parseIntent later reads from
     * queryParams.
     */
    public static void openLiveRoom(Context context, String lectureId, String conversationId) {
        String url = String.format("bookr://club.bookr/liveRoom?lectureId=%s&conversationId=%s",
                lectureId, conversationId);
        SysUtils.sendUrlIntent(context, url);
    }

    /**
     * Used for the ready and ended states and when there is no media. The poster is loaded only if
     * one exists, and the header is forced visible because no slide or video controls are shown.
     */
    private void showPosterView() {
        // 显示大图
        if (lectureDetail.poster != null) {
            FrescoImageLoader.displayImage(imgBigAvatar, lectureDetail.poster.fileUrl);
        }
        lecturePptView.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        imgBigAvatar.setOnClickListener(this::toggleHeader);
    }

    /**
     * Category 2 compares the status name with the stored one. An "End" status, a missing
     * lectureDetail or an unchanged status returns without redrawing; any other new status is
     * stored and the top area is rebuilt. Category 4 adds one to the question badge, and other
     * categories are ignored.
     */
    private void handleLectureMessage(AVIMLectureInstantMessage message) {
        int category = message.getCategory();
        switch (category) {
            case 1: // member count
                int count = message.getMemberCount();
                break;
            case 2: // lecture status
                String status = message.getLectureStatus().name();
                if ("End".equals(status)) {
                    return;
                } else {
                    if (lectureDetail == null || lectureDetail.lectureStatus.equals(status)) {
                        return;
                    }
                    lectureDetail.lectureStatus = status;
                }
                refreshLectureView();
                break;
            case 4: // new question
                questionNum += 1;
                refreshQuestionBadge();
                break;
            default:
                break;
        }
    }

    /**
     * Settings are shown only to speakers. Ready or ended lectures always show the poster, with
     * the period text only when ready. Otherwise, no video and no slides shows the poster, slides
     * without video show the slide view, and a video takes priority over slides. Expects
     * lectureDetail to be non-null.
     */
    private void refreshLectureView() {
        headerLayout.setSettingVisible(lectureDetail.isSpeaker());
        if (lectureDetail.isLectureReady() || lectureDetail.isLectureEnd()) {
            showPosterView();
            if (lectureDetail.isLectureReady()) {
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText(lectureDetail.period);
            } else {
                liveDescTv.setVisibility(View.GONE);
            }
            return;
        } else {
            liveDescTv.setVisibility(View.GONE);
        }
        if (video == null && (pptMaterials == null || pptMaterials.isEmpty())) {
            showPosterView();
        } else {
            headerLayout.setVisibility(View.GONE);
            if (video == null) {
                lecturePptView.setVisibility(View.VISIBLE);
                lecturePptView.setData(lectureDetail, pptMaterials, landscape);
            } else {
                showVideoPlayer();
            }
        }
    }

    private void initViews() {
        // The top area is sized to 16:9 of the screen width; a 1080 px wide screen gives 1080 * 9
        // / 16 = 607.5, truncated to 607 px.
        float width = ScreenUtils.getScreenWidth(activityContext);
        flLectureBg.getLayoutParams().height = (int) (width * 9f / 16f);
        // The connection listener is registered before joining so queue start and stop follow the
        // chat connection from the start; onDestroy unregisters it.
        ChatManager.getInstance().registerConnectionListener(this);
        initLoadingManager();
        joinLecture();
    }

    /**
     * Values come from the base class queryParams, not from intent extras. A non-numeric roomType
     * makes Integer.valueOf throw NumberFormatException. The task queue is looked up by
     * conversationId, so parsing must finish before anything uses the queue.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            lectureId = queryParams.get("lectureId");
            String title = queryParams.get("title");
            if (queryParams.containsKey("roomType")) {
                roomType = Integer.valueOf(queryParams.get("roomType"));
            }
            conversationId = queryParams.get("conversationId");
            taskQueue = TaskQueue.getTaskQueue(conversationId);
        }
    }

    /**
     * The loading layout keeps its own header hidden and the content visible underneath. Its back
     * button calls finish directly, without quitLecture or any of the exit warnings.
     */
    private void initLoadingManager() {
        loadingManager = LoadingAndRetryManager.generate
                (this, new OnLoadingAndRetryListener() {

                    @Override
                    public void showHeader(LoadingAndRetryLayout layout) {
                        super.showHeader(layout);
                        layout.setShowHeader(false);
                        layout.setContentShouldGone(false);
                        layout.setOnBackBtnClickListener(view -> exitOnBackClick(view));
                    }

                    private void exitOnBackClick(View view) {
                        finish();
                    }

                    @Override
                    public void setRetryEvent(View retryView) {
                        // Delegates the retry view to the base activity; onRetry in this class
                        // re-runs joinLecture.
                        LectureEntryActivity.this.setRetryEvent(retryView);
                    }
                });
    }

    /**
     * Must run after lectureDetail is set because the adapter is built from it. An offscreen limit
     * of 2 keeps the neighbouring pages alive. roomType is one-based, so roomType 2 opens tab
     * index 1.
     */
    private void initViewPager() {
        pagerAdapter = new LectureFragmentsPagerAdapter(this, getSupportFragmentManager(),
                lectureDetail);
        vpContainer.setAdapter(pagerAdapter);
        vpContainer.setOffscreenPageLimit(2);
        toolbarTlTab.setViewPager(vpContainer);
        if (roomType >= 1) {
            toolbarTlTab.setCurrentTab(roomType - 1);
            toolbarTlTab.updateTabStyle(roomType - 1, true);
        } else {
            toolbarTlTab.updateTabStyle(0, true);
        }

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hideSoftKeyboard();
                // Tab 0's marker is cleared when the user lands on it; the IM handler only adds a
                // dot to tab 0 while another tab is selected.
                if (position == 0) {
                    toolbarTlTab.hideBadge(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	    // The Q&A guide image shows only until the user dismisses it, which onQaGuideClick stores
	    // in the per-user preferences.
	    if (AppPreferences.forCurrentUser(activityContext).shouldShowLectureGuide()) {
		    viewQaGuideImg.setVisibility(View.VISIBLE);
	    } else {
		    viewQaGuideImg.setVisibility(View.GONE);
	    }
    }

    /**
     * The loading view shows until onJoinSuccess posts showContentView. syncMembers sits before
     * observeOn, so it runs on the io thread before the result reaches the main thread. Called
     * from initViews and again from onRetry.
     */
    private void joinLecture() {
        loadingManager.showLoading();
        io.reactivex.disposables.Disposable disposable = RestClient
                .getInstance().getLectureService().joinLecture(lectureId).doOnNext(this::syncMembers).observeOn(
                        AndroidSchedulers
                                .mainThread())
                .subscribeOn(Schedulers.io()).subscribe(
                        joinLectureResponse -> onJoinSuccess
                                (joinLectureResponse), new ErrorAction
                                (activityContext) {
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                LogUtils.logException(throwable);
                                // Any failure leaves the retry view up, so the user can call
                                // joinLecture again.
                                loadingManager.showRetry();
                            }

                            @Override
                            protected void toastErrorResponse(ErrorResponse errorResponse) {
                                super.toastErrorResponse(errorResponse);
                                // For error code 100001 the lecture's web URL is opened instead
                                // and this screen finishes.
                                if (errorResponse.code == 100001) {
                                    String url = String.format(AppConstants
                                            .WebUrls.lectureUrl, lectureId);
                                    SysUtils.sendUrlIntent(activityContext, url);
                                    finish();
                                }
                            }
                        });
        disposables.add(disposable);
    }

	/**
	 * Hides the guide, stores the dismissal so initViewPager keeps it hidden next time, and posts
	 * a guide event with the value 1 for subscribers to handle.
	 */
	private void onQaGuideClick(View view) {
		viewQaGuideImg.setVisibility(View.GONE);
		AppPreferences.forCurrentUser(activityContext).dismissLectureGuideTip();
		EventBus.getDefault().post(
			new ShowLectureGuideEvent(1));
	}

	private void onBackClick(View view) {
        requestExit();
    }

    private void onShareClick(View view) {
        ShareLectureActivity.start(activityContext, lectureId);
    }

    private void onSettingClick(View view) {
        EditLectureSettingActivity.start(activityContext, lectureId);
    }

    /**
     * Each toggle resizes the top area by 50 dp from its current height over 300 ms while the
     * arrow rotates. For example, 607 px at a density of 3 shrinks to 457 px and then grows back
     * to 607 px.
     */
    private void onCollapseClick(View view) {
        collapsed = !collapsed;
        if (collapsed) {
            collapseImg.animate().rotation(180).setDuration(100).start();
            Animation animation = new HeightAnimation(flLectureBg, flLectureBg.getHeight(), flLectureBg
                    .getHeight() - PixelUtils.dp2px(50));
            animation.setDuration(300);
            flLectureBg.startAnimation(animation);

        } else {
            collapseImg.animate().rotation(360).setDuration(100).start();
            Animation animation = new HeightAnimation(flLectureBg, flLectureBg.getHeight(), flLectureBg.getHeight() + PixelUtils
                    .dp2px(50));
            animation.setDuration(300);
            flLectureBg.startAnimation(animation);
        }
    }

    /**
     * Stores the host and each speaker in the local user repository so their profiles are
     * available locally; a null host or speaker list is skipped. Runs on the io thread inside the
     * join chain and needs userRepository set in onCreate.
     */
    private void syncMembers(LectureService.JoinLectureResponse joinLectureResponse) throws Exception {
        LectureDetailView lectureDetailView = joinLectureResponse.detail;
        UserSummary host = lectureDetailView.host;
        List<UserSummary> speakers = lectureDetailView.speakers;
        if (host != null) {
            userRepository.save(UserMapper.fromUserSummary(host));
        }
        if (speakers != null) {
            for (UserSummary s : speakers) {
                userRepository.save(UserMapper.fromUserSummary(s));
            }
        }
    }

    /**
     * 进入活动成功
     *
     * @throws Exception
     */
    private void onJoinSuccess(LectureService.JoinLectureResponse response) throws Exception {
        // The vote id is copied from the response onto the detail object that is then shared with
        // the pager and the EventBus subscribers.
        LectureDetailView detail = response.detail;
        detail.voteId = response.voteId;
        pptMaterials = response.materials;
        video = response.video;
        landscape = response.isLandscape;
        // The fields must be assigned before refreshLectureView and initViewPager, which read
        // video, pptMaterials, landscape and lectureDetail.
        lectureDetail = detail;
        refreshLectureView();
        initViewPager();
        int audienceNum = lectureDetail.memberNum;
        questionNum = lectureDetail.questionNum;
        int likeNum = lectureDetail.likeNum;
        lectureDetail.isHostOrSpeaker();
        refreshQuestionBadge();
        // Posts the lecture detail to EventBus subscribers once the views are built.
        EventBus.getDefault().post(lectureDetail);
        // The content replaces the loading view 200 ms after the views are set up.
        new Handler().postDelayed(() -> showContentView(), 200);
    }

    private void showContentView() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    /**
     * Clears the queue only if one exists, unlike the sending path, because recording can be
     * active without a queue.
     */
    private void exitWhileRecording(Long aLong) throws Exception {
        quitLecture();
        if (null != taskQueue) {
            taskQueue.stopAndClear();
        }
        finish();
    }

    /**
     * The audio is not stopped here; both audio players are released in onDestroy.
     */
    private void exitWhileListening(Long aLong) throws Exception {
        quitLecture();
        finish();
    }

    @Override
    protected void onRetry() {
        joinLecture();
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
        refreshQuestionBadge();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * A dropped connection only pauses the queue, so pending tasks remain and resume when the
     * connection returns.
     */
    @Override
    public void onConnectionChanged(boolean connect) {
        if (connect) {
            if (null != taskQueue) {
                taskQueue.start();
            }
        } else {
            if (null != taskQueue) {
                taskQueue.stop();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before parseIntent and initViews because the join and listener setup use
        // them. userRepository is created before the join because syncMembers writes to it.
        // EventBus is registered before the join so events are received as soon as the room loads.
        setContentView(R.layout.live_entry_activity);

        StatusBarUtils.prepare(this);
        ButterKnife.bind(this);
        com.yunji.imageselector.utils.StatusBarUtils.setColor(this, getResources().getColor(R.color
                .black));
        com.yunji.imageselector.utils.StatusBarUtils.setDarkMode(this);
        EventBus.getDefault().register(this);
        userRepository = new UserInfoRepository();
        parseIntent();
        initViews();
        bindListeners();
    }

    @Override
    protected String getEventName() {
        // Returns null if queried before parseIntent has run.
        return lectureId;
    }

    /**
     * Lets child pages turn off swiping between tabs, for example while another control handles
     * horizontal gestures.
     */
    public void setScrollEnabled(boolean enabled) {
        vpContainer.setCanScroll(enabled);
    }

    public void onPageReset(int position) {
        clearPlaceholder();
    }

    /**
     * Returns null when the slide view is not bound, otherwise the slide currently shown.
     */
    public String getCurPptId() {
        if (lecturePptView == null) {
            return null;
        }
        return lecturePptView.getCurPptId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePptPosFromFullPage(ChangePptPosFromFullPageEvent event) {
        if (lectureId.equals(event.lectureId)) {
            int pos = event.curPos;
            // A position of -1 leaves the current slide unchanged.
            if (pos != -1) {
                lecturePptView.setPptPosition(pos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncPptOpen(PptSyncBtnOpenEvent event) {
        if (lectureId.equals(event.lectureId)) {
            if (event.isOpen) {
                resetPptPlayback();
            }
            // Enabling sync first resets the audio player's stored slide id, then the slide view's
            // sync flag follows the event.
            lecturePptView.setSyncEnabled(event.isOpen);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncPptWithAudio(SysAudioWithPptEvent event) {
        if (lectureId.equals(event.lectureId)) {
            String pptId = event.pId;
            // The latest synced slide id is stored even while sync is off; the view jumps to it
            // only when sync is enabled.
            lecturePptView.syncMaterialId = pptId;
            if (lecturePptView.syncEnabled) {
                lecturePptView.selectMaterial(pptId);
            }
        }
    }

    private void clearPlaceholder() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        // Messages from other conversations are ignored. Lecture messages go to
        // handleLectureMessage, and any other message adds a dot to tab 0 unless that tab is
        // already shown.
        if (null != event && conversationId.equals(event.conversation
                .getConversationId())) {
            AVIMTypedMessage message = event.message;
            if (message instanceof AVIMLectureInstantMessage) {
                handleLectureMessage((AVIMLectureInstantMessage) message);
            } else {
                if (toolbarTlTab.getCurrentTab() != 0) {
                    toolbarTlTab.showDot(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookrEndLectureEvent event) {
        // Closes the room when this lecture is ended; this path calls finish without quitLecture
        // or any warning dialog.
        if (event.lectureId.equals(lectureId)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // With a video, the player gets the back press first and requestExit runs only
                    // when the player does not consume it. Without a video, back always goes
                    // through requestExit. Either way the key is consumed, so the default back
                    // handling never finishes the activity directly.
                    if (video != null && !videoPlayer.onBackPressed()) {
                        requestExit();
                    } else if (video == null) {
                        requestExit();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped and cleared, the video player is released only if a video was set
        // up, both audio players are released, and the EventBus and connection listeners are
        // removed.
        super.onDestroy();
        if (null != taskQueue) {
            taskQueue.stopAndClear();
        }
        if (videoPlayer != null && video != null) {
            videoPlayer.release();
        }
        if (null != PlayListAudioControl.getInstance()) {
            PlayListAudioControl.getInstance().release();
        }
        if (null != AudienceAnswerAudioPlayer.getInstance()) {
            AudienceAnswerAudioPlayer.getInstance().release();
        }

        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The notification tag is set only while the screen is resumed and is removed on pause.
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the chat client on each resume so IM events and queue restarts can resume
        // after the app returns to the foreground.
        HailuoUtils.connectChatClient();
        NotificationUtils.addTag("LiveEntryActivity");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen stays on only between onStart and onStop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pending stats are sent each time the screen stops.
        StatsManager.getInstance().forceSendStatData();
    }

}
