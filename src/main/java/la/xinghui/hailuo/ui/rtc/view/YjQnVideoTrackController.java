/*
 * Overlay controller for a YjQnVideoTrackView: it shows and auto-hides the top and bottom control
 * bars, displays short-lived tip text, handles fullscreen, back and play buttons, and tracks the
 * system time and battery. In fullscreen, vertical swipes change window brightness on the right
 * half of the screen and music volume on the left half, with a GestureIndicatorView showing the
 * level. The player view must be set through setQnVideoTrackView before the controls are clicked
 * or shown, because those paths call it directly. The player reports changes through setPlayState
 * and setPlayerState. The battery receiver is registered on attach and unregistered on detach.
 */
package la.xinghui.hailuo.ui.rtc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.videoplayer.listener.OnBackListener;
import la.xinghui.hailuo.videoplayer.util.FullScreenUtils;
import la.xinghui.hailuo.videoplayer.receiver.BatteryReceiver;
import la.xinghui.hailuo.videoplayer.widget.MarqueeTextView;
import la.xinghui.hailuo.videoplayer.widget.GestureIndicatorView;

/**
 * @Description 视频音频播放controller
 */
public class YjQnVideoTrackController extends FrameLayout implements View.OnClickListener {

    /**
     * Set through setQnVideoTrackView; the click, tap and showControls paths call it without a
     * null check.
     */
    private YjQnVideoTrackView rtcVideoTrackView;
    private ImageView playButton, startPlayButton;
    private SimpleDraweeView posterView;
    private View loadingView;
    private TextView tipsView;

    protected View rootView;
    protected View topContainer, bottomContainer;
    protected ImageView fullscreenButton;
    protected ImageView backButton;
    protected MarqueeTextView titleView;
    private TextView sysTimeView;
    private ImageView batteryView;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; it is given the
     * battery icon view.
     */
    private BatteryReceiver batteryReceiver;

    /**
     * Milliseconds before both the control bars and the tip text hide themselves.
     */
    protected int hideDelay = 4000;

    /**
     * These flags let show and hide skip animations and state changes when the view is already in
     * the requested state.
     */
    protected boolean tipsVisible;
    protected boolean controlsVisible;

