/*
 * Bottom call-control bar that inflates its own layout, forwards mute, hang-up and hands-free taps
 * to an RtcFunctionListener, and shows an elapsed-time counter. The mute and hands-free flags are
 * flipped only when a listener is set, and each flip updates the button's selected state, the
 * label text and colour, and shows a toast. show() starts the counter from zero on the main
 * thread, and hide() stops it. Callers must set the listener with setRtcFucListener; until then
 * every tap is ignored.
 */
package la.xinghui.hailuo.ui.rtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RtcFunctionView extends ConstraintLayout {
    private TextView timerText;
    private ImageView muteButton;
    private TextView muteText;
    private ImageView hangButton;
    private ImageView handsFreeButton;
    private TextView handsFreeText;

    /**
     * Mute starts off, and hands-free starts on to match the selected button and "on" label that
     * initViews sets up.
     */
    private boolean muted;
    private boolean handsFreeOn = true;
    /**
     * Subscription of the running per-second counter; it is null before the first show() and after
     * disposeTimer clears it.
     */
    private Disposable disposable;
    /**
     * When this is null, all three click handlers do nothing and the toggle flags keep their
     * values.
     */
    private RtcFunctionListener listener;

    public RtcFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs){
        // Inflating with this view as root attaches the layout's children to this
        // ConstraintLayout, so the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.rtc_function_view, this);
        // A clickable view consumes the touches it receives, so taps on empty parts of the bar do
        // not reach views underneath it.
        setClickable(true);

        timerText = findViewById(R.id.in_rtc_timer_tv);

        muteButton = findViewById(R.id.mute_btn);
        muteText = findViewById(R.id.mute_tv);

        hangButton = findViewById(R.id.hang_btn);
        TextView hangText = findViewById(R.id.hang_tv);

        handsFreeButton = findViewById(R.id.hands_free_btn);
        // Hands-free is shown as on from the start, to agree with the handsFreeOn field's initial
        // true.
        handsFreeButton.setSelected(true);
        handsFreeText = findViewById(R.id.hands_free_tv);
        handsFreeText.setText("免提 开");
        handsFreeText.setTextColor(getContext().getResources().getColor(R.color.Y20));
        bindListeners();
    }

    private void bindListeners(){
        muteButton.setOnClickListener(this::onMuteClick);
        hangButton.setOnClickListener(this::onHangClick);
        handsFreeButton.setOnClickListener(this::onHandsFreeClick);
    }

    private void onMuteClick(View view){
        // The flag is flipped only when a listener exists, so the view state never moves ahead of
        // what the listener was told.
        if (listener != null){
            muted = !muted;
            // The listener gets the new value after the flip: the first tap sends true.
            listener.onMuteToggle(muted);
            muteButton.setSelected(muted);
            if(muted){
                ToastUtils.showToast(getContext(),"静音开");
                muteText.setText("静音 开");
                muteText.setTextColor(getContext().getResources().getColor(R.color.Y20));
            }
            else{
                ToastUtils.showToast(getContext(),"静音关");
                muteText.setText("静音");
                muteText.setTextColor(getContext().getResources().getColor(R.color.Y2));
            }
        }
    }

    private void onHangClick(View view) {
        if (listener != null) {
            listener.onHangUp();
        }
    }

    private void onHandsFreeClick(View view) {
        if (listener != null) {
            // The first tap turns hands-free off, because the flag starts true.
            handsFreeOn = !handsFreeOn;
            listener.onHandsFreeToggle(handsFreeOn);
            handsFreeButton.setSelected(handsFreeOn);
            if(handsFreeOn){
                ToastUtils.showToast(getContext(),"免提开");
                handsFreeText.setText("免提开");
                handsFreeText.setTextColor(getContext().getResources().getColor(R.color.Y20));
            }
            else{
                ToastUtils.showToast(getContext(),"免提关");
                handsFreeText.setText("免提");
                handsFreeText.setTextColor(getContext().getResources().getColor(R.color.Y2));
            }
        }
    }

    /**
     * time is the interval's tick count, one per second from zero, so multiplying by 1000 gives
     * milliseconds for formatPlayerTime; tick 65 becomes 65000. The throws clause lets this method
     * serve as the Consumer passed to subscribe.
     */
    private void updateTimer(Long time) throws Exception {
        String timeStr = DateUtils.formatPlayerTime(time * 1000);
        timerText.setText(timeStr);
    }

    private void startTimer(){
        // The previous subscription is disposed first, so repeated show() calls never leave two
        // counters writing to timerText, and the count restarts at zero.
        disposeTimer();
        // ticks once per second, delivered through the scheduler below
        disposable  = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTimer);
    }

    private void disposeTimer() {
        // Disposing stops further ticks; the field is cleared so the next startTimer begins from a
        // null subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Stopping the counter here means it does not keep ticking while the bar is gone.
     */
    public void hide() {
        setVisibility(GONE);
        disposeTimer();
    }

    /**
     * Every show() restarts the displayed time at zero, because startTimer subscribes to a new
     * interval.
     */
    public void show() {
        setVisibility(VISIBLE);
        startTimer();
    }

    /**
     * Callback for the three buttons; the toggle methods receive the state after the flip.
     */
    public interface RtcFunctionListener {
        void onHandsFreeToggle(boolean on);

        void onMuteToggle(boolean on);

        void onHangUp();
    }

    /**
     * Passing null turns all three buttons into no-ops.
     */
    public void setRtcFucListener(RtcFunctionListener listener) {
        this.listener = listener;
    }

}
