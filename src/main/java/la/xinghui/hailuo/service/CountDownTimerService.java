/*
 * Runs a countdown of 20, 30, 60 or 90 minutes as a started service and pauses playback when it
 * runs out. start sends TIMER_OPTION in an intent, and onStartCommand maps it to a duration,
 * cancels any running timer and starts a new one that ticks every second. Each tick rewrites
 * formattedTime and posts a CountdownTimerEvent on the default EventBus. On finish it pauses
 * PlayService if it is playing, posts a finished event and stops itself. Other code reads the
 * current option and text through the static instance, and onDestroy cancels the timer and resets
 * both fields.
 */
package la.xinghui.hailuo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.DateUtils;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.media.PlayService;

import org.greenrobot.eventbus.EventBus;

public class CountDownTimerService extends Service {
    /**
     * Zero until a known option sets it; it is not reset by an unknown option.
     */
    private long durationMillis = 0;
    private int timerOption;
    private ServiceCountDownTimer timer;
    private String formattedTime = "";

    public String getFormattedTime() {
        return formattedTime;
    }

    public int getTimerOption() {
        return timerOption;
    }

    /** Same as getTimerOption (the running option 1..4, 0 when none). */
    public int getTimerType() {
        return timerOption;
    }

    /** Same as getFormattedTime: the time left, as shown on the countdown. */
    public String getRemainingTime() {
        return formattedTime;
    }

    /**
     * Assigned in onCreate, so getInstance returns null until the service has been created once.
     */
    private static CountDownTimerService instance;

    public static CountDownTimerService getInstance() {
        return instance;
    }

    /**
     * Calling this again while the service runs does not create a second service; it delivers a
     * new intent to onStartCommand, which restarts the countdown.
     */
    public static void start(Context context, int timerOption) {
        Intent intent = new Intent(context, CountDownTimerService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("TIMER_OPTION", timerOption);
        context.startService(intent);
    }

    /** Same as start. */
    public static void startTimer(Context context, int timerOption) {
        start(context, timerOption);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        durationMillis = 0;
        timerOption = 0;
        formattedTime = "";
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without the extra falls back to option 1, which is 20 minutes.
        timerOption = intent.getIntExtra("TIMER_OPTION", 1);
        // Cancelling first ensures only one timer ticks and posts events after a restart.
        if (timer != null) {
            timer.cancel();
        }
        switch (timerOption) {
            case 1:
                // For example, 20 * 60 * 1000 = 1,200,000 ms; even the largest case, 90 * 60 *
                // 1000 = 5,400,000, fits in int arithmetic before widening to long.
                durationMillis = 20 * 60 * 1000;
                break;
            case 2:
                durationMillis = 30 * 60 * 1000;
                break;
            case 3:
                durationMillis = 60 * 60 * 1000;
                break;
            case 4:
                durationMillis = 90 * 60 * 1000;
                break;
            default:
                break;
        }
        // On the first command an unknown option leaves durationMillis at 0 and nothing starts; on
        // later commands the previous duration is reused.
        if (durationMillis != 0) {
            timer = new ServiceCountDownTimer(durationMillis, 1000);
            // Set before the first tick so readers see the full duration right away rather than an
            // empty string.
            formattedTime = DateUtils.milliSecondsToFormatTimeString(durationMillis);
            timer.start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Non-static inner class, so its callbacks write the service's formattedTime and can call the
     * service's stopSelf.
     */
    private class ServiceCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public ServiceCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formattedTime = DateUtils.toCountDownTime(millisUntilFinished);
            EventBus.getDefault().post(new CountdownTimerEvent(formattedTime));
        }

        @Override
        public void onFinish() {
            if (PlayService.getInstance().isPlaying()) {
                PlayService.pause(CountDownTimerService.this);
            }
            EventBus.getDefault().post(new CountdownTimerEvent(true));
            // Stopping leads to onDestroy, which clears the option and text that getters report.
            stopSelf();
        }
    }
}
