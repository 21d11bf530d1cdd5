/*
 * A ConstraintLayout whose background is built and rebuilt by a RoundViewDelegate; each setter
 * forwards to the delegate, which regenerates the background drawable. The delegate also joins
 * measuring, to force a square size, and layout, to refresh a half-height radius once the real
 * height is known.
 */
package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 可设置圆角、描边、按下色的 ConstraintLayout，背景由 RoundViewDelegate 生成
 */
public class RoundConstrainLayout extends ConstraintLayout {

    private final RoundViewDelegate delegate;

    public RoundConstrainLayout(Context context) {
        this(context, null);
    }

    public RoundConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
        // The delegate constructor only reads the XML attributes, so this call is what first
        // applies them as the background.
        delegate.setBgSelector();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Goes through the delegate, so a gradient set earlier is dropped in favour of this solid
     * colour.
     */
    public void setRv_backgroundColor(int color) {
        delegate.setBackgroundColor(color);
    }

    // strokeWidth is in dp, as setStroke takes it.
    public void setRv_backgroundColor(int color, float strokeWidth, int strokeColor) {
        // Each of the two calls rebuilds the background once.
        delegate.setBackgroundColor(color);
        delegate.setStroke(strokeWidth, strokeColor);
    }

    public void setRv_backgroundPressedColor(int color) {
        delegate.setBackgroundPressColor(color);
    }

    public void setGradientBgColor(int startColor, int endColor) {
        delegate.setGradientBgColor(startColor, endColor);
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Values are pixels; the uniform radius is cleared so these four take precedence.
        delegate.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setStroke(float strokeWidthDp, int strokeColor) {
        delegate.setStroke(strokeWidthDp, strokeColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The delegate may swap in one square EXACTLY spec for both sides; otherwise the incoming
        // specs pass through.
        int[] specs = delegate.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so that the delegate sees the laid-out height.
        delegate.onLayout();
    }
}
