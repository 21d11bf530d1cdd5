/*
 * Static helpers that animate Android views in and out. They slide views in or out from each edge
 * using view-relative TranslateAnimations, fade them with AlphaAnimation, and play property
 * animations for blinking, a tada wobble and a horizontal shake. Most show helpers make the view
 * VISIBLE, and most hide helpers set it GONE right after starting the animation rather than when
 * it ends. The auto-dismiss helpers pair a show with an Rx timer that later hides the view if it
 * is still visible, and return the Disposable so callers can cancel the pending hide with
 * cancelAnimDisposeable. Every TranslateAnimation and AlphaAnimation here lasts 300 ms.
 */
package com.avoscloud.leanchatlib.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 动画等工具类
 */
public class AnimUtils {

  /**
   * Single-method hook that some helpers invoke when an animation ends, and others invoke right
   * after a timed hide starts, depending on the method.
   */
  public static interface AnimCallback {
    public void callback();
  }

  //透明度循环闪烁动画
  public static void showViewByAlphaAnim(View view) {
    // Five sine cycles of the interpolator over 1300 ms give one blink about every 260 ms.
    // Visibility is not changed, so the view must already be shown.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA,
        0.F, 1.F);
    animator.setInterpolator(new CycleInterpolator(5));
    animator.setDuration(1300);
    animator.start();
  }

  public static void showViewWithAlpahAnim(View view) {
    // Clearing any running view animation first keeps an earlier slide or fade from overlapping
    // this one.
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
    alphaAnimation.setDuration(300);
    view.startAnimation(alphaAnimation);
  }

  public static void hideViewWithAlpahAnim(View view) {
    view.clearAnimation();
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
    alphaAnimation.setDuration(300);
    view.startAnimation(alphaAnimation);
    // GONE is set immediately after starting the fade, not in an end listener, so visibility
    // checks see the view as hidden at once.
    view.setVisibility(View.GONE);
  }

  //显示从左边进入
  public static void showViewFromL2R(View v) {
    // Only acts on a non-null view that is GONE. An INVISIBLE or already visible view is left as
    // is, so repeated calls do not restart the slide.
    if (v != null && v.getVisibility() == View.GONE) {
      v.clearAnimation();
      // RELATIVE_TO_SELF values are fractions of the view's own size, so fromX -1 starts the view
      // one full width to its left and slides it to its laid-out position.
      TranslateAnimation translateAnimation = new TranslateAnimation(
          TranslateAnimation.RELATIVE_TO_SELF, -1,
          TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 0
      );
      translateAnimation.setDuration(300);
      v.startAnimation(translateAnimation);
      v.setVisibility(View.VISIBLE);
    }
  }

  //显示从右边进入
  public static void showViewFromR2L(View v) {
    if (v != null && v.getVisibility() == View.GONE) {
      v.clearAnimation();
      // fromX 1 starts the view one full width to its right.
      TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1,
          TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 0);
      translateAnimation.setDuration(300);
      v.startAnimation(translateAnimation);
      v.setVisibility(View.VISIBLE);
    }
  }

  public static void showBottomViewWithAnim(View view) {
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    // fromY 1 starts the view one full height below its final position.
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    translateAnimation.setDuration(300);
    view.startAnimation(translateAnimation);
  }

  /**
   * from is a fraction of the view's height; for example, 0.5 starts the slide half a height below
   * the final position.
   */
  public static void showBottomViewWithAnim(View view, float from) {
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, from,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    translateAnimation.setDuration(300);
    view.startAnimation(translateAnimation);
  }

  public static void hideBottomViewWithAnim(View view) {
    view.clearAnimation();
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 1);
    translateAnimation.setDuration(300);
    view.startAnimation(translateAnimation);
    view.setVisibility(View.GONE);
  }

  /**
   * to is a fraction of the view's height. A value of 1 matches the one-argument version, and
   * smaller values end the slide short of a full height.
   */
  public static void hideBottomViewWithAnim(View view, float to) {
    view.clearAnimation();
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, to);
    translateAnimation.setDuration(300);
    view.startAnimation(translateAnimation);
    view.setVisibility(View.GONE);
  }

  //隐藏到左边
  public static void hideViewFromR2L(View v) {
    // Only acts on a non-null VISIBLE view, and slides it out to toX -1, one width to the left.
    if (v != null && v.getVisibility() == View.VISIBLE) {
      v.clearAnimation();
      TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, -1,
          TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 0);
      translateAnimation.setDuration(300);
      v.startAnimation(translateAnimation);
      v.setVisibility(View.GONE);
    }
  }

  //隐藏到右边
  public static void hideViewFromL2R(View v) {
    if (v != null && v.getVisibility() == View.VISIBLE) {
      v.clearAnimation();
      // Mirror of hideViewFromR2L, ending at toX 1, one width to the right.
      TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 1,
          TranslateAnimation.RELATIVE_TO_SELF, 0,
          TranslateAnimation.RELATIVE_TO_SELF, 0);
      translateAnimation.setDuration(300);
      v.startAnimation(translateAnimation);
      v.setVisibility(View.GONE);
    }
  }

  //显示tip view
  public static Disposable showTipViewR2LAnimation(final View v, long ms) {
    // This helper neither checks the current visibility nor clears a running animation, so it
    // always slides in from the right.
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    translateAnimation.setDuration(300);
    v.startAnimation(translateAnimation);
    v.setVisibility(View.VISIBLE);
    // Observable.timer emits on a background scheduler by default, so observeOn moves the hide
    // onto the main thread. ms counts milliseconds, so 3000 hides the tip three seconds later
    // unless the returned Disposable is disposed first. The empty error consumer drops any error.
    return Observable.timer(ms, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> {
          // A view that other code hid in the meantime is left alone.
          if (v.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
            hideAnimation.setDuration(300);
            v.startAnimation(hideAnimation);
            v.setVisibility(View.GONE);
          }
        }, throwable -> {
        });
  }

  public static void showTopViewWithAnim(View view) {
    showTopViewWithAnim(view, null);
  }

  /**
   * Slides down from one height above (fromY -1). The callback, if one is given, runs when the
   * slide-in animation ends.
   */
  public static void showTopViewWithAnim(final View view, final AnimCallback animCallback) {
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, -1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    translateAnimation.setDuration(300);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (animCallback != null) {
          animCallback.callback();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    view.startAnimation(translateAnimation);

  }

  public static Disposable showTopViewAndDismiss(View view) {
    return showTopViewAndDismiss(view, null);
  }

  /**
   * Slides in from the top, then after a fixed 4 seconds slides back up and sets GONE if the view
   * is still VISIBLE. The callback runs right after the hide animation starts, not when it ends,
   * and never runs if the view was already hidden.
   */
  public static Disposable showTopViewAndDismiss(final View view, final AnimCallback animCallback) {
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, -1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    translateAnimation.setDuration(300);
    view.startAnimation(translateAnimation);

    // Errors from the timer are swallowed by the empty error consumer.
    return Observable.timer(4, TimeUnit.SECONDS).compose(RxUtils.io_main())
        .subscribe(aLong -> {
          if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
            hideAnimation.setDuration(300);
            view.startAnimation(hideAnimation);
            view.setVisibility(View.GONE);

            if (animCallback != null) {
              animCallback.callback();
            }
          }
        }, throwable -> {
        });
  }

  /**
   * The default delay is 4 seconds; here, unlike showTipViewR2LAnimation, the delay is in seconds,
   * not milliseconds.
   */
  public static Disposable showBottomViewAndDismiss(View view) {
    return showBottomViewAndDismiss(view, 4);
  }

  public static Disposable showBottomViewAndDismiss(View view, int delay) {
    return showBottomViewAndDismiss(view, delay, null);
  }

  public static Disposable showBottomViewAndDismiss(View view, AnimCallback animCallback) {
    return showBottomViewAndDismiss(view, 4, animCallback);
  }

  /**
   * delay counts seconds, so a delay of 2 schedules the hide about 2 s after the 300 ms slide-in
   * starts.
   */
  public static Disposable showBottomViewAndDismiss(final View view, int delay, final AnimCallback animCallback) {
    view.clearAnimation();
    view.setVisibility(View.VISIBLE);
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    translateAnimation.setDuration(300);
    view.startAnimation(translateAnimation);

    return Observable.timer(delay, TimeUnit.SECONDS).compose(RxUtils.io_main())
        .subscribe(aLong -> {
          if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
            hideAnimation.setDuration(300);
            view.startAnimation(hideAnimation);
            view.setVisibility(View.GONE);

            if (animCallback != null) {
              animCallback.callback();
            }
          }
        }, throwable -> {
        });
  }

  public static void hideTopViewWithAnim(View view) {
    hideTopViewWithAnim(view, null);
  }

  /**
   * The callback fires from the animation's end listener, but GONE is set as soon as the animation
   * starts.
   */
  public static void hideTopViewWithAnim(View view, final AnimCallback animCallback) {
    view.clearAnimation();
    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, -1);
    translateAnimation.setDuration(300);

    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (animCallback != null) {
          animCallback.callback();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    view.startAnimation(translateAnimation);
    view.setVisibility(View.GONE);
  }

  /**
   * Only hides the view: it does not show it first, and it does nothing if the view is not VISIBLE
   * when the 4-second timer fires.
   */
  public static Disposable hideTopViewDelayed(final View view) {
    return Observable.timer(4, TimeUnit.SECONDS).compose(RxUtils.io_main())
        .subscribe(aLong -> {
          if (view.getVisibility() == View.VISIBLE) {
            hideTopViewWithAnim(view);
          }
        }, throwable -> {
        });
  }

  public static Disposable hideBottomViewDelayed(final View view) {
    return hideBottomViewDelayed(view, null);
  }

  /**
   * The callback runs right after the hide starts, and only when the view was still VISIBLE after
   * 4 seconds.
   */
  public static Disposable hideBottomViewDelayed(final View view, final AnimCallback animCallback) {
    return Observable.timer(4, TimeUnit.SECONDS).compose(RxUtils.io_main())
        .subscribe(aLong -> {
          if (view.getVisibility() == View.VISIBLE) {
            hideBottomViewWithAnim(view);
            if (animCallback != null) {
              animCallback.callback();
            }
          }
        }, throwable -> {
        });
  }

  /**
   * Ten keyframes are spread evenly, so a duration of 900 gives 100 ms per step. Scale dips to 0.9
   * and grows to 1.05 while rotation swings between -1.05 and 1.05 degrees, then all return to 1
   * and 0.
   */
  public static void startTadaAnim(View view, int duration) {
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X,
        1, .9f, .9f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1);
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y,
        1, .9f, .9f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1.05f, 1);
    PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION,
        0f, -1.05f, -1.05f, 1.05f, -1.05f, 1.05f, -1.05f, 1.05f, -1.05f, 0f);
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, rotation, scaleX, scaleY);
    animator.setDuration(duration);
    animator.start();
  }

  public static void startShakeHorizontalAnim(View view, long duration) {
    // CycleInterpolator(5) drives the keyframe fraction through five sine cycles within duration,
    // for example 100 ms per cycle when duration is 500.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
        -PixelUtils.dp2px(6), 0, PixelUtils.dp2px(6), 0);
    animator.setInterpolator(new CycleInterpolator(5));
    animator.setDuration(duration);
    animator.start();
  }

  public static void cancelAnimDisposeable(Disposable disposable) {
    // Null-safe, and skips handles that are already disposed, so repeated calls are harmless.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

}
