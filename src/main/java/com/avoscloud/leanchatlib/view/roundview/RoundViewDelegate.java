/*
 * Holds the shape settings shared by the Round* views and turns them into each view's background:
 * a GradientDrawable for the normal state, paired with a second one in a pressed-state
 * StateListDrawable when a press colour is set. Values start from XML attributes read in the
 * constructor; every setter stores its value and calls setBgSelector, which builds fresh drawables
 * and assigns them. The owning view must call measure from onMeasure and onLayout from onLayout,
 * which force a square size and refresh a radius that depends on the height.
 */
package com.avoscloud.leanchatlib.view.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;

/**
 * 圆角控件公用的背景逻辑：圆角、描边、按下色、渐变色。
 * 属性见 res/values/leanui.xml 中的 RoundView。
 */
public class RoundViewDelegate {

    private final View view;
    private final Context context;

    private int backgroundColor;
    private int backgroundPressColor;
    /**
     * Start and end colours of a left-to-right gradient; null means a solid fill.
     */
    private int[] gradientColors;
    private int cornerRadius;
    private int cornerRadius_TL;
    private int cornerRadius_TR;
    private int cornerRadius_BL;
    private int cornerRadius_BR;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private int textPressColor;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    /**
     * A reused buffer for the per-corner radii, refilled on each setDrawable call that uses them.
     */
    private final float[] radiusArr = new float[8];

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT);
        // Integer.MAX_VALUE marks a press colour as unset; setBgSelector checks for it to decide
        // whether a pressed state exists and which colour to fall back to.
        backgroundPressColor = ta.getColor(R.styleable.RoundView_rv_backgroundPressColor, Integer.MAX_VALUE);
        // getDimensionPixelSize returns values already converted to pixels.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT);
        strokePressColor = ta.getColor(R.styleable.RoundView_rv_strokePressColor, Integer.MAX_VALUE);
        textPressColor = ta.getColor(R.styleable.RoundView_rv_textPressColor, Integer.MAX_VALUE);
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        isWidthHeightEqual = ta.getBoolean(R.styleable.RoundView_rv_isWidthHeightEqual, false);
        cornerRadius_TL = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_TL, 0);
        cornerRadius_TR = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_TR, 0);
        cornerRadius_BL = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_BL, 0);
        cornerRadius_BR = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_BR, 0);
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // A solid colour must clear the gradient, because setDrawable uses gradientColors whenever
        // they are non-null.
        this.gradientColors = null;
        setBgSelector();
    }

    /**
     * Unlike setStroke, this overload takes the stroke width in pixels.
     */
    public void setBackgroundColor(int backgroundColor, int strokeWidth, int strokeColor) {
        this.backgroundColor = backgroundColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.gradientColors = null;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    public void setGradientBgColor(int startColor, int endColor) {
        // The gradient fills both the normal and the pressed drawable.
        this.gradientColors = new int[]{startColor, endColor};
        setBgSelector();
    }

    public void setCornerRadius(int cornerRadius) {
        // The per-corner radii are zeroed because any positive one would override this uniform
        // radius in setDrawable.
        this.cornerRadius = cornerRadius;
        this.cornerRadius_TL = 0;
        this.cornerRadius_TR = 0;
        this.cornerRadius_BR = 0;
        this.cornerRadius_BL = 0;
        setBgSelector();
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // If all four values are zero the corners become square, unless isRadiusHalfHeight is on.
        this.cornerRadius = 0;
        this.cornerRadius_TL = topLeft;
        this.cornerRadius_TR = topRight;
        this.cornerRadius_BR = bottomRight;
        this.cornerRadius_BL = bottomLeft;
        setBgSelector();
    }

    /**
     * @param strokeWidthDp 描边宽度(dp)
     */
    public void setStroke(float strokeWidthDp, int strokeColor) {
        // Converted once here, so the stored strokeWidth is always in pixels.
        this.strokeWidth = dp2px(strokeWidthDp);
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    /**
     * Takes pixels directly, with no dp conversion.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    /** 由控件在 onMeasure 中调用：宽高相等时取较大边 */
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are zero until the view has been laid out, so the first measure passes
        // through unchanged and the square size applies on later passes: a laid-out 120x80 view is
        // measured as 120x120.
        if (isWidthHeightEqual && view.getWidth() > 0 && view.getHeight() > 0) {
            int max = Math.max(view.getWidth(), view.getHeight());
            int spec = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
            return new int[]{spec, spec};
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    /** 由控件在 onLayout 中调用 */
    public void onLayout() {
        // Only the half-height radius depends on size, so other shapes are not rebuilt on every
        // layout.
        if (isRadiusHalfHeight) {
            setBgSelector();
        }
    }

    private void setDrawable(GradientDrawable gd, int color, int strokeColor) {
        // With a gradient the color argument is unused, so a pressed background colour has no
        // visible effect while a gradient is set.
        if (gradientColors != null) {
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setColors(gradientColors);
        } else {
            gd.setColor(color);
        }
        // Corners are chosen by priority: any positive per-corner radius first, then half the
        // height, then the uniform radius.
        if (cornerRadius_TL > 0 || cornerRadius_TR > 0 || cornerRadius_BR > 0 || cornerRadius_BL > 0) {
            // setCornerRadii takes x and y radii in pairs, for top-left, top-right, bottom-right
            // and bottom-left, so each corner is written twice.
            radiusArr[0] = cornerRadius_TL;
            radiusArr[1] = cornerRadius_TL;
            radiusArr[2] = cornerRadius_TR;
            radiusArr[3] = cornerRadius_TR;
            radiusArr[4] = cornerRadius_BR;
            radiusArr[5] = cornerRadius_BR;
            radiusArr[6] = cornerRadius_BL;
            radiusArr[7] = cornerRadius_BL;
            gd.setCornerRadii(radiusArr);
        } else if (isRadiusHalfHeight) {
            // A height of 48 gives radius 24 and a pill shape; before layout the height is 0,
            // which is why onLayout rebuilds.
            gd.setCornerRadius(view.getHeight() / 2f);
        } else {
            gd.setCornerRadius(cornerRadius);
        }
        gd.setStroke(strokeWidth, strokeColor);
    }

    public void setBgSelector() {
        GradientDrawable normal = new GradientDrawable();
        setDrawable(normal, backgroundColor, strokeColor);
        // A StateListDrawable is built only when at least one press colour is set; otherwise the
        // plain drawable is used.
        if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
            StateListDrawable bg = new StateListDrawable();
            GradientDrawable pressed = new GradientDrawable();
            // An unset press colour falls back to its normal colour, so setting only a stroke
            // press colour keeps the normal fill.
            setDrawable(pressed,
                    backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                    strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
            // Order matters: the state list uses its first matching entry, and an empty state set
            // matches every state, so the pressed entry must come first.
            bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
            bg.addState(new int[]{}, normal);
            view.setBackground(bg);
        } else {
            view.setBackground(normal);
        }
        // Also applies to subclasses of TextView such as EditText.
        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            TextView tv = (TextView) view;
            ColorStateList textColors = tv.getTextColors();
            // The unpressed colour is taken from the text's current default colour, so only the
            // pressed state changes.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{textPressColor, textColors.getDefaultColor()});
            tv.setTextColor(colorStateList);
        }
    }

    private int dp2px(float dp) {
        // The cast truncates: 1.5dp at density 2.0 gives 3px, but 0.4dp at density 1.0 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
