/*
 * Replaces a text range with the same text drawn inside a rounded box, filled with the background
 * colour or, when strokeFlag is set, outlined. getSize stores the width in spanWidth and draw
 * reads it, so the measure pass must come before drawing.
 */
package la.xinghui.hailuo.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class RoundBackgroundSpan extends ReplacementSpan {
  private int backgroundColor;
  private int textColor;
  private int spanWidth;
  private int strokeFlag = -1;
  private int strokeWidth = -1;
  private int padding = PixelUtils.dp2px(1);
  private int radius;
  private int verticalPadding;

  public RoundBackgroundSpan(int backgroundColor, int textColor, int radius, int verticalPadding) {
    super();
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
    this.radius = radius;
    this.verticalPadding = verticalPadding;
  }

  @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
      int top, int y, int bottom, Paint paint) {
    // With strokeFlag at its initial -1 the box is filled with backgroundColor; any other value
    // outlines it at strokeWidth in the paint's current colour.
    if (strokeFlag == -1) {
      paint.setColor(this.backgroundColor);
    } else {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
    }
    paint.setAntiAlias(true);// 设置画笔的锯齿效果
    paint.setDither(true);
    int offset  =PixelUtils.dp2px(1);
    RectF oval = new RectF(x, y + paint.ascent() - verticalPadding-offset, x + spanWidth, y + paint.descent() + verticalPadding-offset);
    canvas.drawRoundRect(oval, radius, radius, paint);
    // The passed-in paint is changed in place, so the outline branch restores FILL before the text
    // is drawn.
    if (strokeFlag != -1) {
      paint.setStyle(Paint.Style.FILL);
    }
    paint.setColor(this.textColor);
    canvas.drawText(text, start, end, x + radius + padding, y - offset, paint);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    // Width is both corner radii plus the text plus padding on each side: radius 4px, text 30px
    // and padding of 3px give 8+30+6=44.
    spanWidth = (int) (radius*2 + paint.measureText(text, start, end));
    spanWidth = spanWidth + padding*2;
    return spanWidth;
  }

}
