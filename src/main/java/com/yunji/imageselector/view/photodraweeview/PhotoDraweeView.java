/*
 * SimpleDraweeView that zooms and pans by setting its own scale and translation. A pinch
 * multiplies the scale, a double tap switches between 1x and 2x, a drag while zoomed moves the
 * view, and a single tap reports its position as fractions of the view size. onTouchEvent feeds
 * every event to both detectors and stops the parent from intercepting while zoomed. When a drag
 * reaches the horizontal limit, the parent is allowed to intercept again so it can take over the
 * swipe. setScale keeps the scale between 1 and 3 and clears the translation at 1x.
 */
package com.yunji.imageselector.view.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原，单击回调 OnPhotoTapListener（x、y 为相对位置 0~1）。
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private OnPhotoTapListener onPhotoTapListener;
    /**
     * When true, a horizontal drag past the pan limit lets the parent, such as a ViewPager,
     * intercept again.
     */
    private boolean allowParentInterceptOnEdge = true;
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous event, so multiplying the current
                // scale accumulates the pinch.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed, or GestureDetector ignores the rest of the
                // gesture and taps are never reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    // Tapping the center gives (0.5, 0.5). Before the first layout the size is 0,
                    // so the tap is dropped instead of dividing by zero.
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x, such as 2.5x, goes back to 1x. At 1x the view zooms to 2x.
                setScale(scale > MIN_SCALE ? MIN_SCALE : MID_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > MIN_SCALE) {
                    // Scaling happens around the center, so a 1000px-wide view at 2x extends 500px
                    // beyond each side, and the translation is limited to plus or minus 500.
                    float maxX = getWidth() * (scale - 1) / 2;
                    float maxY = getHeight() * (scale - 1) / 2;
                    float newX = getTranslationX() - dx;
                    float newY = getTranslationY() - dy;
                    // The edge is checked before clamping, so it is true only when this drag would
                    // have gone past the horizontal limit.
                    boolean atEdge = Math.abs(newX) > maxX;
                    setTranslationX(Math.max(-maxX, Math.min(maxX, newX)));
                    setTranslationY(Math.max(-maxY, Math.min(maxY, newY)));
                    if (atEdge && allowParentInterceptOnEdge && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        // Resets the zoom and pan so that a reused view does not show a new image at the old zoom.
        setScale(MIN_SCALE);
        setImageURI(uri);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float newScale) {
        // Limits the scale to the range 1 to 3, so a pinch to 5x stops at 3x.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (scale == MIN_SCALE) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scale > MIN_SCALE && getParent() != null) {
            // While zoomed, drags must pan the image and not page the parent. onScroll gives
            // control back at the edges.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The view consumes every event so that it keeps receiving the whole gesture.
        return true;
    }
}
