/*
 * Draws an inline image in text centred on the middle of the font's ascent-to-descent box instead
 * of resting on the baseline, and widens the line metrics to fit it. getSize and draw share one
 * drawable held through a weak reference, fetched again only after it is collected.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class CachedImageSpan extends ImageSpan {
  private WeakReference<Drawable> cachedDrawable;

  public CachedImageSpan(Drawable b) {
    super(b);
  }

  public CachedImageSpan(Context context, int resourceId) {
    super(context, resourceId);
  }

  /**
   * Returns the weakly held drawable, calling getDrawable and caching the result again when
   * nothing is cached yet or the old one was collected.
   */
  private Drawable getCachedDrawable() {
    WeakReference<Drawable> wr = cachedDrawable;
    Drawable d = null;

    if (wr != null) {
      d = wr.get();
    }

    if (d == null) {
      d = getDrawable();
      cachedDrawable = new WeakReference<Drawable>(d);
    }

    return d;
  }

  @Override public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
      int top, int y, int bottom, @NonNull Paint paint) {
    Drawable b = getCachedDrawable();
    canvas.save();

    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // Aligns the image centre with the text centre: y=100, ascent=-20, descent=5 and a 20px-tall
    // drawable give 100+5-12-10=83, so it spans 83 to 103 around 93.
    int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
    canvas.translate(x, transY);
    b.draw(canvas);
    canvas.restore();
  }

  @Override public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    Drawable d = getCachedDrawable();
    Rect rect = d.getBounds();

    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.descent - fmPaint.ascent;
      int drHeight = rect.bottom - rect.top;
      int centerY = fmPaint.ascent + fontHeight / 2;

      // The same centring for the line box: ascent -20, descent 5 and a 20px image give ascent -18
      // and descent 2.
      fm.ascent = centerY - drHeight / 2;
      fm.top = fm.ascent;
      fm.bottom = centerY + drHeight / 2;
      fm.descent = fm.bottom;
    }

    return rect.right;
  }
}
