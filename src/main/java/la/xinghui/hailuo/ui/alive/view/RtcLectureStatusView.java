/*
 * Draws the overlay for the states of an RTC lecture: a countdown to the start, overtime after the
 * start, paused, replay not set and replay being generated. Each show method sets the title,
 * subtitle and button visibility, then makes the view visible. The live flag, set through setLive,
 * decides whether host buttons appear and whether their clicks reach the
 * OnRtcStatusActionListener. One Rx subscription at a time drives the title text: a countdown via
 * RxUtils until the start time, then a one-second interval that shows time past the start. Hiding
 * the view or calling cancelTimer disposes that subscription.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.ui.alive.dialog.PauseRtcLectureDialog;

/**
 * 已结束, 播放中, 暂停, 错误
 * 天 时 分 秒
 */
public class RtcLectureStatusView extends ConstraintLayout {
    private TextView subTitleText;//副标题
    private TextView titleText;//主标题
    /**
     * Set by showPaused and cleared by both countdown methods; it is passed to onStart so the
     * listener can tell resuming from starting, and refresh uses it to pick a layout.
     */
    private boolean paused;//暂停
    /**
     * Gates button visibility and clicks; because the show methods read it when they run, setLive
     * must come before them, or refresh must be called afterwards.
     */
    private boolean live;//是否可以直播
    private RoundLinearLayout startLectureBtn, endLectureBtn, coursewareBtn, commonBtn;
    private TextView startBtnText, commonText;
    private ImageView pauseReasonIcon;
    private View btnGuideline;
    /**
     * Holds the one active countdown or count-up subscription; every method that assigns it either
     * cancels the old one first or runs after a cancel.
     */
    private Disposable timerDisposable;
    private OnRtcStatusActionListener actionListener;

