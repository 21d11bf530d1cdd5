/*
 * Draws a horizontal row of thin vertical bars centred on a baseline. Each bar gets a random
 * half-height scaled by the current sound level, so repeated redraws produce a flickering
 * waveform. onSizeChanged fixes the bar count from the width and, unless setBaseY already set one,
 * places the baseline at half the height plus the top padding. setLevel stores the level and
 * invalidates, and onDraw asks randomBarHeight for a height for each bar. Heights are
 * re-randomised on every draw, even when the level is unchanged.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

public class AudioVoiceWaveView extends View {
    private Paint barPaint;
    private int barColor;

    private int barCount;   //bar的总个数
    private float barWidth;  //每一个bar的宽
    private float barGap;    // 每一个bar的间隔
    private int level;      //当前声音等级
    /**
     * Zero means the baseline is unset; onSizeChanged fills it in only in that case.
     */
    private int baseY;

    public AudioVoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint = new Paint();
        initAttrs(context, attrs);
        barPaint.setColor(barColor);
    }

    private RectF barRect(float start, float stop, float bottom) {
        float left = start;
        float right = stop;
        // bottom is a half-height, so the bar extends that far above and below baseY.
        return new RectF(left, baseY - bottom, right, baseY + bottom);
    }

    private float randomBarHeight(int level, int index) {
        int maxHeight = PixelUtils.dp2px(1.5f);
        // A silent level gives every bar the same 1.5dp half-height, which draws a flat line.
        if (level == 0) {
            return maxHeight;
        }
        int minHeight = PixelUtils.dp2px(0.5f);
        float mayBeMaxHeight = getHeight() / 2.0f;
        // The level is divided by 90, or by 120 once it is above 160, and then scaled to half the
        // view height. With a height of 100, level 90 gives 50 and level 180 gives 180/120*50 =
        // 75.
        float barLevel = 90f;
        if (level > 160) {
            barLevel = 120f;
        }

        // The two end bars ignore the level and stay between minHeight and 2dp, which tapers the
        // wave at both edges.
        if (index == 0 || index == barCount - 1) {
            return minHeight + (int) (Math.random() * (PixelUtils.dp2px(2) - minHeight + 1));
        }

        int delta = 0;
        // One coin flip per bar decides whether the even-indexed or the odd-indexed role gets the
        // tall height, so neighbouring bars tend to alternate between tall and short.
        if (Math.random() > 0.5) {
            delta = 1;
        }
        int rawHeight = Math.round((level / barLevel) * mayBeMaxHeight);
        // When a quiet but non-zero level scales to no more than minHeight, the ceiling is raised
        // to 3dp so the bars still vary.
        if (rawHeight <= minHeight) {
            rawHeight = PixelUtils.dp2px(3);
        }
        // Math.random() multiplied by (range + 1) and truncated gives an integer from minHeight up
        // to rawHeight inclusive.
        int maxH = (int) (minHeight + Math.random() * (rawHeight - minHeight + 1));
        int minH = (int) (minHeight + Math.random() * (PixelUtils.dp2px(2) - minHeight + 1));
        if (index % 2 == 0) {
            return delta == 0 ? minH : maxH;
        }

        return delta == 0 ? maxH : minH;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, la.xinghui.hailuo.R.styleable.AudioVoiceWaveView);
        barWidth = a.getDimensionPixelSize(2, PixelUtils.dp2px(0.5f));
        barColor = a.getColor(0, getResources().getColor(R.color.rtc_living_bg_color));
        barGap = a.getDimensionPixelSize(1, PixelUtils.dp2px(3));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int index = 0; index < barCount; index++) {
            float bottom = randomBarHeight(level, index);
            // Each bar is preceded by one gap: bar i runs from (barWidth+barGap)*i + barGap to
            // (barWidth+barGap)*(i+1).
            float start = ((barWidth + barGap) * index) + barGap;
            float stop = ((barWidth + barGap) * (index + 1));
            RectF barRect = barRect(start, stop, bottom);
            canvas.drawRoundRect(barRect, PixelUtils.dp2px(0.2f), PixelUtils.dp2px(0.2f), barPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a width of 200 with a gap of 6 and a width of 2 gives 194/8 = 24.25, which
        // rounds to 24 bars.
        barCount = Math.round(((w - barGap) * 1.0f) / (barWidth + barGap));
        // A baseline set before layout takes precedence, and once set it is not moved by later
        // size changes.
        if (baseY == 0) {
            baseY = h / 2 + getPaddingTop();
        }
    }

    /**
     * To take effect it must be called before the first onSizeChanged, or the value set there is
     * overwritten here.
     */
    public void setBaseY(int baseY) {
        this.baseY = baseY;
    }

    /**
     * Sets the current sound level and redraws, so the bars follow the voice.
     */
    public void setLevel(int level) {
        // Unlike the horizontal wave, this redraws even while the view is hidden. invalidate()
        // must be called on the UI thread.
        this.level = level;
        invalidate();
    }
}
