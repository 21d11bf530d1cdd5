/*
 * Fills a shape with one slanted side and rounded corners using a linear gradient. A Builder
 * collects the geometry and colors, and build refuses a missing bounds rectangle. The private
 * constructor copies the values and creates the gradient paint once; draw then traces the outline
 * into the path field and fills it. shapeType 0 puts the slant on the right edge and rounds the
 * left corners with tipRadius, and any other value mirrors this.
 */
package la.xinghui.hailuo.ui.game.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class PkBgDrawable extends Drawable {
    private RectF bounds;

    private int gradientDirection; // the direction of gradient

    private int startColor;
    private int endColor;
    private int skew;


    private float cornerRadius;

    private Path path = new Path();
    private Paint paint;


    private int shapeType;
    private float tipRadius;

    @Override
    public void draw(@NonNull Canvas canvas) {
        // x0 and y0 step cornerRadius along the slanted edge, whose length is the hypotenuse of
        // height and skew; with height 40, skew 30 and cornerRadius 10 the edge is 50 long, giving
        // x0 6 and y0 8, where the rounded corners meet the slant.
        float x0 = Math.round(cornerRadius * skew * 1.0f / Math.sqrt(bounds.height() * bounds.height() + skew * skew));
        float y0 = (int) Math.round(cornerRadius * bounds.height() * 1.0f / Math.sqrt(bounds.height() * bounds.height() + skew * skew));
        if (shapeType == 0){
            // Coordinates start at the canvas origin and use only the width and height of bounds;
            // each quadTo takes the corner point as its control point, which rounds that corner.
            path.moveTo(0, tipRadius);
            path.quadTo(0,0,tipRadius,0);
            path.lineTo(bounds.width() - cornerRadius, 0);
            path.quadTo(bounds.width(), 0, bounds.width() - x0, y0);
            // The right edge runs from the top-right corner down to the bottom, shifted left by
            // skew pixels.
            path.lineTo(bounds.width() - skew + x0, bounds.height() - y0);
            path.quadTo(bounds.width() - skew, bounds.height(), bounds.width() - skew - cornerRadius, bounds.height());
            path.lineTo(tipRadius, bounds.height());
            path.quadTo(0,bounds.height(), 0, bounds.height() - tipRadius);
            path.lineTo(0, tipRadius);
        }else {
            // Here the slant is on the left edge, running from x equal to skew at the top down to
            // x 0 at the bottom.
            path.moveTo(skew - x0, y0);
            path.quadTo(skew, 0, skew + cornerRadius, 0);
            path.lineTo(bounds.width() - tipRadius, 0);
            path.quadTo(bounds.width(), 0, bounds.width(), tipRadius);
            path.lineTo(bounds.width(), bounds.height() - tipRadius);
            path.quadTo(bounds.width(), bounds.height(), bounds.width() - tipRadius, bounds.height());
            path.lineTo(cornerRadius, bounds.height());
            path.quadTo(0, bounds.height(), x0, bounds.height() - y0);
            path.lineTo(skew - x0, y0);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The outline does not cover the whole rectangle, so the drawable is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
    /**
     * Builder fields start at zero, so any value left unset gives no skew, square corners,
     * shapeType 0 and a left-to-right gradient.
     */
    public static class Builder{
        private RectF bounds;
        private int gradientDirection; // the direction of gradient
        private int startColor;
        private int endColor;
        private int skew;
        private float cornerRadius;
        private int shapeType;
        private float tipRadius;
        public Builder shapeType(int shapeType){
            this.shapeType = shapeType;
            return this;
        }
        public Builder tipRadius(float tipRadius){
            this.tipRadius = tipRadius;
            return this;
        }
        public Builder endColor(int endColor){
            this.endColor = endColor;
            return this;
        }

        public Builder startColor(int startColor){
            this.startColor = startColor;
            return this;
        }
        public PkBgDrawable build(){
            // Bounds are required because the constructor sizes the gradient from them.
            if (bounds == null) {
                throw new IllegalArgumentException("PkBgDrawable Rect can not be null");
            }
            return new PkBgDrawable(this);
        }

        public Builder cornerRadius(float cornerRadius){
            this.cornerRadius= cornerRadius;
            return this;
        }
        public Builder skew(int skew){
            this.skew = skew;
            return this;
        }

        public Builder gradientDirection(int gradientDirection){
            this.gradientDirection = gradientDirection;
            return this;
        }


        public Builder bounds(RectF bounds){
            this.bounds = bounds;
            return this;
        }
    }
    private PkBgDrawable(Builder builder){
        bounds = builder.bounds;
        skew = builder.skew;
        cornerRadius = builder.cornerRadius;
        tipRadius = builder.tipRadius;
        shapeType = builder.shapeType;
        startColor = builder.startColor;
        endColor = builder.endColor;
        gradientDirection = builder.gradientDirection;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Direction 0 runs the gradient left to right, 1 runs it top to bottom and 2 runs it to
        // the bottom-right corner, ending at bounds.right or bounds.bottom and mirrored beyond;
        // any other value leaves the paint without a shader.
        if (gradientDirection == 0) {
            paint.setShader(new LinearGradient(0, 0, bounds.right, 0, startColor, endColor, Shader.TileMode.MIRROR));
        } else if (gradientDirection == 1) {
            paint.setShader(new LinearGradient(0, 0, 0, bounds.bottom, startColor, endColor, Shader.TileMode.MIRROR));
        } else if (gradientDirection == 2) {
            paint.setShader(new LinearGradient(0, 0, bounds.right, bounds.bottom, startColor, endColor, Shader.TileMode.MIRROR));
        }


    }
}
