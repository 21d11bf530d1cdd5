/*
 * A single gift slot that inflates a sender row (avatar and nick) plus a gift image, and builds
 * the animation set for one gift. setModel loads the model's images and count, then playAnimation
 * chains a person fly-in, a gift fly-in, a move-up and an exit. The playing flag turns true when
 * the person fly-in starts and false when the whole set ends. GiftDispatcher polls that flag
 * through isPlaying to find a free frame.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

/**
 * Shows the sender's avatar and the gift image and plays the gift's fly-in animation.
 */
public class GiftFrameLayout extends FrameLayout {

    RelativeLayout personLayout;
    SimpleDraweeView giftImage;
    SimpleDraweeView userHeader;
    TextView nickView;

    private LayoutInflater inflater;

    private GiftModel model;
    private String nick;

    /**
     * Becomes 1 only when the whole animator set ends; nothing shown here resets it.
     */
    int animState; // 1 播放完成
    /**
     * Holds the current model's gift count; GiftDispatcher adds to it when a matching gift
     * arrives.
     */
    int repeatCount = 0;


    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflating against this frame without attaching lets the root get FrameLayout layout
        // params; addView then attaches it exactly once.
        final View view =inflater.inflate(R.layout.lecture_gift_layout, this, false);
        personLayout = (RelativeLayout) view.findViewById(R.id.animation_person_rl);
        giftImage = (SimpleDraweeView) view.findViewById(R.id.animation_gift);
        userHeader = (SimpleDraweeView) view.findViewById(R.id.gift_userheader_iv);
        nickView = (TextView) view.findViewById(R.id.gift_usernickname_tv);
        addView(view);
    }

    public void hideGiftImage() {
        giftImage.setVisibility(INVISIBLE);
    }

    /**
     * Starts false so a newly built frame counts as idle for the dispatcher.
     */
    private boolean playing = false;

    public boolean isPlaying() {
        return playing;
    }

    public AnimatorSet playAnimation(int repeatCount) {
        // The gift image stays hidden until its own fly-in starts, so it does not show in place
        // while the person row enters.
        hideGiftImage();
        // Both fly-ins use the frame's current width, so the frame should already be laid out when
        // this runs.
        ObjectAnimator personIn = GiftAnimations.createFlyInAnimator(personLayout, getWidth(), 0, 400,
                new OvershootInterpolator());
        personIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility and alpha are restored here because the move animator's end hides the
                // frame, and a reused frame must reappear.
                setVisibility(VISIBLE);
                setAlpha(1);
                playing = true;
                Log.i("TAG", "flyFromLtoR A start");

            }
        });
        ObjectAnimator giftIn = GiftAnimations.createFlyInAnimator(giftImage, getWidth(), 0, 400,
                new DecelerateInterpolator());
        giftIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        ObjectAnimator rotate = GiftAnimations.createMoveAnimator(this, 0, -100, 300, 800);
        rotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the frame once it has moved up, before the exit animator runs.
                setVisibility(INVISIBLE);
            }
        });

        ObjectAnimator exit = GiftAnimations.createMoveAnimator(this, 100, 0, 200, 0
        );
        AnimatorSet animatorSet = GiftAnimations.createAnimatorSet(personIn, giftIn, rotate, exit);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the whole set clears playing, which makes this frame eligible again in
                // findIdleFrame.
                animState = 1;
                playing = false;
            }
        });
        return animatorSet;
    }


    public GiftModel getModel() {
        return model;
    }

    public String getNick() {
        return nick;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setModel(GiftModel model) {
        this.model = model;
        // A giftCount of 0 keeps the previous repeatCount. A reused frame at 5 stays at 5 when the
        // new model carries 0.
        if (model.giftCount != 0) {
            repeatCount = model.giftCount;
            setRepeatCount(repeatCount);
        }
        giftImage.setImageURI(model.giftImageUrl);
        userHeader.setImageURI(model.avatarUrl);
        // nick copies whatever text nickView already shows; setModel writes no new text into
        // nickView.
        nick = nickView.getText().toString();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }


}
