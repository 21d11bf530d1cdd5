/*
 * A slide-in panel over the audio player that lets the user pick one of five playback speeds and
 * one of five sleep-timer choices (off, or four timer types). setLandScape must be called once
 * before anything else, because it inflates the landscape or portrait layout and binds every
 * click, touch and key listener; the constructor only keeps the context. showWithSpeed highlights
 * the current speed, reads the running CountDownTimerService instance to highlight its timer type
 * and remaining time, then slides the content in. Picking an option highlights it, reports it
 * through PlaySpeedListener or starts or stops the service, and slides the panel out through hide,
 * while CountdownTimerEvent objects keep the countdown label in sync.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.service.CountDownTimerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioPlaySettingView extends FrameLayout {


    private View contentArea;
    private View outsideView;
    private TextView speed07Tv;
    private TextView speed10Tv;
    private TextView speed125Tv;
    private TextView speed15Tv;
    private TextView speed20Tv;
    private TextView timeNotUseTv;
    private TextView time20Tv;
    private TextView time30Tv;
    private TextView time60Tv;
    private TextView time90Tv;
    private TextView countDownTv;

    private Context context;
    /**
     * Chooses between the landscape and portrait layout and sets the slide distance in
     * showWithSpeed; only the value passed to the first setLandScape call is ever applied.
     */
    private boolean isLandscape = true;

    /**
     * Guards setLandScape so the layout is inflated once; until that happens every view field is
     * null, so setLandScape must run before showWithSpeed, hide or the event handlers.
     */
    private boolean initialized = false;

    /**
     * Both arrays are ordered so that an option's index equals the code passed to
     * highlightOptions: timeViews holds off, 20, 30, 60, 90 and speedViews holds 0.7, 1.0, 1.25,
     * 1.5, 2.0.
     */
    private TextView[] timeViews;
    private TextView[] speedViews;

    private PlaySpeedListener speedListener;

    public AudioPlaySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void onTimer20Click(View view) {
        startTimer(1);
    }

    private void onTimer30Click(View view) {
        startTimer(2);
    }

    /**
     * The argument is a timer type code from 1 to 4 (the 20, 30, 60 and 90 buttons in that order),
     * not a number of seconds; the same code picks the highlighted view and is handed to
     * CountDownTimerService before the panel slides out.
     */
    private void startTimer(int second) {
        highlightOptions(second, true);
        CountDownTimerService.startTimer(context, second);
        hide();
    }

    /**
     * Position 0 to 4 runs from 0.7x to 2.0x; the listener is optional, so with none set only the
     * highlight changes before the panel hides.
     */
    private void selectSpeed(int position) {
        highlightOptions(position, false);
        if (speedListener != null) {
            speedListener.onSpeedSelected(position);
        }
        hide();
    }

    /**
     * Colours exactly one option in the chosen group with R.color.Y7 and the rest white. Codes 0
     * to 4 map to the same index and any other value falls to index 0, so selectSpeed(3) colours
     * speed15Tv, while a code of 7 would colour the first entry (0.7x or timer off).
     */
    private void highlightOptions(int second, boolean isTimer) {
        TextView[] views;
        if (isTimer) {
            views = timeViews;
        } else {
            views = speedViews;
        }
        int index = 0;
        switch (second) {
            case 0:
            default:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 4;
                break;
        }
        for (int i = 0; i < views.length; i++) {
            if (i == index) {
                views[i].setTextColor(context.getResources().getColor(R.color.Y7));
            } else {
                views[i].setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    private void bindListeners() {
        // Touches on the area around the content are always consumed, so nothing under the panel
        // receives them; a press there dismisses the panel.
        outsideView.setOnTouchListener((view, event) -> onOutsideTouch(view, event));
        contentArea.setClickable(true);//将此布局的点击事件消耗, 以免被穿透
        // The back key hides the panel and is reported as handled; every other key returns false
        // and goes on to the next handler.
        setOnKeyListener((v, key, event) -> onKey(v, key, event));

        speed07Tv.setOnClickListener(v -> onSpeed07Click(v));
        speed10Tv.setOnClickListener(v -> onSpeed10Click(v));
        speed125Tv.setOnClickListener(v -> onSpeed125Click(v));
        speed15Tv.setOnClickListener(v -> onSpeed15Click(v));
        speed20Tv.setOnClickListener(v -> onSpeed20Click(v));

        timeNotUseTv.setOnClickListener(v -> onCancelTimerClick(v));
        time20Tv.setOnClickListener(v -> onTimer20Click(v));
        time30Tv.setOnClickListener(v -> onTimer30Click(v));
        time60Tv.setOnClickListener(v -> onTimer60Click(v));
        time90Tv.setOnClickListener(v -> onTimer90Click(v));
    }

    private void initViews() {
        // Clears any existing children before inflating, so the view holds only the chosen layout.
        removeAllViews();
        if(isLandscape) {
            LayoutInflater.from(getContext()).inflate(R.layout.play_setting_landscape, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.play_setting_portrait, this);
        }
        contentArea = findViewById(R.id.setting_content_area);

        outsideView = findViewById(R.id.setting_outside_view);
        speed07Tv = (TextView) findViewById(R.id.play_0_7_tv);
        speed10Tv = (TextView) findViewById(R.id.play_1_0_tv);
        speed125Tv = (TextView) findViewById(R.id.play_1_2_5_tv);
        speed15Tv = (TextView) findViewById(R.id.play_1_5_tv);
        speed20Tv = (TextView) findViewById(R.id.play_2_0_tv);
        speedViews = new TextView[]{speed07Tv, speed10Tv, speed125Tv, speed15Tv, speed20Tv};

        ConstraintLayout multipleArea = (ConstraintLayout) findViewById(R.id.play_multiple_area);

        countDownTv = (TextView) findViewById(R.id.time_count_down_tv);
        timeNotUseTv = (TextView) findViewById(R.id.time_not_use_tv);
        time20Tv = (TextView) findViewById(R.id.time_20_tv);
        time30Tv = (TextView) findViewById(R.id.time_30_tv);
        time60Tv = (TextView) findViewById(R.id.time_60_tv);
        time90Tv = (TextView) findViewById(R.id.time_90_tv);
        timeViews = new TextView[]{timeNotUseTv, time20Tv, time30Tv, time60Tv, time90Tv};
        ConstraintLayout timerArea = (ConstraintLayout) findViewById(R.id.play_timer_area);

        bindListeners();
    }


    private boolean onOutsideTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    private boolean onKey(View v, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        }
        return false;
    }

    private void onTimer60Click(View view) {
        startTimer(3);
    }

    private void onTimer90Click(View view) {
        startTimer(4);
    }

    private void onSpeed07Click(View view) {
        selectSpeed(0);
    }

    private void onSpeed10Click(View view) {
        selectSpeed(1);
    }

    private void onSpeed125Click(View view) {
        selectSpeed(2);
    }

    private void onSpeed15Click(View view) {
        selectSpeed(3);
    }

    private void onSpeed20Click(View view) {
        selectSpeed(4);
    }

    /**
     * Resets the highlight to the off entry and clears the countdown label, stops the timer
     * service, then posts a shutdown event so other subscribers also drop their countdown.
     */
    private void onCancelTimerClick(View view) {
        highlightOptions(0, true);
        countDownTv.setVisibility(GONE);
        countDownTv.setText("");
        Intent intent = new Intent(context, CountDownTimerService.class);
        context.stopService(intent);
        hide();

        EventBus.getDefault().post(new CountdownTimerEvent(true));
    }

    /**
     * speed uses the same 0 to 4 codes as selectSpeed. Highlights are refreshed on every call, but
     * the slide-in runs only when the panel is GONE, so calling this while the panel is shown just
     * updates the options.
     */
    public void showWithSpeed(int speed) {
        highlightOptions(speed, false);

        if (CountDownTimerService.getInstance() != null) {
            int timer = CountDownTimerService.getInstance().getTimerType();
            // A positive type means a timer is running: its option is highlighted, the off entry
            // is turned white and the remaining time is shown. Zero, or no service instance, means
            // no timer, so the off entry is highlighted and the label hidden.
            if (timer > 0) {
                highlightOptions(timer, true);
                timeNotUseTv.setTextColor(context.getResources().getColor(R.color.white));
                countDownTv.setVisibility(VISIBLE);
                countDownTv.setText(CountDownTimerService.getInstance().getRemainingTime());
            } else {
                highlightOptions(0, true);
                timeNotUseTv.setTextColor(context.getResources().getColor(R.color.Y7));
                countDownTv.setVisibility(GONE);
            }
        } else {
            highlightOptions(0, true);
            timeNotUseTv.setTextColor(context.getResources().getColor(R.color.Y7));
            countDownTv.setVisibility(GONE);
        }

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            // The content starts one panel width to the right (300 dp in landscape, the full
            // screen width in portrait) and slides to 0 over 300 ms; the alpha holder has only an
            // end value, so it fades from whatever alpha hide left (0) up to 1.
            int width = isLandscape ? PixelUtils.dp2px(300) : ScreenUtils.getScreenWidth(getContext());
            PropertyValuesHolder translate = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, width, 0);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contentArea, alpha, translate);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
        }
    }

    /**
     * Does nothing unless the panel is visible; otherwise it matches onEvent: a shutdown event
     * resets the highlight to off and hides the label, and any other event shows the label with
     * the event's remaining time.
     */
    public void updateCountdown(CountdownTimerEvent event) {
        if (this.getVisibility() == View.VISIBLE) {
            if (event.isShutdownTimer) {
                highlightOptions(0, true);
                countDownTv.setVisibility(GONE);
            } else {
                if (countDownTv.getVisibility() == GONE) {
                    countDownTv.setVisibility(VISIBLE);
                }
                countDownTv.setText(event.remainingTime);
            }
        }
    }

    /**
     * Slides the content right by its own width while fading it out, and marks the panel GONE only
     * when the 300 ms animation ends; the view stays VISIBLE in the meantime, so a second call
     * during the slide starts it again.
     */
    public void hide() {
        if (getVisibility() == VISIBLE) {
            contentArea.animate().alpha(0).translationX(contentArea.getWidth()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }
            }).setDuration(300).start();
        }
    }

    /**
     * EventBus calls this for each posted CountdownTimerEvent while the view is registered; unlike
     * updateCountdown it does not check visibility, so the label stays current even while the
     * panel is hidden.
     */
    @Subscribe
    public void onEvent(CountdownTimerEvent event) {
        if (event.isShutdownTimer) {
            highlightOptions(0, true);
            countDownTv.setVisibility(GONE);
        } else {
            if (countDownTv.getVisibility() == GONE) {
                countDownTv.setVisibility(View.VISIBLE);
            }
            countDownTv.setText(event.remainingTime);
        }
    }

    /**
     * Only the first call inflates and binds; later calls are ignored, even with a different
     * orientation, and requestLayout has the new children measured.
     */
    public void setLandScape(boolean isLandscape) {
        if(!initialized) {
            initialized = true;
            this.isLandscape = isLandscape;
            initViews();
            requestLayout();
        }
    }


    /**
     * position is the speed index 0 to 4 of the tapped option, in the order 0.7x, 1.0x, 1.25x,
     * 1.5x, 2.0x.
     */
    public interface PlaySpeedListener {
        void onSpeedSelected(int position);
    }

    public void setOnPlaySpeedChangedListener(PlaySpeedListener listener) {
        speedListener = listener;
    }
}
