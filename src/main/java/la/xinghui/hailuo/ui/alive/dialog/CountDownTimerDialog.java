/*
 * Full-screen overlay that cannot be cancelled. It plays a countdown, then closes itself and
 * reports completion. setUiBeforShow subscribes to a three-step timer; each emitted value may swap
 * the image and replays a bounce animation. Completion dismisses the overlay and calls the finish
 * listener. The subscription is kept so that detaching from the window disposes it, which stops
 * later image updates and the finish callback.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.ui.alive.main.RtcUiHelper;
import la.xinghui.hailuo.util.DrawableUtils;

public class CountDownTimerDialog extends BaseDialog<CountDownTimerDialog> {

    private ImageView countDownImg;
    
    private OnCountDownFinishListener finishListener;

    /**
     * Set in onSubscribe and disposed in onDetachedFromWindow if it is still active.
     */
    private Disposable countDownDisposable;

    public CountDownTimerDialog(Context context, OnCountDownFinishListener listener) {
        super(context);
        this.finishListener = listener;
    }

    public void startCountDown() {
        RxUtils.countDownTimer(3).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                countDownDisposable = d;
            }

            @Override
            public void onNext(Long count) {
                // Only values 1 to 3 choose an image named img_show_count_down_<n>; for example, a
                // count of 2 loads img_show_count_down_2. Any other value keeps the current image,
                // but the bounce still plays.
                if (count <= 3 && count >0) {
                    countDownImg.setImageResource(DrawableUtils.getDrawableResId(mContext, "img_show_count_down_" + count));
                }
                RtcUiHelper.playScaleBounceAnimation(countDownImg);
            }

            @Override
            public void onError(Throwable e) {
                // An error closes the overlay without calling the finish listener.
                superDismiss();
            }

            @Override
            public void onComplete() {
                // Stops the bounce before dismissing. The listener runs only after superDismiss
                // has been called.
                countDownImg.clearAnimation();
                superDismiss();
                if (null != finishListener) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.count_down_dialog, null);
        // Lets the bouncing image draw past the container's bounds and centres it.
        mLlControlHeight.setClipChildren(false);
        mLlControlHeight.setGravity(Gravity.CENTER);
        countDownImg = rootView.findViewById(R.id.rtc_countdown_img);
        // A height scale of 1 makes the dialog fill the full screen height.
        heightScale(1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public void onDetachedFromWindow() {
        // Once disposed, onComplete no longer arrives. If the dialog leaves the window early, the
        // finish listener is skipped.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setUiBeforShow() {
        startCountDown();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