    /**
     * Field initialisers run after the super constructor, so getContext() is already available
     * here; the same Animation objects are reused on every bar and on the tips view.
     */
    private Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_in);
    private Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_out);

    protected OnBackListener backListener;
    protected GestureDetector gestureDetector;
    protected GestureIndicatorView gestureIndicator;

    protected AudioManager audioManager;

    /**
     * Captured in onDown, so each scroll step is applied relative to the values at the start of
     * the gesture, not added to the last step.
     */
    protected int startVolume;
    protected float startBrightness;

    /**
     * Set by enterFullScreenLayout and exitFullScreenLayout; it gates the brightness and volume
     * gestures.
     */
    protected boolean fullScreen;

    /**
     * Same object as the top bar's params, so changing its height here changes that bar's params
     * directly.
     */
    private ViewGroup.LayoutParams topLayoutParams;

    /**
     * Kept as a single instance so removeCallbacks can cancel an earlier postDelayed of it.
     */
    protected final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    protected final Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    public YjQnVideoTrackController(@NonNull Context context) {
        this(context, null);
    }

    public YjQnVideoTrackController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YjQnVideoTrackController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // With this view as root and attached, inflate returns the root itself, so rootView is
        // this controller.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.rtc_video_controller_view, this);
        setClickable(true);
        setFocusable(true);

        // Added after the inflated layout, so in this FrameLayout the indicator draws above the
        // controls.
        gestureIndicator = new GestureIndicatorView(getContext());
        gestureIndicator.setVisibility(GONE);
        addView(gestureIndicator);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // The touch listener passes each event to the gesture detector; when it returns false, the
        // view's own onTouchEvent still runs.
        setOnTouchListener(this::handleTouch);

        fullscreenButton = rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = rootView.findViewById(R.id.bottom_container);
        topContainer = rootView.findViewById(R.id.top_container);
        topLayoutParams = topContainer.getLayoutParams();
        backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        posterView = rootView.findViewById(R.id.thumb);
        playButton = rootView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        startPlayButton = rootView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        startPlayButton.setVisibility(GONE);
        loadingView = rootView.findViewById(R.id.loading);
        titleView = rootView.findViewById(R.id.title);
        sysTimeView = rootView.findViewById(R.id.sys_time);
        batteryView = rootView.findViewById(R.id.iv_battery);
        tipsView = rootView.findViewById(R.id.rtc_tips_view);

        batteryReceiver = new BatteryReceiver(batteryView);
    }

    private boolean handleTouch(View v, MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }

    /**
     * When the controls are hidden, the tips are removed and the top and bottom bars fade in; both
     * branches show the same two bars. The hide timer then restarts, and a timeoutMs of 0 keeps
     * the controls up until something hides them.
     */
    private void showControls(int timeoutMs) {
        if (!controlsVisible) {
            tipsView.setVisibility(GONE);
            tipsVisible = false;
            if (rtcVideoTrackView.isFullScreen()) {
                showAllControls();
            } else {
                topContainer.setVisibility(View.VISIBLE);
                topContainer.startAnimation(fadeIn);
                showBottomBar();
            }
            controlsVisible = true;
        }
        // Cancelling the pending hide makes each call extend the timeout instead of hiding at an
        // earlier deadline.
        removeCallbacks(hideControlsTask);
        if (timeoutMs != 0) {
            postDelayed(hideControlsTask, timeoutMs);
        }
    }

    private void showAllControls() {
        showBottomBar();
        topContainer.setVisibility(View.VISIBLE);
        topContainer.startAnimation(fadeIn);
    }

    protected void togglePlay() {
        rtcVideoTrackView.togglePause();
    }

    /**
     * Requests the matching screen orientation from the hosting activity and tells the player view
     * to change mode.
     */
    public void toggleFullScreen() {
        if (rtcVideoTrackView.isFullScreen()) {
            FullScreenUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rtcVideoTrackView.exitFullScreen();
        } else {
            FullScreenUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rtcVideoTrackView.enterFullScreen();
        }
    }

    /**
     * The top bar disappears without animation, while the bottom bar fades out.
     */
    public void hideControls() {
        if (controlsVisible) {
            tipsView.setVisibility(GONE);
            tipsVisible = false;
            topContainer.setVisibility(GONE);
            hideBottomBar();
            controlsVisible = false;
        }
    }

    protected void hideBottomBar() {
        bottomContainer.setVisibility(GONE);
        bottomContainer.startAnimation(fadeOut);
    }

    public void hideTips() {
        if (tipsVisible) {
            tipsView.setVisibility(GONE);
            tipsView.startAnimation(fadeOut);
            tipsVisible = false;
        }
    }

    public void showControlsDefault() {
        showControls(hideDelay);
    }

    protected void showBottomBar() {
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.startAnimation(fadeIn);
    }

    /**
     * The top bar's height becomes 96 dp and the back button, title, clock and battery show; the
     * top bar reappears only if the controls are currently shown.
     */
    protected void enterFullScreenLayout() {
        fullScreen = true;
        fullscreenButton.setSelected(true);

        if (topLayoutParams != null)
            topLayoutParams.height = FullScreenUtils.dp2px(getContext(), 96f);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        sysTimeView.setVisibility(View.VISIBLE);
        batteryView.setVisibility(View.VISIBLE);

        if (controlsVisible) {
            topContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The controller goes back to filling its parent, the title, clock and battery hide, and the
     * top bar returns to 48 dp; the back button stays visible in both modes.
     */
    protected void exitFullScreenLayout() {
        backButton.setVisibility(View.VISIBLE);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        fullScreen = false;
        fullscreenButton.setSelected(false);
        titleView.setVisibility(View.GONE);
        sysTimeView.setVisibility(GONE);
        batteryView.setVisibility(GONE);
        if (topLayoutParams != null)
            topLayoutParams.height = FullScreenUtils.dp2px(getContext(), 48f);
    }

    /**
     * The text is replaced on every call, but it fades in only when it becomes visible; the hide
     * timer restarts each time, so the tip disappears hideDelay after the last call.
     */
    public void showTips(String tips) {
        tipsView.setText(tips);
        if (!tipsVisible) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.startAnimation(fadeIn);
            tipsVisible = true;
        }
        removeCallbacks(hideTipsTask);
        postDelayed(hideTipsTask, hideDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.back) {
            // In fullscreen, back leaves fullscreen instead of notifying the back listener.
            if (rtcVideoTrackView.isFullScreen()) {
                exitFullScreen();
            } else {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        } else if (id == R.id.iv_play || id == R.id.start_play) {
            togglePlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so each attach is matched by one
        // unregister.
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean isActionUp = action == MotionEvent.ACTION_UP;
        // When the detector does not handle an up event, the indicator left visible by a
        // brightness or volume swipe is hidden.
        if (!gestureDetector.onTouchEvent(event)) {
            if (isActionUp && gestureIndicator.getVisibility() == VISIBLE) {
                gestureIndicator.setVisibility(GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Per-gesture state, reset in onDown; the direction and the side of the screen are fixed
         * by the first scroll event.
         */
        private boolean isFirstScroll;
        private boolean isHorizontal;
        private boolean isBrightness;
        private boolean isVolume;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true marks the down event as handled, so the view keeps receiving the rest
            // of the gesture.
            if (fullScreen && !FullScreenUtils.shouldIgnoreGesture(getContext(), e)) {
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A value of -1 means the window follows the system brightness; adjustBrightness
                // treats it as 0.5.
                startBrightness = FullScreenUtils.getActivity(getContext()).getWindow().getAttributes().screenBrightness;
                isFirstScroll = true;
                isHorizontal = false;
                isBrightness = false;
                isVolume = false;
                return true;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (fullScreen) {
                if (FullScreenUtils.shouldIgnoreGesture(getContext(), e1)) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                float oldX = e1.getX(), oldY = e1.getY();
                float newX = e2.getX();
                float newY = e2.getY();
                // Measured from the gesture's first point, so it is the total travel so far; it is
                // positive when the finger has moved up.
                float deltaY = oldY - newY;
                if (isFirstScroll) {
                    // Ties count as horizontal; horizontal swipes change nothing but are still
                    // consumed below.
                    isHorizontal = Math.abs(distanceX) >= Math.abs(distanceY);
                    if (!isHorizontal) {
                        // right half adjusts brightness, left half adjusts volume
                        if (e2.getX() > FullScreenUtils.getScreenWidth(getContext(), false) / 2) {
                            isBrightness = true;
                        } else {
                            isVolume = true;
                        }
                    }
                    isFirstScroll = false;
                }
                if (!isHorizontal) {
                    if (isBrightness) {
                        adjustBrightness(deltaY);
                    } else if (isVolume) {
                        adjustVolume(deltaY);
                    }
                }
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles playback whether or not the view is in fullscreen.
            togglePlay();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (controlsVisible) {
                hideControls();
            } else {
                showControlsDefault();
            }
            return true;
        }
    }

    /**
     * A swipe of twice the view height spans the whole 0–1 range: with a height of 1000, a start
     * of 0.5 and a delta of 250, the result is 0.5 + 0.5 = 1.0, shown as 100%. Results are clamped
     * to 0–1 before they are written to the window.
     */
    protected void adjustBrightness(float delta) {
        gestureIndicator.setVisibility(VISIBLE);
        hideControls();
        gestureIndicator.setProVisibility(VISIBLE);
        Window window = FullScreenUtils.getActivity(getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        gestureIndicator.setIcon(R.drawable.ic_action_brightness);
        int height = getMeasuredHeight();
        // This overwrites startBrightness, so later scroll steps of the same gesture also start
        // from 0.5.
        if (startBrightness == -1) startBrightness = 0.5f;
        float deltaBrightness = delta * 2 / height * 1f;
        float newBrightness = startBrightness + deltaBrightness;
        if (newBrightness < 0) newBrightness = 0;
        if (newBrightness > 1) newBrightness = 1;
        int brightnessPercent = (int) (newBrightness * 100);
        gestureIndicator.setTextView(brightnessPercent + "%");
        gestureIndicator.setProPercent(brightnessPercent);
        lp.screenBrightness = newBrightness;
        window.setAttributes(lp);
    }

    /**
     * The change is delta × 2 / height × maximum: with a maximum of 15, a height of 1000, a delta
     * of 200 and a start of 5, the new volume is 11, shown as 73%. The value is clamped to 0
     * through the maximum and truncated when set; flag 0 asks for no system volume UI.
     */
    protected void adjustVolume(float delta) {
        gestureIndicator.setVisibility(VISIBLE);
        hideControls();
        gestureIndicator.setProVisibility(VISIBLE);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float deltaV = delta * 2 / getMeasuredHeight() * streamMaxVolume;
        float newVolume = startVolume + deltaV;
        if (newVolume > streamMaxVolume) newVolume = streamMaxVolume;
        // The muted icon shows only when the raw value went below zero before clamping.
        if (newVolume < 0) {
            gestureIndicator.setIcon(R.drawable.ic_action_volume_off);
            newVolume = 0;
        } else {
            gestureIndicator.setIcon(R.drawable.ic_action_volume_up);
        }
        int newVolumePercent = (int) (newVolume / streamMaxVolume * 100);
        gestureIndicator.setTextView(newVolumePercent + "%");
        gestureIndicator.setProPercent(newVolumePercent);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
    }

    /**
     * Unlike toggleFullScreen, this always requests portrait, whatever the current mode.
     */
    public void exitFullScreen() {
        FullScreenUtils.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rtcVideoTrackView.exitFullScreen();
    }

    public void setOnBackListener(OnBackListener listener) {
        backListener = listener;
    }

    /**
     * Codes not listed are ignored. 6 shows the poster and loading view and selects the play
     * button; 4 hides loading and deselects it; 3 hides loading and the poster and selects it; 0
     * hides the controls and loading and shows the poster; -1 hides the start button.
     */
    public void setPlayState(int state) {
        switch (state) {
            case -1:
                startPlayButton.setVisibility(GONE);
                break;
            case 6:
                posterView.setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                playButton.setSelected(true);
                break;
            case 4:
                loadingView.setVisibility(GONE);
                playButton.setSelected(false);
                break;
            case 3:
                loadingView.setVisibility(GONE);
                playButton.setSelected(true);
                loadingView.setVisibility(GONE);
                posterView.setVisibility(GONE);
                break;
            case 0:
                hideControls();
                loadingView.setVisibility(GONE);
                posterView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 11 applies the fullscreen layout and 10 the normal layout; any other value changes nothing.
     */
    public void setPlayerState(int playerState) {
        switch (playerState) {
            case 11:
                enterFullScreenLayout();
                break;
            case 10:
                exitFullScreenLayout();
                break;
            default:
        }
    }

    /**
     * Fresco's SimpleDraweeView loads the image from the given URI string.
     */
    public void setPoster(String picUrl) {
        if (posterView != null) {
            posterView.setImageURI(picUrl);
        }
    }

    /**
     * Must be set before the user interacts, since clicks and taps call this view.
     */
    public void setQnVideoTrackView(YjQnVideoTrackView xsVideoPlayer) {
        this.rtcVideoTrackView = xsVideoPlayer;
    }

    /**
     * A null title is ignored, so the previous text stays.
     */
    public void setTitle(String content) {
        if (titleView != null && content != null) {
            titleView.setText(content);
        }
    }

}
