/*
 * Lays out children as a RelativeLayout and paints its background with a PkBgDrawable built from
 * seven styled attributes. The constructor reads the attributes once into fields. Each size change
 * with positive width and height rebuilds the drawable over the padded area and installs it as the
 * view background.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import la.xinghui.hailuo.R;

public class PKRelativelayout extends RelativeLayout {
    private PkBgDrawable background;
    private int gradientDirection;
    private int startColor;
    private int endColor;
    private int skew;
    private float cornerRadius;
    private int shapeType;

    private float tipRadius;
    public PKRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public PKRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context,attrs);
    }

    /**
     * Attributes are read by position in the PKRelativelayout styleable, so these indices must
     * keep matching its attribute order; both colors default to blue and every other value to
     * zero.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PKRelativelayout);
        gradientDirection = typedArray.getInt(5, 0);
        startColor = typedArray.getColor(1, Color.BLUE);
        endColor = typedArray.getColor(0, Color.BLUE);
        skew = typedArray.getDimensionPixelOffset(3, 0);
        cornerRadius = typedArray.getDimensionPixelOffset(2, 0);
        shapeType = typedArray.getInt(4, 0);
        tipRadius = typedArray.getDimensionPixelOffset(6, 0);
        typedArray.recycle();
    }

    private void updateBackground(int w, int h) {
        buildBackground(getPaddingLeft(), w - getPaddingRight(), getPaddingTop(), h - getPaddingBottom());
        setBackground(background);
    }


    /**
     * If padding leaves no room, nothing is built and updateBackground installs the previously
     * built drawable, which is null before the first successful build; for example, padding left
     * 60 and right 60 on a width of 100 gives right 40, which is below left 60.
     */
    private void buildBackground(int left, int right, int top, int bottom) {
        if (right < left || bottom < top) {
            return;
        }

        RectF rectF = new RectF(left, top, right, bottom);
        PkBgDrawable.Builder builder = new PkBgDrawable.Builder();
        builder.shapeType(shapeType);
        builder.bounds(rectF);
        builder.skew(skew);
        builder.startColor(startColor);
        builder.endColor(endColor);
        builder.cornerRadius(cornerRadius);
        builder.gradientDirection(gradientDirection);
        builder.tipRadius(tipRadius);
        background = builder.build();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            updateBackground(w, h);
        }
    }

}