    public RtcLectureStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLectureStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
        setListeners();
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.rtc_lecture_status_view, this);
        // As a clickable view it consumes touches, so taps on the overlay do not fall through to
        // the views beneath it.
        this.setClickable(true);
        subTitleText = findViewById(R.id.rls_sub_title_tv);
        pauseReasonIcon = findViewById(R.id.edit_pause_reason_icon);
        titleText = findViewById(R.id.rls_title_tv);
        endLectureBtn = findViewById(R.id.rls_end_lecture_btn);
        coursewareBtn = findViewById(R.id.rls_courseware_btn);
        startBtnText = findViewById(R.id.start_btn_tv);
        startLectureBtn = findViewById(R.id.rls_start_lecture_btn);
        commonBtn = findViewById(R.id.rls_common_btn);
        commonText = findViewById(R.id.rls_common_tv);
        btnGuideline = findViewById(R.id.rls_btn_gl);
    }

    private void setListeners() {
        // Only these three buttons are wired here; commonBtn and pauseReasonIcon get their
        // listeners later, in the show methods that display them.
        startLectureBtn.setOnClickListener(view -> onStartClick(view));
        endLectureBtn.setOnClickListener(view -> onEndClick(view));
        coursewareBtn.setOnClickListener(view -> onCoursewareClick(view));
    }

    private void onStartClick(View view) {
        // Clicks are dropped when the viewer cannot go live or no listener is set, even if the
        // button is still visible.
        if (live && actionListener != null)
            actionListener.onStart(paused);
    }

    private void onEndClick(View view) {
        if (live && actionListener != null)
            actionListener.onEnd();
    }

    private void onCoursewareClick(View view) {
        if (live && actionListener != null)
            actionListener.onCoursewareClick();
    }

    private void onPauseReason(String reason) {
        if (actionListener != null)
            actionListener.onPause(reason);
    }


    private void showPauseDialog(View view) {
        PauseRtcLectureDialog pauseRtcLectureDialog = new PauseRtcLectureDialog(getContext());
        // The dialog's chosen reason goes through onPauseReason to the listener's onPause.
        pauseRtcLectureDialog.setCallback(reason -> onPauseReason(reason));
        pauseRtcLectureDialog.show();
    }

    private void onCommonClick(View view) {
        if (actionListener != null)
            actionListener.onCommon();
    }

    /**
     * 更新倒计时
     *
     * @param endTime
     * @param timeSeconds
     * @throws Exception
     */
    private void updateCountdown(long endTime, Long timeSeconds) throws Exception {
        // endTime is the non-positive start offset in milliseconds; if the start was 5000 ms ago,
        // tick 0 shows 5000 ms and tick 3 shows 8000 ms, so the text counts up the time since the
        // start.
        titleText.setText("- " + DateUtils.formatPlayerTime(timeSeconds * 1000 - endTime));
    }

    /**
     * 更新显示时间
     *
     * @param milliseconds
     */
    private void updateDuration(Long milliseconds) throws Exception {
        // Each emitted value is treated as whole seconds and scaled to milliseconds before
        // formatting.
        titleText.setText(formatDuration(milliseconds * 1000));
    }

    /**
     * 显示错误
     *
     * @param throwable
     */
    private void onCountdownError(Throwable throwable) throws Exception {
        // A failed countdown falls back to the same text as a non-live viewer after the start
        // time.
        subTitleText.setText("直播时间已到");
        titleText.setText("等待讲师开启直播");
    }

    /**
     * 倒计时结束
     */
    private void onCountdownComplete() throws Exception {
        // The old subscription is cancelled first because updateLiveCountdown assigns a new one;
        // an offset of 0 makes the count-up start at zero.
        cancelTimer();
        updateLiveCountdown(0);
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /***********************************************
     *
     *
     *   公开接口
     *
     *
     *********************************************/
    public void hide() {
        setContentVisible(false);
    }

    /**
     * 显示倒计时, 可直播时显示"开始直播"按钮和课件按钮
     *
     * @param milliseconds 直播开始时间
     */
    public void showCountdownWithControls(long milliseconds) {
        // Gives the same result as showCountdown: a countdown, with the courseware and start
        // buttons only when live.
        pauseReasonIcon.setVisibility(GONE);
        subTitleText.setVisibility(VISIBLE);
        subTitleText.setText("距离开始还有");
        titleText.setVisibility(VISIBLE);
        commonBtn.setVisibility(GONE);
        startCountdown(milliseconds);
        // paused is cleared after the countdown starts, so a later refresh takes the non-paused
        // branch.
        paused = false;
        if (live) {
            endLectureBtn.setVisibility(GONE);
            coursewareBtn.setVisibility(VISIBLE);
            startLectureBtn.setVisibility(VISIBLE);
            btnGuideline.setVisibility(VISIBLE);
        } else {
            endLectureBtn.setVisibility(GONE);
            coursewareBtn.setVisibility(GONE);
            startLectureBtn.setVisibility(GONE);
            btnGuideline.setVisibility(GONE);
        }
        setContentVisible(true);
    }

    /**
     * 显示暂停界面
     *
     * @param reason 暂停原因, 为空时显示"直播已暂停"
     */
    public void showPaused(String reason) {
        // The title is set to the reason or the default text, and refresh later feeds that same
        // text back in to rebuild this layout.
        paused = true;
        subTitleText.setVisibility(GONE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        commonBtn.setVisibility(GONE);
        if (TextUtils.isEmpty(reason))
            titleText.setText("直播已暂停");
        else
            titleText.setText(reason);
        if (live) {
            pauseReasonIcon.setVisibility(VISIBLE);
            endLectureBtn.setVisibility(VISIBLE);
            coursewareBtn.setVisibility(GONE);
            startLectureBtn.setVisibility(VISIBLE);
            btnGuideline.setVisibility(VISIBLE);
            startBtnText.setText("继续直播");
            // The reason icon becomes clickable only on the live branch, and tapping it opens the
            // dialog for editing the pause reason.
            pauseReasonIcon.setOnClickListener(view -> showPauseDialog(view));
        } else {
            pauseReasonIcon.setVisibility(GONE);
            endLectureBtn.setVisibility(GONE);
            coursewareBtn.setVisibility(GONE);
            startLectureBtn.setVisibility(GONE);
            btnGuideline.setVisibility(GONE);
        }
        setContentVisible(true);
    }

    /**
     * 显示倒计时
     *
     * @param milliseconds 直播开始时间
     */
    public void showCountdown(long milliseconds) {
        pauseReasonIcon.setVisibility(GONE);
        subTitleText.setVisibility(VISIBLE);
        subTitleText.setText("距离开始还有");
        titleText.setVisibility(VISIBLE);
        startCountdown(milliseconds);
        paused = false;
        commonBtn.setVisibility(GONE);
        if (live) {
            endLectureBtn.setVisibility(GONE);
            coursewareBtn.setVisibility(VISIBLE);
            startLectureBtn.setVisibility(VISIBLE);
            btnGuideline.setVisibility(VISIBLE);
        } else {
            endLectureBtn.setVisibility(GONE);
            coursewareBtn.setVisibility(GONE);
            startLectureBtn.setVisibility(GONE);
            btnGuideline.setVisibility(GONE);
        }
        setContentVisible(true);
    }

    /**
     * 设置内容显示
     *
     * @param visible
     */
    public void setContentVisible(boolean visible) {
        if (visible)
            setVisibility(VISIBLE);
        else {
            setVisibility(GONE);
            // Hiding always disposes the timer, so a hidden overlay stops updating its title.
            cancelTimer();
        }
    }

    /**
     * 显示回放未设置
     *
     */
    public void showReplayNotSet() {
        // Any running countdown is cancelled first so it cannot overwrite the fixed title below.
        cancelTimer();
        pauseReasonIcon.setVisibility(GONE);
        endLectureBtn.setVisibility(GONE);
        coursewareBtn.setVisibility(GONE);
        startLectureBtn.setVisibility(GONE);
        subTitleText.setVisibility(GONE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText("课堂回放未设置");
        titleText.setVisibility(VISIBLE);
        // The common button is restyled on every call because showReplayReady gives it different
        // colours and a different listener.
        commonBtn.setRv_backgroundColor(getResources().getColor(R.color.T10));
        commonText.setTextColor(getResources().getColor(R.color.white));
        commonText.setText("回放设置");
        commonBtn.setVisibility(VISIBLE);
        commonBtn.setOnClickListener(view -> onCommonClick(view));
        setContentVisible(true);
    }

    /**
     * 显示回放待生成, 并显示预览按钮
     *
     */
    public void showReplayReady(OnClickListener listener) {
        cancelTimer();
        pauseReasonIcon.setVisibility(GONE);
        endLectureBtn.setVisibility(GONE);
        coursewareBtn.setVisibility(GONE);
        startLectureBtn.setVisibility(GONE);
        subTitleText.setVisibility(GONE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText("视频回放生成中，点击可预览音频");
        commonBtn.setRv_backgroundColor(getResources().getColor(R.color.white));
        commonText.setTextColor(getResources().getColor(R.color.Y3));
        commonText.setText("点击预览");
        titleText.setVisibility(VISIBLE);
        commonBtn.setVisibility(VISIBLE);
        // The caller's listener may be null; the wrapper then makes the tap do nothing.
        commonBtn.setOnClickListener(view -> {
            if (listener != null)
                listener.onClick(view);
        });
        setContentVisible(true);
    }

    /**
     * 开始直播倒计时
     *
     * @param milliseconds 目标时间
     */
    public void startCountdown(long milliseconds) {
        // Cancelling first keeps a single active subscription when the start time is set again.
        cancelTimer();
        // Remaining time is measured from the device clock; a start 90500 ms away gives 90 whole
        // seconds, shown as "1 分  30 秒".
        long durationMs = milliseconds - new Date().getTime();
        //直播时间已到, 显示直播界面
        if (durationMs <= 0) {
            updateLiveCountdown(durationMs);
        } else {
            long countdown = durationMs / 1000;
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setText(formatDuration(countdown * 1000));
            // Emissions update the title, an error shows the waiting text, and completion switches
            // to the count-up from zero.
            timerDisposable = RxUtils.countDownTimer(countdown)
                    .subscribe(seconds -> updateDuration(seconds), e -> onCountdownError(e), () -> onCountdownComplete());
        }
    }

    /**
     * endTime is zero or negative milliseconds relative to the start; live viewers get a running
     * count-up in the live colour, and others get fixed waiting text with no timer.
     */
    @SuppressLint("SetTextI18n")
    private void updateLiveCountdown(long endTime) {
        subTitleText.setText("直播时间已到");
        if (live) {
            titleText.setTextColor(getResources().getColor(R.color.rtc_living_bg_color));
            // The first value is drawn at once so the title does not wait for the interval's first
            // emission.
            titleText.setText("- " + DateUtils.formatPlayerTime(-endTime));
            timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(milliseconds -> updateCountdown(endTime, milliseconds));
        } else {
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setText("等待讲师开启直播");
        }
    }

    /**
     * A value of exactly 3600000 ms still takes the first branch and reads "60 分  0 秒"; 3725000 ms
     * takes the second branch and reads 1 hour, 2 minutes, 5 seconds; anything over 86400000 ms
     * adds days.
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long milliseconds) {
        if (milliseconds <= 60 * 60 * 1000) {
            return String.format("%d 分  %d 秒",
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
        } else if (milliseconds <= 24 * 60 * 60 * 1000) {
            return String.format("%d 小时  %d 分  %d 秒",
                    TimeUnit.MILLISECONDS.toHours(milliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
        } else {
            return String.format("%d 天  %d 小时  %d 分  %d 秒",
                    TimeUnit.MILLISECONDS.toDays(milliseconds),
                    TimeUnit.MILLISECONDS.toHours(milliseconds) % TimeUnit.DAYS.toHours(1),
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
        }
    }

    /**
     * Redraws the host buttons for the current live flag, keeping the shown text and timer.
     */
    public void refresh() {
        // A paused view is rebuilt through showPaused with the title now on screen; otherwise only
        // the courseware and start buttons and the guideline follow the live flag, and the end
        // button and the timer are left as they are.
        if (paused) {
            showPaused(titleText.getText().toString());
        } else {
            int visibility = live ? VISIBLE : GONE;
            coursewareBtn.setVisibility(visibility);
            startLectureBtn.setVisibility(visibility);
            btnGuideline.setVisibility(visibility);
        }
    }

    /**
     * Only stores the flag; the layout changes after the next show method or a call to refresh.
     */
    public void setLive(boolean live) {
        this.live = live;
    }

    public void setOnRtcStatusActionLisener(OnRtcStatusActionListener listener) {
        actionListener = listener;
    }

    /***********************************************
     *
     *
     *   公开接口
     *
     *
     *********************************************/
    public interface OnRtcStatusActionListener {
        /**
         * paused is true when the tap comes from the paused layout, where the button reads "继续直播".
         */
        void onStart(boolean paused);

        void onEnd();

        void onCoursewareClick();

        /**
         * Receives the reason picked in the pause dialog opened from the reason icon.
         */
        void onPause(String pauseReason);

        /**
         * Fired by the common button only in the replay-not-set layout; the replay-ready layout
         * uses the caller's own listener.
         */
        void onCommon();
    }
}
