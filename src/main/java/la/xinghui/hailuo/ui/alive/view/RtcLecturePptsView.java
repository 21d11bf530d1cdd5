/*
 * A FrameLayout that shows a lecture's slides in a ViewPager2 and keeps them in step with
 * timestamped slide stamps. It also switches among a status overlay, a single cover image, an
 * auto-hiding bottom bar and audio or video playback helpers. bindLecture or bindLectureDetail set
 * the shared state: lecture, pptViews, pptStamps and the speaker and host flags. Incoming stamp
 * messages enter through addPptStamp, either at once or 3000 ms later through the handler.
 * Immediate ones reach addAndShowPpt, which appends unknown slides and calls switchToPpt to post a
 * sync event and move the pager. setStyle should run before setAudioMode, hideAudioPpt or release,
 * because isVideoStyle picks between the video helper and the audio helper.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.alive.model.RtcLecturePptData;
import la.xinghui.hailuo.ui.alive.ppt.RtcLecturePPTActivity;
import la.xinghui.hailuo.ui.alive.setting.RtcPlaybackRectrictionSetActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class RtcLecturePptsView extends FrameLayout {
    private PptAdapter pptAdapter;
    /**
     * Slides backing the pager; pager positions index into this list, and after binding it is the
     * same list object as lecture.ppts.
     */
    private List<RTCLecturePPTView> pptViews;
    /**
     * Slide stamps in arrival order; getTargetSlidePptStamp treats the last element as the newest
     * one.
     */
    protected List<PptStampEntity> pptStamps;
    private Disposable animDisposable;
    /**
     * Written only by the page callback's onPageSelected; read by getCurPptId, getCurPptView, the
     * full-screen launch and bindLecture's indicator text.
     */
    private int currentPosition = 0;
    private Context context;
    public AudioLiveData audioLiveData;
    protected RTCLectureView lecture;
    public LiveStatus liveStatus;
    public boolean speaker;
    public boolean host;
    public ViewGroup videoContainer;
    public RtcUserVideoView userVideoView;
    public boolean playbackMode = false;
    /**
     * Set once the sync tips are tapped, so later bindLecture calls stop showing them.
     */
    private boolean tipsDismissed;
    /**
     * True while the lecture is presented through a web page; it disables swiping and blocks the
     * full-screen slide view for the speaker.
     */
    private boolean webPptPlaying;
    /**
     * True from the start of a user drag until the pager is idle again, so only drags, not
     * setCurrentItem calls, are reported as slide changes.
     */
    private boolean pageScrolling;
    private PptOperListener pptOperListener;
    private String currentPptId;
    /**
     * Runs the 3000 ms delayed stamp callbacks from addPptStamp; release asks it to drop any still
     * pending.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Cleared by setBottomBarHidden(true), for example in showPlaybackDesc; while false,
     * showBottomBar and toggleBottomBar leave the bar alone.
     */
    private boolean bottomEnabled = true;
    /**
     * Compared against EnterRoomResponse.RTC_VIDEO by isVideoStyle; it stays 0 until setStyle is
     * called.
     */
    private int style;
    private VideoPptHelper videoPptHelper;
    private AudioPptHelper audioPptHelper;
    private AudioListHelper audioListHelper;

    /**
     * views
     */
    protected SimpleDraweeView bigAvatar;
    protected View statusGroup;
    protected RtcLectureStatusView statusView;
    protected View demoButton;
    protected TextView descText;

    protected ViewPager2 viewPager;
    protected TextView indicatorText;

    protected ImageView fullIcon;
    protected RoundTextView pageIndicator;

    protected RelativeLayout bottomBar;
    protected View syncTipsView;

    /**
     * audio control related
     */
    protected ImageView playIcon;
    protected CircularProgressBar audioLoading;
    protected ConstraintLayout audioController;
    protected TextView currTimeText;
    protected SeekBar seekBar;
    protected TextView totalTimeText;
    protected ImageView audienceStartPlay;
    protected View audienceLoading;

    protected View bigPlayIcon;
    protected TextView playDescText;
    protected View playbackGroup;


    /**
     * Setting tipsDismissed keeps bindLecture from showing the tips again on a later rebind.
     */
    private void onSyncTipsClick(View view) {
        tipsDismissed = true;
        syncTipsView.setVisibility(View.GONE);
    }

    private void onResumeInputClick(View view) {
        resetPptState();
    }

    /**
     * Runs after the bottom bar auto-hides; the small page indicator fades in only when the main
     * indicator text is visible and not empty.
     */
    private void showIndicatorAnim() {
        if (indicatorText.getVisibility() == VISIBLE && !TextUtils.isEmpty(indicatorText.getText())) {
            AnimUtils.showViewWithAlpahAnim(pageIndicator);
        }
    }

    /**
     * A tap on the cover image opens the preview in playback mode and otherwise toggles the bottom
     * bar, the same as a tap on a slide image.
     */
    private void onCoverClick(View view) {
        if (playbackMode) {
            if(null != pptOperListener){
                pptOperListener.onPreview();
            }
        } else {
            toggleBottomBar();
        }
    }

    /**
     * Completion callback of showBottomViewAndDismiss; unlike showIndicatorAnim it also checks
     * bottomEnabled and skips playback mode.
     */
    private void showIndicatorIfVisible() {
        if ((bottomEnabled)) {
            if (indicatorText.getVisibility() == VISIBLE && !TextUtils.isEmpty(indicatorText.getText()) && !playbackMode) {
                AnimUtils.showViewWithAlpahAnim(pageIndicator);
            }
        }
    }

    /**
     * Sends a stamp to the helper for the current style; the stamp is dropped if that helper has
     * not yet been created by setAudioMode or showAudioPpt.
     */
    private void dispatchStamp(PptStampEntity stampEntity) {
        if (isVideoStyle()) {
            if(null != videoPptHelper)videoPptHelper.showPptStamp(stampEntity);
        } else {
            if(null != audioPptHelper)audioPptHelper.showPptStamp(stampEntity);
        }
    }

    public RtcLecturePptsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLecturePptsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context, attrs);
    }

    /**
     * Views are looked up before setupPageCallback and setupListeners run, because both register
     * on viewPager, statusView and fullIcon.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.rtc_lecture_ppt_view, this);
        bigAvatar = (SimpleDraweeView) findViewById(R.id.lecture_img_big_avatar);
        statusGroup = findViewById(R.id.lecture_status_group);
        statusView = findViewById(R.id.rtc_lecture_status_view);
        demoButton = findViewById(R.id.demo_in_mobile_btn);
        descText = (TextView) findViewById(R.id.lecture_desc_tv);
        viewPager = (ViewPager2) findViewById(R.id.ppt_rv);
        indicatorText = (TextView) findViewById(R.id.ppt_indicator_tv);
        fullIcon = (ImageView) findViewById(R.id.ppt_full_icon);
        pageIndicator = (RoundTextView) findViewById(R.id.s_page_indicator);
        bottomBar = (RelativeLayout) findViewById(R.id.re_ppt_bottom);
        syncTipsView = findViewById(R.id.lecturer_sync_tips_view);
        playIcon = findViewById(R.id.iv_play);
        audioLoading = findViewById(R.id.audio_loading_pb);
        currTimeText = findViewById(R.id.curr_time);
        seekBar = findViewById(R.id.seekBar);
        totalTimeText = findViewById(R.id.total_time);
        audioController = findViewById(R.id.audio_controller_view);
        audienceStartPlay = findViewById(R.id.audience_start_play);
        audienceLoading = findViewById(R.id.audience_play_loading);
        bigPlayIcon = findViewById(R.id.lpv_big_play_icon);
        playDescText = findViewById(R.id.lpv_play_desc_tv);
        playbackGroup = findViewById(R.id.lpv_playback_group);
        setupPageCallback();
        setupListeners();
    }

    private void setupListeners() {
        fullIcon.setOnClickListener(this::onFullscreenClick);

        // Each status action is forwarded only when the current user is the host; for any other
        // user the taps do nothing.
        statusView.setOnRtcStatusActionLisener(new RtcLectureStatusView.OnRtcStatusActionListener() {
            @Override
            public void onCoursewareClick() {
                if (host) {
                    if (pptOperListener != null) {
                        pptOperListener.onStart();
                    }
                }
            }

            @Override
            public void onPause(String pauseReason) {
                if (host) {
                    if (pptOperListener != null) {
                        pptOperListener.onMessageSent(pauseReason);
                    }
                }

            }

            @Override
            public void onEnd() {
                if (host) {
                    if (pptOperListener != null) {
                        pptOperListener.onStop();
                    }
                }

            }

            @Override
            public void onStart(boolean paused) {
                if (host) {
                    if (pptOperListener != null) {
                        pptOperListener.onStartLive(paused);
                    }
                }

            }

            @Override
            public void onCommon() {
                if (host) {
                    // Reads lecture.lectureId, so a lecture must already be bound through
                    // bindLecture, bindLectureDetail or setLecture.
                    RtcPlaybackRectrictionSetActivity.start(context, lecture.lectureId);
                }
            }
        });
    }

    /**
     * The text is updated only for a speaker before the lecture ends; otherwise the previous text
     * is kept. A lecture must be bound first.
     */
    private void setPptIndicators(String indicatorStr) {
        if (speaker && !lecture.isLectureEnd()) {
            indicatorText.setText(indicatorStr);
            pageIndicator.setText(indicatorStr);
        }
    }

    private void setupPageCallback() {
        // Keeps up to three slides on each side of the current one laid out, so their images are
        // ready before the user swipes to them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        pageScrolling = true;
                        break;
                    // The settling state leaves pageScrolling unchanged, so a fling that began as
                    // a drag is still reported as a user change.
                    case ViewPager2.SCROLL_STATE_SETTLING:

                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:
                        pageScrolling = false;
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (null != pptViews) {
                    currentPptId = pptViews.get(position).pptId;
                }

                // A change is reported only while a drag is in progress, so moves made by
                // switchToPpt from stamps are not sent back to the listener as the speaker's own
                // choice.
                if (speaker && pptOperListener != null && pptViews != null && pageScrolling) {
                    pptOperListener.onPptChanged(pptViews.get(position).pptId);
                }
                // The indicator is 1-based: selecting position 2 of 5 slides formats the template
                // with 3 and 5.
                String indicatorStr = context.getResources().getString(R.string.lecture_ppt_indicator_temp, position + 1, pptViews.size());
                setPptIndicators(indicatorStr);
            }
        });
    }

    /**
     * Loads each slide's URL into the image_item drawee and routes image taps like cover taps.
     */
    private class PptAdapter extends BaseRecvQuickAdapter<RTCLecturePPTView> {
        public PptAdapter(Context ctx, List<RTCLecturePPTView> data) {
            super(ctx, data, R.layout.image_item);
        }

        @Override
        public void convert(BaseViewHolder helper, RTCLecturePPTView item, int position) {
            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.ppt_item_img_view);
            // Auto-play lets animated slide images run, and passing the old controller lets Fresco
            // reuse the drawee's controller when the holder is rebound.
            AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(item.url);
            builder.setAutoPlayAnimations(true);
            ((PipelineDraweeControllerBuilder) builder).setOldController(imageView.getController());
            imageView.setController(((PipelineDraweeControllerBuilder) builder).build());
            imageView.setOnClickListener(this::onImageClick);
        }

        private void onImageClick(View view) {
            if (playbackMode) {
                if(null != pptOperListener){
                    pptOperListener.onPreview();
                }
            } else {
                toggleBottomBar();
            }
        }
    }

    /**
     * Runs 3000 ms after a stamp arrives. Default-slide stamps show the cover image; other stamps
     * go to the style's helper through dispatchStamp, not to the pager as in addPptStamp's
     * immediate path.
     */
    private void handleDelayedStamp(AVIMControlMessage.PptStamp stampMessage, PptStampEntity stampEntity) {
        if (stampMessage.isDefaultPpt()) {
            showDefaultPpt(stampMessage.pptUrl);
        } else {
            dispatchStamp(stampEntity);
        }
    }

    /**
     * While the speaker is presenting through a web page, a toast is shown and nothing opens.
     * Before the lecture ends, lecture.ppts is set to the live list so the full-screen activity
     * also sees slides added by stamps; it opens at currentPosition.
     */
    private void onFullscreenClick(View view) {
        if (speaker && webPptPlaying) {
            ToastUtils.showToast(context, "正在通过网页演示课件");
            return;
        }

        if (null != lecture){
            if (!lecture.isLectureEnd()) {
                lecture.ppts = pptViews;
            }

            RtcLecturePptData data = new RtcLecturePptData(lecture, speaker, currentPosition, false);
            RtcLecturePPTActivity.launchWithData(context, data);
        }

    }

    /**
     * Leaves web-page presentation mode by clearing the flag, hiding the status overlay and
     * re-enabling swiping; it backs the demo button set up in showLectureDesc.
     */
    public void resetPptState() {
        webPptPlaying = false;
        setLectureDescVisible(false);
        viewPager.setUserInputEnabled(true);
    }

    /*
        * 显示指示视图
        * */
    public void showIndicators() {
        // The main indicator appears for a speaker with indicator text; the small page indicator
        // appears only while both the status overlay and the bottom bar are gone.
        if (speaker && !TextUtils.isEmpty(indicatorText.getText())) {
            indicatorText.setVisibility(View.VISIBLE);
            if (statusGroup.getVisibility() == GONE && bottomBar.getVisibility() == GONE) {
                pageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * An unknown id is ignored and no event is posted. Otherwise SysAudioWithPptEvent is posted
     * with the slide's URL before the pager moves, and since this is not a drag, the page callback
     * does not report it.
     */
    public void switchToPpt(String pptId, boolean anim) {
        int pos = indexOfPpt(pptId);
        if (pos != -1) {
            String pptUrl = pptViews.get(pos).url;
            EventBus.getDefault().post(new SysAudioWithPptEvent(lecture.lectureId, pptId, pptUrl));
            viewPager.setCurrentItem(pos, anim);
        }
    }

    public void playStamp(PptStampEntity stampEntity) {
        showStamp(stampEntity, true);
    }

    public void showStamp(PptStampEntity stampEntity, boolean anim) {
        addAndShowPpt(stampEntity, anim, true);
    }

    /**
     * A stamp whose slide is not yet in pptViews is appended, and the adapter is created the first
     * time. With updateImage, a pager hidden for single-image mode becomes visible and the cover
     * image is hidden.
     */
    public void addAndShowPpt(PptStampEntity stampEntity, boolean anim, boolean updateImage) {
        if (null == stampEntity) {
            return;
        }
        int pos = indexOfPpt(stampEntity.pptId);
        if (pos == -1) {
            if (pptViews == null) {
                pptViews = new ArrayList<>();
            }
            RTCLecturePPTView pptView = new RTCLecturePPTView(stampEntity);
            pptViews.add(pptView);
            if (pptAdapter == null) {
                pptAdapter = new PptAdapter(context, pptViews);
                viewPager.setAdapter(pptAdapter);
            } else {
                pptAdapter.addItem(pptView);
            }
        }
        switchToPpt(stampEntity.pptId, anim);
        if (updateImage) {
            if (viewPager.getVisibility() == GONE) {
                viewPager.setVisibility(View.VISIBLE);
                setPptImageVisible(false);
            }
        }
    }

    /**
     * rtcLectureView.ppts must not be null, because its size is read. currentPosition is kept from
     * before, so the indicator reflects the previous selection on a rebind.
     */
    public void bindLecture(RTCUserView lectureUserView, RTCLectureView rtcLectureView) {
        this.lecture = rtcLectureView;
        this.pptViews = rtcLectureView.ppts;
        setPptStamps(rtcLectureView.pptStamps);
        speaker = lectureUserView.isSpeaker;
        host = lectureUserView.isHost();
        String indicatorStr = context.getResources().getString(R.string.lecture_ppt_indicator_temp, currentPosition + 1, pptViews.size());
        setPptIndicators(indicatorStr);

        // Everyone except a speaker before the lecture ends gets empty indicator text, which keeps
        // the show and fade paths that check for empty text from displaying the indicator.
        if (speaker && !rtcLectureView.isLectureEnd()) {
            indicatorText.setText(indicatorStr);
            pageIndicator.setText(indicatorStr);
        } else {
            indicatorText.setText("");
            pageIndicator.setText("");
        }

        // The sync tips are shown only to a speaker of a running lecture with at least two slides,
        // until they have been tapped once.
        if (speaker && !rtcLectureView.isLectureEnd() && pptViews.size() > 1 && !tipsDismissed) {
            syncTipsView.setVisibility(View.VISIBLE);
            syncTipsView.setOnClickListener(this::onSyncTipsClick);
        } else {
            syncTipsView.setVisibility(View.GONE);
        }

        if (pptAdapter == null) {
            pptAdapter = new PptAdapter(context, pptViews);
            viewPager.setAdapter(pptAdapter);
        } else {
            pptAdapter.setData(pptViews);
        }

        // Only a speaker can swipe before the lecture ends; audiences and finished lectures follow
        // slides set by stamps or by code.
        viewPager.setUserInputEnabled(lectureUserView.isSpeaker && !rtcLectureView.isLectureEnd());
        setLecture(rtcLectureView);

        // A single slide, or none, is shown as the cover image, with the pager and bottom bar
        // hidden; two or more show the pager.
        if (pptViews.size() > 1) {
            viewPager.setVisibility(VISIBLE);
            setPptImageVisible(false);
        } else {
            setPptImageVisible(true);
            viewPager.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        }
        if (speaker) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorText.getLayoutParams();
            // With several slides, the speaker's indicator moves from left-aligned to centred in
            // its parent.
            if (pptViews.size() > 1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

        }
        showBottomBar();
    }

    /**
     * An empty description hides the status overlay. Otherwise it shows the text, hides the
     * playback group and the sync tips, and with showMobileDemo it adds a button that calls
     * resetPptState.
     */
    public void showLectureDesc(String statusDesc, boolean showMobileDemo) {
        if (TextUtils.isEmpty(statusDesc)) {
            statusGroup.setVisibility(GONE);
        } else {
            statusGroup.setVisibility(VISIBLE);
            playbackGroup.setVisibility(GONE);
            descText.setText(statusDesc);
            setLectureDescClickable(true);
            if (showMobileDemo) {
                demoButton.setVisibility(VISIBLE);
                demoButton.setOnClickListener(this::onResumeInputClick);
            } else {
                demoButton.setVisibility(GONE);
            }
            if (syncTipsView.getVisibility() == VISIBLE) {
                syncTipsView.setVisibility(GONE);
            }
        }
    }


    /**
     * Cancels any earlier auto-hide before scheduling a new one, so a leftover timer cannot hide
     * the freshly shown bar early; when the bar hides, showIndicatorAnim runs.
     */
    public void showBottomBar() {
        pageIndicator.setVisibility(GONE);
        if (bottomEnabled) {
            AnimUtils.cancelAnimDisposeable(animDisposable);
            bottomBar.setVisibility(VISIBLE);
            animDisposable = AnimUtils.hideBottomViewDelayed(bottomBar, this::showIndicatorAnim);
        }
    }

    /**
     * Video style starts or stops VideoPptHelper with audioLiveData and, outside playback mode,
     * switches userVideoView. Other styles use AudioPptHelper. audioLiveData and, in live video
     * mode, userVideoView must be set beforehand.
     */
    public void setAudioMode(Activity activity, boolean audioMode) {
        if (isVideoStyle()) {
            if (audioMode) {
                if (videoPptHelper == null) {
                    videoPptHelper = new VideoPptHelper(this);
                }
                videoPptHelper.start(audioLiveData);
                if (!playbackMode) {
                    userVideoView.setAudioMode(true);
                }
            } else {
                if (videoPptHelper != null) {
                    videoPptHelper.stop();
                }
                if (!playbackMode) {
                    userVideoView.setAudioMode(false);
                }
                audienceStartPlay.setVisibility(GONE);
                audienceLoading.setVisibility(GONE);
                audioController.setVisibility(GONE);
            }
        } else {
            if (audioMode) {
                showAudioPpt(activity, audioLiveData);
            } else {
                audienceStartPlay.setVisibility(GONE);
                audienceLoading.setVisibility(GONE);
                audioController.setVisibility(GONE);
                stopAudioPpt(activity);
            }
        }
    }

    /*
        * 显示指示视图
        * */
    public void showIndicator() {
        if (speaker && !TextUtils.isEmpty(indicatorText.getText())) {
            indicatorText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLectureDescVisible() {
        return statusGroup.getVisibility() == VISIBLE;
    }

    /**
     * Starting web mode locks swiping and shows the web-presentation status with the demo button;
     * stopping hides the overlay and unlocks swiping.
     */
    public void setWebPptMode(boolean started) {
        webPptPlaying = started;
        if (started) {
            viewPager.setUserInputEnabled(false);
            showLectureDesc("正在通过网页演示课件...",true);
        } else {
            setLectureDescVisible(false);
            viewPager.setUserInputEnabled(true);
        }
    }

    public void setLectureDescVisible(boolean visible) {
        if (visible) {
            statusGroup.setVisibility(VISIBLE);
        } else {
            statusGroup.setVisibility(GONE);
        }
    }

    public boolean isWebPptPlaying() {
        return webPptPlaying;
    }

    public void onLectureStopped() {
        setLectureDescVisible(false);
        statusView.hide();
    }

    public void showLiveTime(long currentTime) {
        setLectureDescVisible(false);
        statusView.showCountdownWithControls(currentTime);
    }

    public void showLiveStatusText(String statusDesc) {
        setLectureDescVisible(false);
        statusView.showPaused(statusDesc);
    }

    /**
     * A null URL keeps the image shown before. The pager and both indicators are hidden, and the
     * bottom bar is shown with its auto-hide timer.
     */
    public void showDefaultPpt(String defaultAvatar) {
        bigAvatar.setVisibility(View.VISIBLE);
        if (null != defaultAvatar){
            bigAvatar.setImageURI(defaultAvatar);
        }
        pageIndicator.setVisibility(View.GONE);
        indicatorText.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        bigAvatar.setOnClickListener(this::onCoverClick);
        showBottomBar();
    }

    public void setPptImageVisible(boolean visible) {
        if (visible) {
            bigAvatar.setVisibility(View.VISIBLE);
        } else {
            bigAvatar.setVisibility(View.GONE);
        }
    }

    public void showLiveCountdown(long startTimeSeconds) {
        setLectureDescVisible(false);
        statusView.showCountdown(startTimeSeconds);
    }

    public void setStatusVisible(boolean visible) {
        statusView.setContentVisible(visible);
    }

    /**
     * Disables the bottom bar until setBottomBarHidden(false) is called, and shows the playback
     * group with the duration filled into its description text.
     */
    public void showPlaybackDesc(String playDuration) {
        setBottomBarHidden(true);
        statusGroup.setVisibility(VISIBLE);
        descText.setVisibility(GONE);
        playbackGroup.setVisibility(VISIBLE);
        setLectureDescClickable(false);
        playDescText.setText(getContext().getResources().getString(R.string.lpv_play_desc_txt, playDuration));
    }

    /**
     * Callbacks for the host's status actions, slide changes by the speaker and preview taps in
     * playback mode.
     */
    public interface PptOperListener {
        void onStart();

        void onPreview();

        void onStop();

        void onStartLive(boolean paused);

        void onPptChanged(String pptId);

        void onMessageSent(String msg);
    }

    /**
     * Returns null when no slides are bound; otherwise the id at currentPosition.
     */
    public String getCurPptId() {
        if (null != pptViews && !pptViews.isEmpty()) {
            return pptViews.get(currentPosition).pptId;
        }
        return null;
    }

    public RTCLecturePPTView getCurPptView() {
        if (null != pptViews && !pptViews.isEmpty()) {
            return pptViews.get(currentPosition);
        }
        return null;
    }

    public int getCurrentPostion() {
        return currentPosition;
    }

    public PptOperListener getPptOperListener() {
        return pptOperListener;
    }

    /**
     * The target time is the synced clock minus 3000, the same shift as the delayed stamps. Past
     * the last stamp, the last stamp is returned; otherwise the first stamp within 300 of the
     * target. For example, with a target of 7000 and stamps at 5000, 6800 and 9000, the stamp at
     * 6800 is returned; with only 5000 and 9000, the result is null.
     */
    public PptStampEntity getTargetSlidePptStamp() {
        long ts = DateUtils.getSyncCurrentTime();
        ts -= 3000;
        if (pptStamps == null || pptStamps.isEmpty()) {
            return null;
        }
        PptStampEntity last = pptStamps.get(pptStamps.size() - 1);
        if (ts > last.ts) {
            return last;
        }
        for (PptStampEntity stamp : pptStamps) {
            if (Math.abs(ts - stamp.ts) < 300) {
                return stamp;
            }
        }
        return null;
    }

    public void refreshStatus() {
        statusView.refresh();
    }

    /**
     * The stamp is recorded and its image prefetched in either case, so the image is likely cached
     * by the time the slide is shown. With delay, the decision is deferred 3000 ms to
     * handleDelayedStamp.
     */
    public void addPptStamp(AVIMControlMessage.PptStamp stampMessage, boolean delay) {
        if (pptStamps == null) {
            pptStamps = new ArrayList<>();
        }
        FrescoImageLoader.prefetchPptImage(stampMessage.pptUrl);
        PptStampEntity pptStamp = new PptStampEntity();
        pptStamp.pptId = stampMessage.pptId;
        pptStamp.ts = stampMessage.ts;
        pptStamp.url = stampMessage.pptUrl;
        pptStamps.add(pptStamp);

        if (delay) {
            handler.postDelayed(() -> {
                handleDelayedStamp(stampMessage, pptStamp);
            }, 3000);
        } else {
            if (stampMessage.isDefaultPpt()) {
                showDefaultPpt(stampMessage.pptUrl);
            } else {
                playStamp(pptStamp);
            }
        }
    }

    public void setFullIconVisible(boolean visible) {
        if (visible) {
            fullIcon.setVisibility(View.VISIBLE);
        } else {
            fullIcon.setVisibility(View.GONE);
        }
    }

    public void showAudioPpt(Activity activity, AudioLiveData liveData) {
        if (audioPptHelper == null) {
            audioPptHelper = new AudioPptHelper(this);
        }
        audioPptHelper.start(liveData, activity);
    }

    /**
     * Shows the replay-ready state; tapping its action hides the status content.
     */
    public void setStatusClickListener() {
        statusView.showReplayReady(new OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setContentVisible(false);
            }
        });
    }

    /**
     * Creates AudioListHelper on first use and reuses it afterwards; it is stopped through
     * resumeAudio or stopAudioListPpt.
     */
    public void showAudioView(Activity activity, AudioView audioView) {
        if (audioListHelper == null) {
            audioListHelper = new AudioListHelper(this);
        }
        audioListHelper.start(audioView, activity);
    }

    public void setLecture(RTCLectureView lecture) {
        this.lecture = lecture;
    }


    /**
     * Linear search that returns the first slide whose id matches; a null id, or no bound slides,
     * gives -1.
     */
    public int indexOfPpt(String pptId) {
        if (pptId == null) {
            return -1;
        }
        if (pptViews != null) {
            for (int i = 0; i < pptViews.size(); i++) {
                if (pptId.equals(pptViews.get(i).pptId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * In video style, userVideoView must not be null here. The audio helper is stopped in every
     * style, and pending delayed stamps are removed so none fire after release.
     */
    public void release(Activity activity) {
        if (isVideoStyle()) {
            if(null != videoPptHelper) {
                videoPptHelper.stop();
            }
            userVideoView.setAudioMode(false);
        }
        stopAudioPpt(activity);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Looks for the stamp nearest to the synced time minus 3000 and clamps the index to 0 through
     * size minus 1; an empty list returns null. pptStamps must not be null.
     */
    public PptStampEntity findNearestStamp() {
        PptStampEntity stamp = new PptStampEntity();
        stamp.ts = DateUtils.getSyncCurrentTime();
        stamp.ts -= 3000;
        int index = Utils.findClosestValIndex(pptStamps, stamp);
        if (index <= 0) {
            index = 0;
        } else if (index >= pptStamps.size()) {
            index = pptStamps.size() - 1;
        }
        if (pptStamps.isEmpty()) {
            return null;
        }
        return pptStamps.get(index);
    }

    /**
     * Resuming only stops the audio list helper; the slide audio helpers are left untouched.
     */
    public void resumeAudio(Activity activity) {
        stopAudioListPpt(activity);
    }

    /**
     * In live video mode this also clears the user video container. In both styles the audience
     * play button and loading view are hidden.
     */
    public void hideAudioPpt(Activity activity) {
        if (isVideoStyle()) {
            if (videoPptHelper != null) {
                videoPptHelper.stop();
            }
            if (!playbackMode) {
                userVideoView.videoContainer.removeAllViews();
            }
            audienceStartPlay.setVisibility(GONE);
            audienceLoading.setVisibility(GONE);
        } else {
            audioController.setVisibility(GONE);
            if(null != audioPptHelper)audioPptHelper.stop(activity);
            audienceStartPlay.setVisibility(GONE);
            audienceLoading.setVisibility(GONE);
        }
    }

    /**
     * Shows the stamp nearest to the synced time, then passes the list and that stamp to
     * PptStampEntity.deletePreStamps.
     */
    public void seekToCurrentStamp(boolean anim) {
        PptStampEntity stamp = findNearestStamp();
        if (null != stamp) {
            showStamp(stamp, anim);
            PptStampEntity.deletePreStamps(pptStamps, stamp);
        }
    }

    /**
     * Showing the bar again also re-enables the auto-hide and toggle paths that check
     * bottomEnabled.
     */
    public void setBottomBarHidden(boolean hidden) {
        if (hidden) {
            bottomEnabled = false;
            bottomBar.setVisibility(GONE);
            pageIndicator.setVisibility(GONE);
        } else {
            bottomBar.setVisibility(VISIBLE);
            bottomEnabled = true;
        }
    }

    /**
     * Any pending auto-hide is cancelled first. A visible bar slides out while the small indicator
     * fades in; a hidden bar shows and auto-dismisses, then calls showIndicatorIfVisible. Nothing
     * toggles while bottomEnabled is false.
     */
    public void toggleBottomBar() {
        AnimUtils.cancelAnimDisposeable(animDisposable);
        if (bottomBar.getVisibility() == VISIBLE) {
            if (bottomEnabled) {
                // bottom bar and page indicator, toggle one together
                AnimUtils.hideBottomViewWithAnim(bottomBar);
                if (indicatorText.getVisibility() == VISIBLE && !TextUtils.isEmpty(indicatorText.getText()) && !playbackMode) {
                    AnimUtils.showViewWithAlpahAnim(pageIndicator);
                }
            }
        } else {
            if (bottomEnabled) {
                if (indicatorText.getVisibility() == VISIBLE && !TextUtils.isEmpty(indicatorText.getText()) && !playbackMode) {
                    AnimUtils.hideViewWithAlpahAnim(pageIndicator);
                }
                animDisposable = AnimUtils.showBottomViewAndDismiss(bottomBar, this::showIndicatorIfVisible);
            }
        }
    }

    public void setLectureDescClickable(boolean clickable) {
        statusGroup.setClickable(clickable);
    }

    /**
     * Only a speaker's indicators are hidden, since only speakers are given indicator text.
     */
    public void hideIndicators() {
        if (speaker) {
            pageIndicator.setVisibility(GONE);
            indicatorText.setVisibility(GONE);
        }
    }

    public void stopAudioPpt(Activity activity) {
        if (null != audioPptHelper) {
            audioPptHelper.stop(activity);
        }
    }

    public void stopAudioListPpt(Activity activity) {
        if (null != audioListHelper) {
            audioListHelper.stop(activity);
        }
    }

    /**
     * Binds state without touching the adapter or the pager's contents. audioLiveData is built
     * from the lecture id, the room's RTMP URL and the lecture name, and setAudioMode uses it
     * later. The full-screen icon ends up visible for every user and style.
     */
    public void bindLectureDetail(GetDetailResponse getDetailResponse) {
        lecture = getDetailResponse.detail;
        RTCUserView loginUser = getDetailResponse.user;
        speaker = loginUser.isSpeaker;
        host = loginUser.isHost();
        audioLiveData = new AudioLiveData(getDetailResponse.detail.lectureId, getDetailResponse.room.rtmpUrl, getDetailResponse.detail.name);
        setPptStamps(getDetailResponse.detail.pptStamps);
        liveStatus = getDetailResponse.room.status;
        pptViews = lecture.ppts;
        viewPager.setUserInputEnabled(speaker && !lecture.isLectureEnd());
        statusView.setLive(host);
        if (speaker && isVideoStyle()){
            setFullIconVisible(true);
        } else {
            setFullIconVisible(true);
        }
    }

    /**
     * Because a setCurrentItem call is not a drag, the page callback does not report it, so a
     * speaker's change is reported here directly. position must be a valid index into pptViews.
     */
    public void setPptPosition(int position) {
        viewPager.setCurrentItem(position);
        if (pptOperListener != null && pptViews != null && speaker) {
            pptOperListener.onPptChanged(pptViews.get(position).pptId);
        }
    }

    public void setPptOperListener(PptOperListener pptOperListener) {
        this.pptOperListener = pptOperListener;
    }

    /**
     * Always replaces pptStamps with a new list; a null input leaves an empty list.
     */
    public void setPptStamps(List<RTCPPTStampView> pptStampViews) {
        pptStamps = new ArrayList<>();
        if (pptStampViews != null) {
            for (RTCPPTStampView stampView : pptStampViews) {
                pptStamps.add(new PptStampEntity(stampView));
            }
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Picks video helpers over audio helpers in setAudioMode, hideAudioPpt, dispatchStamp and
     * release.
     */
    public boolean isVideoStyle() {
        return style == EnterRoomResponse.RTC_VIDEO;
    }
}
