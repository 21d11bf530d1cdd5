/*
 * Draws its own thumb: a rounded pill showing the current time and the total duration, placed at
 * the progress fraction and clamped so the pill never runs past the padding. The drawn time comes
 * only from currentTime, so it changes through setProgressAndTime or updateThumbText, not through
 * setProgress alone. Both times are formatted as minutes and seconds from milliseconds.
 */
package la.xinghui.hailuo.ui.view.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

/**
 * 滑块上显示时间的进度条：滑块是一个圆角小块，里面写“当前/总时长”（mm:ss）。
 * 时间和时长用毫秒；OnTextSeekBarChangeListener 就是 SeekBar 的拖动回调。
 */
public class TextThumbSeekBar extends AppCompatSeekBar {

    public interface OnTextSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }

    private long duration;
    private long currentTime;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        thumbPaint.setColor(Color.parseColor("#D4A35F"));
        // Removing the built-in thumb leaves the pill drawn in onDraw as the only thumb.
        setThumb(null);
    }

    public void setOnTextSeekBarChangeListener(OnTextSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // invalidate redraws the pill, whose text and width both depend on the duration.
        invalidate();
    }

    /**
     * 设置进度（0..max）和对应的播放时间。
     */
    public void setProgressAndTime(int progress, long time) {
        setProgress(progress);
        currentTime = time;
        invalidate();
    }

    /**
     * 拖动时更新滑块上的时间；fromUser 为 true 时同时移动进度。
     */
    public void updateThumbText(int progress, long time, boolean fromUser) {
        if (fromUser) {
            setProgress(progress);
        }
        currentTime = time;
        invalidate();
    }

    private static String format(long millis) {
        // Negative times show as 00:00, and minutes are not wrapped into hours: 3,725,000 ms gives
        // 62:05.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = format(currentTime) + "/" + format(duration);
        float textWidth = textPaint.measureText(text);
        float padH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        float thumbW = textWidth + padH * 2;
        float thumbH = textPaint.getTextSize() * 1.8f;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 places the pill at the left edge instead of dividing by zero.
        float fraction = getMax() > 0 ? getProgress() / (float) getMax() : 0;
        float cx = getPaddingLeft() + available * fraction;
        // Clamping keeps the whole pill inside the padding. Example: with width 300, padding 0, an
        // 80-wide pill and progress 0, cx becomes 40, not 0.
        cx = Math.max(getPaddingLeft() + thumbW / 2, Math.min(getWidth() - getPaddingRight() - thumbW / 2, cx));
        float cy = getHeight() / 2f;
        thumbRect.set(cx - thumbW / 2, cy - thumbH / 2, cx + thumbW / 2, cy + thumbH / 2);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(thumbRect, thumbH / 2, thumbH / 2, thumbPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // drawText takes a baseline, so shifting by half of ascent plus descent centres the glyphs
        // vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
