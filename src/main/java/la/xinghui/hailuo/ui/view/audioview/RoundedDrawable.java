/*
 * Draws a filled and optionally stroked outline: a rounded rectangle merged with a circle centered
 * on the anchor point. The Builder collects the geometry and colors, and the constructor turns
 * them into one path. draw() then only paints that stored path. The path is built once, from the
 * builder's coordinates rather than the drawable's bounds, so setBounds does not move or resize
 * the shape.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 音频条的背景：圆角矩形（填充加描边），在锚点 (anchorX, anchorY) 处再画一个直径 anchorSize 的圆，
 * 和矩形合成一个外轮廓（用来托住播放按钮）。由 Builder 构建。
 */
public class RoundedDrawable extends Drawable {
    /**
     * This is the same RectF object the builder held. Changing it after build() does not reshape
     * the drawing, because the path has already been computed.
     */
    private final RectF rect;
    private final int fillColor;
    private final float strokeWidth;
    private final int strokeColor;
    private final float cornerRadius;
    private final float anchorX;
    private final float anchorY;
    private final float anchorSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Drawable-level alpha from 0 to 255. It is multiplied into each paint color's own alpha when
     * drawing.
     */
    private int alpha = 255;

    private RoundedDrawable(Builder b) {
        // With no rect, an empty RectF adds an empty rounded shape, so only the anchor circle, if
        // any, is drawn.
        rect = b.rect == null ? new RectF() : b.rect;
        fillColor = b.fillColor;
        strokeWidth = b.strokeWidth;
        strokeColor = b.strokeColor;
        cornerRadius = b.cornerRadius;
        anchorX = b.anchorX;
        anchorY = b.anchorY;
        anchorSize = b.anchorSize;
        buildPath();
    }

    /**
     * Builds the outline once. With a positive anchorSize, the rounded rectangle and the circle
     * are unioned with Path.op, so the stroke follows one merged contour instead of two
     * overlapping ones. Otherwise the rectangle alone is copied.
     */
    private void buildPath() {
        path.reset();
        Path rectPath = new Path();
        rectPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        if (anchorSize > 0) {
            Path circle = new Path();
            // anchorSize is a diameter, so the radius is half of it. For example, an anchorSize of
            // 40 at (20, 30) gives a circle of radius 20 around that point.
            circle.addCircle(anchorX, anchorY, anchorSize / 2f, Path.Direction.CW);
            path.op(rectPath, circle, Path.Op.UNION);
        } else {
            path.set(rectPath);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // setColor also resets the paint alpha, so the combined alpha must be applied after it.
        // For example, a fill alpha of 128 with a drawable alpha of 128 gives 128*128/255 = 64.
        paint.setAlpha(Color.alpha(fillColor) * alpha / 255);
        canvas.drawPath(path, paint);
        // The builder defaults strokeWidth to 0, which skips the stroke pass entirely.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setAlpha(Color.alpha(strokeColor) * alpha / 255);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Every field starts at zero. So an unset anchorSize means no circle, and an unset strokeWidth
     * means no stroke.
     */
    public static class Builder {
        private RectF rect;
        private int fillColor;
        private float strokeWidth;
        private int strokeColor;
        private float cornerRadius;
        private float anchorX;
        private float anchorY;
        private float anchorSize;

        public Builder setRect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setAnchorX(float anchorX) {
            this.anchorX = anchorX;
            return this;
        }

        public Builder setAnchorY(float anchorY) {
            this.anchorY = anchorY;
            return this;
        }

        public Builder setAnchorSize(float anchorSize) {
            this.anchorSize = anchorSize;
            return this;
        }

        public RoundedDrawable build() {
            return new RoundedDrawable(this);
        }
    }
}
