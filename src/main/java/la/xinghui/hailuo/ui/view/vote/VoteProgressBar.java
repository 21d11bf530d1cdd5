/*
 * Two-sided vote bar: it turns left and right counts into percentages, shown as two ProgressBars
 * and percentage labels from the inflated vote_progress_bar layout. setProgress jumps straight to
 * the final values. startProgressAnimation grows both bars over about 700 ms, using a
 * java.util.Timer that ticks every intervalMs on its own thread and posts each step to a
 * main-looper Handler. The timer field is the shared state: stopTimer cancels it and resets
 * tickCount, and each task remembers the timer it was made for, so stale ticks are dropped. In
 * both paths the labels fade in over 200 ms.
 */
package la.xinghui.hailuo.ui.view.vote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoteProgressBar extends RelativeLayout {
    private ProgressBar leftBar;
    private TextView rightText;
    private TextView leftText;
    private TextView descText;
    private ProgressBar rightBar;
    private float leftPercent;
    private float rightPercent;
    /**
     * Tick period in milliseconds for the bar animation.
     */
    private int intervalMs = 20;
    private Timer timer;

    public VoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent and then added, so the findViewById calls below
        // search that added subtree.
        View view = inflater.inflate(R.layout.vote_progress_bar, null);
        addView(view);
        leftBar = findViewById(R.id.progress_left);
        leftText = findViewById(R.id.left_tv);
        rightText = findViewById(R.id.right_tv);
        descText = findViewById(R.id.desc_tv);
        rightBar = findViewById(R.id.progress_right);
    }

    /**
     * Per-animation state: startProgressAnimation sets it and the posted ticks read it on the main
     * thread.
     */
    private int tickCount;
    private float leftStep;
    private float rightStep;
    private int maxTicks;

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            // tickCount is reset only when a timer existed.
            tickCount = 0;
        }
    }

    /**
     * Bound to the main looper, so ticks from the Timer thread update the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setProgress(float left, float right) {
        // A zero total clears both bars and labels and avoids the division below.
        if (left + right == 0) {
            stopTimer();
            leftBar.setProgress(0);
            rightBar.setProgress(0);
            leftText.setText("");
            rightText.setText("");
            return;
        }
        stopTimer();
        leftBar.setProgress(0);
        rightBar.setProgress(0);
        float allPercent = left + right;
        leftPercent = 100 * (left / allPercent);
        rightPercent = 100 - leftPercent;
        // Example: left 1 and right 2 give leftPercent 33.33, the labels "33%" and "67%", and a
        // right bar of 100 - 33 = 67. Deriving the right side from the truncated left keeps both
        // labels and bars summing to 100.
        int percent = (int) leftPercent;
        leftText.setAlpha(0);
        rightText.setAlpha(0);
        leftText.setText(percent + "%");
        rightText.setText((100 - percent) + "%");
        leftText.animate().alpha(1f).setDuration(200).start();
        rightText.animate().alpha(1f).setDuration(200).start();
        leftBar.setProgress((int) leftPercent);
        rightBar.setProgress(100 - leftBar.getProgress());
    }

    public void startProgressAnimation(float left, float right) {
        // A zero total hides the whole view instead of animating.
        if (left + right == 0) {
            setVisibility(View.GONE);
            return;
        }
        stopTimer();
        setVisibility(View.VISIBLE);
        leftBar.setProgress(0);
        rightBar.setProgress(0);
        float allPercent = left + right;
        leftPercent = 100 * (left / allPercent);
        rightPercent = 100 - leftPercent;
        // Each step spreads the final percentage over a 700 ms run. Example: leftPercent 60 with
        // 20 ms ticks gives a step of about 1.714 and maxTicks 35, and 35 × 1.714 ≈ 60.
        leftStep = leftPercent / 700f * intervalMs;
        rightStep = rightPercent / 700f * intervalMs;
        maxTicks = (int) (700 / intervalMs);
        timer = new Timer();
        // The zero delay makes the first tick fire right away.
        timer.schedule(new ProgressTimerTask(), 0, intervalMs);
        int percent = (int) leftPercent;
        leftText.setAlpha(0);
        rightText.setAlpha(0);
        leftText.setText(percent + "%");
        rightText.setText((100 - percent) + "%");
        leftText.animate().alpha(1f).setDuration(200).start();
        rightText.animate().alpha(1f).setDuration(200).start();
    }

    public void setShowDescTv(boolean isShow){
        if (isShow){
            descText.setVisibility(VISIBLE);
        }else {
            descText.setVisibility(GONE);
        }
    }

    private class ProgressTimerTask extends TimerTask {
        /**
         * Captured when the task is built, which is right after startProgressAnimation assigns the
         * new timer.
         */
        private final Timer owner = timer;

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A tick queued before stopTimer or a newer animation ran finds a different
                    // timer and does nothing.
                    if (owner != timer) {
                        return;
                    }
                    tickCount++;
                    leftBar.setProgress((int) (tickCount * leftStep));
                    rightBar.setProgress((int) (tickCount * rightStep));
                    // The last tick snaps to the exact percentages, since the truncated step
                    // products can fall short, and then stops the timer.
                    if (tickCount >= maxTicks) {
                        leftBar.setProgress((int) leftPercent);
                        rightBar.setProgress(100 - leftBar.getProgress());
                        stopTimer();
                    }
                }
            });
        }
    }
}
