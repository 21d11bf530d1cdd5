/*
 * Factory methods for gift-bar animations: a horizontal fly-in, a vertical move that fades out,
 * and an AnimatorSet that plays given animators one after another. Each returns an animator that
 * has not been started; the caller starts it and attaches any listeners.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * 礼物条用到的几段动画：从左侧飞入、上移淡出，以及把它们依次串起来。
 */
public class GiftAnimations {

    /**
     * 从左边 distance 像素处水平飞到 end（translationX: -distance -> end）。
     */
    public static ObjectAnimator createFlyInAnimator(View target, int distance, int end, long duration,
                                                     TimeInterpolator interpolator) {
        // Example: distance 300 and end 0 move the view from 300 px left of its layout position
        // back to that position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", -distance, end);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 竖直方向从 fromY 移到 toY，同时淡出；startDelay 毫秒后开始。
     */
    public static ObjectAnimator createMoveAnimator(View target, float fromY, float toY, long duration,
                                                    long startDelay) {
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        // Alpha always runs from fully opaque to invisible, so the view stays transparent
        // afterwards until its alpha is set again.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, translationY, alpha);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 按参数顺序依次播放。
     */
    public static AnimatorSet createAnimatorSet(Animator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Total running time is the sum of the parts; for example, a 400 ms fly-in followed by a
        // 300 ms move lasts 700 ms plus any start delays.
        animatorSet.playSequentially(animators);
        return animatorSet;
    }
}
