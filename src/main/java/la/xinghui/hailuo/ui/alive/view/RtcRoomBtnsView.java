/*
 * Hosts the room-number chip and three overlay buttons for the live room (float PPT, return to
 * PPT, switch camera), inflating them once and forwarding their clicks to a single
 * BtnsActionListener. Show methods fade a button in from alpha 0 over 300 ms, and hide methods set
 * it GONE. The float-PPT button has a one-time collapse animation that shrinks it from 98dp to
 * 30dp and hides its label. A floatPptHidden flag records the last hide or start call and can be
 * read back.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;

public class RtcRoomBtnsView extends ConstraintLayout {

    private RoundLinearLayout roomNumView;
    private TextView roomNumTv;
    private TextView floatPptLabel;
    private RoundConstrainLayout floatPptBtn;
    private RoundLinearLayout returnPptBtn;
    private RoundLinearLayout switchCameraBtn;

    private BtnsActionListener btnsActionListener;
    /**
     * Set true only by hideFloatPpt and false only by startFloatPptAnimation; showFloatPpt leaves
     * it as it is.
     */
    private boolean floatPptHidden;

    /**
     * Cleared when the collapse's width animator ends, so the collapse plays at most once per view
     * instance.
     */
    private boolean animationEnabled = true;

    public RtcRoomBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this layout itself, so the views below are found as children of this view.
        LayoutInflater.from(context).inflate(R.layout.rtc_room_btns_view, this);
        roomNumTv = findViewById(R.id.rl_room_num_tv);
        roomNumView = findViewById(R.id.rl_room_num_view);
        ImageView floatPptIcon = findViewById(R.id.rlb_float_ppt_icon);
        floatPptLabel = findViewById(R.id.rlb_float_ppt_label);
        floatPptBtn = findViewById(R.id.rlb_float_ppt_btn);
        returnPptBtn = findViewById(R.id.rlb_return_ppt_btn);
        switchCameraBtn = findViewById(R.id.rlb_switch_camera_btn);

        // None of the three clicks does anything until a listener is set.
        floatPptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnsActionListener != null) {
                    btnsActionListener.onFloatPptClick();
                }
            }
        });
        returnPptBtn.setOnClickListener(this::onReturnPptClick);
        switchCameraBtn.setOnClickListener(this::onSwitchCameraClick);
    }

    private void onReturnPptClick(View view) {
        if (btnsActionListener != null) {
            btnsActionListener.onReturnPptClicked();
        }
    }

    private void onSwitchCameraClick(View view) {
        if (btnsActionListener != null) {
            btnsActionListener.onSwitchCameraClicked();
        }
    }

    /**
     * Width step of the collapse: each frame writes the animator's Integer value as a pixel width
     * and requests layout so the button actually resizes.
     */
    private void updateFloatPptWidth(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) floatPptBtn.getLayoutParams();
        layoutParams.width = (Integer) animation.getAnimatedValue();
        floatPptBtn.requestLayout();
    }

    public void hideFloatPpt() {
        floatPptHidden = true;
        floatPptBtn.setVisibility(GONE);
    }

    public void hideReturnPpt() {
        returnPptBtn.setVisibility(GONE);
    }

    public void hideSwitchCamera() {
        // Cancels any fade-in started by showSwitchCamera before the button is hidden.
        switchCameraBtn.animate().cancel();
        switchCameraBtn.setVisibility(GONE);
    }

    public boolean isSwitchCameraVisible() {
        return switchCameraBtn.getVisibility() == VISIBLE;
    }

    public void hideSwitchCameraIfNeeded(boolean speaking) {
        // Hides the button when it is visible and the user is no longer speaking.
        if (isSwitchCameraVisible() && !speaking) {
            hideSwitchCamera();
        }
    }

    public boolean isFloatPptHidden() {
        return floatPptHidden;
    }

    /**
     * Shows the collapsed form directly: label gone and width fixed at 30dp, the end state of
     * startFloatPptAnimation, then a fade-in. The new width is picked up by the layout pass that
     * the visibility change requests.
     */
    public void showFloatPpt() {
        floatPptLabel.setVisibility(GONE);
        floatPptBtn.setVisibility(VISIBLE);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) floatPptBtn.getLayoutParams();
        lp.width = PixelUtils.dp2px(30);
        floatPptBtn.setAlpha(0.0f);
        floatPptBtn.animate().alpha(1.0f)
                .setDuration(300)
                .start();
    }

    /**
     * 延迟一段时间后收起文字并缩小按钮
     */
    public void startFloatPptAnimation() {
        floatPptHidden = false;
        floatPptBtn.setVisibility(VISIBLE);
        // After the first completed collapse, this only makes the button visible and leaves its
        // current width and label unchanged.
        if (!animationEnabled) {
            return;
        }
        if (floatPptBtn.getVisibility() == VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Timeline after the 1500 ms delay: label alpha reaches 0 at 300 ms and the label is
            // set GONE, while label scaleX and button width (98dp to 30dp) finish at 1000 ms, all
            // eased by the set's interpolator.
            animatorSet.setStartDelay(1500);
            ObjectAnimator textAnim = ObjectAnimator.ofFloat(floatPptLabel, "scaleX", 0.0f)
                    .setDuration(1000);
            ObjectAnimator textAlphaAnim = ObjectAnimator.ofFloat(floatPptLabel, "alpha", 0.0f)
                    .setDuration(300);
            textAlphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    floatPptLabel.setVisibility(GONE);
                }
            });
            ValueAnimator viewAnim = ValueAnimator.ofInt(PixelUtils.dp2px(98), PixelUtils.dp2px(30))
                    .setDuration(1000);
            viewAnim.addUpdateListener(this::updateFloatPptWidth);
            viewAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    //动画只播放一次
                    animationEnabled = false;
                }
            });
            animatorSet.playTogether(textAnim, textAlphaAnim, viewAnim);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    public void showReturnPpt() {
        returnPptBtn.setVisibility(VISIBLE);
        returnPptBtn.setAlpha(0.0f);
        returnPptBtn.animate().alpha(1.0f)
                .setDuration(300)
                .start();
    }

    public void setOnBtnsActionListener(BtnsActionListener btnsActionListener) {
        this.btnsActionListener = btnsActionListener;
    }

    /**
     * Null or empty input hides the whole chip, not just the text.
     */
    public void setRoomNum(String roomNum) {
        if (TextUtils.isEmpty(roomNum)) {
            roomNumView.setVisibility(GONE);
        } else {
            roomNumView.setVisibility(VISIBLE);
            roomNumTv.setText(roomNum);
        }
    }

    public void showSwitchCamera() {
        switchCameraBtn.setVisibility(VISIBLE);
        switchCameraBtn.setAlpha(0.0f);
        switchCameraBtn.animate().alpha(1.0f)
                .setDuration(300)
                .start();
    }

    public interface BtnsActionListener {
        void onFloatPptClick();

        void onReturnPptClicked();

        void onSwitchCameraClicked();
    }
}
