/*
 * Draws a column of full-width horizontal bars stacked down the view and lights a share of them
 * from the bottom up in proportion to a sound level of 0–255; the remaining bars are painted with
 * a transparent paint. onSizeChanged derives barCount from the height and stores the width.
 * setLevel stores the level and requests a redraw only while the view is visible. onDraw turns the
 * level into an active count and paints every bar. barCount is zero until the first onSizeChanged,
 * so nothing is drawn before layout.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

/**
 * @description: 横向音频波形
 */
public class AudioVoiceWaveHView extends View {
    private Paint activePaint;
    private Paint inactivePaint;

    private int barCount;   //bar的总个数
    private float barWidth;  //每一个bar的宽
    private float barGap;    // 每一个bar的间隔
    private int activeColor; // 激活颜色
    private int inactiveColor; // 未激活颜色

    /**
     * Values outside 0–255 are accepted: negative levels light no bar, and levels above 255 light
     * every bar.
     */
    private int level;      //0-255,代表当前声音等级
    private int activeCount; //被激活的bar总个数
    private int viewWidth;

    public AudioVoiceWaveHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        activePaint.setColor(activeColor);
    }

    private RectF barRect(float start, float stop) {
        float left = 0;
        float right = viewWidth;
        return new RectF(left, start, right, stop);
    }

    //选择需要激活的bar，level范围0-255
    private int scaleToBars(int level) {
        // Example: level 128 with 10 bars gives 128/255*10 = 5.02, rounded to 5 active bars;
        // reset's -10 gives -0.39, which rounds to 0.
        float scale = level / 255.0f;
        float activeHeight = scale * barCount;
        return Math.round(activeHeight);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, la.xinghui.hailuo.R.styleable.AudioVoiceWaveHView);
        // Attributes are read by their position in the styleable array, so indices 0–2 must match
        // its declared order; the defaults are 0.5dp for the bar width and 3dp for the gap.
        barWidth = a.getDimensionPixelSize(0, PixelUtils.dp2px(0.5f));
        activeColor = a.getColor(1, getResources().getColor(R.color.rtc_living_bg_color));
        barGap = a.getDimensionPixelSize(2, PixelUtils.dp2px(3));
        inactiveColor = Color.TRANSPARENT;
        activePaint = new Paint();
        activePaint.setColor(activeColor);
        activePaint.setAntiAlias(true);
        inactivePaint = new Paint();
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setAntiAlias(true);
        a.recycle();
    }

    //使用level -10刷新一遍，使wave变成最低状态，隐藏
    public void reset() {
        setLevel(-10);
    }

    /**
     * 当录音结束之后，可以设置为level为-10，让Wave从底部回落到最低状态
     */
    public void setLevel(int level) {
        // While the view is hidden the call is ignored entirely, so the stored level stays stale
        // and reset() has no effect until the view is visible again.
        if (getVisibility() == VISIBLE) {
            this.level = level;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        activeCount = scaleToBars(level);
        for (int index = barCount - 1; index >= 0; index--) {
            // Bar i spans y from (barWidth+barGap)*i + barGap - barWidth to (barWidth+barGap)*i +
            // barGap; with a width of 2 and a gap of 6, bar 0 covers 4–6 and bar 1 covers 12–14.
            float stop = ((barWidth + barGap) * index) + barGap;
            float start = stop - barWidth;
            RectF barRect = barRect(start, stop);
            // Only the last activeCount indices, which are the lowest bars on screen, use the
            // active paint.
            if (index < barCount - activeCount) {
                canvas.drawRoundRect(barRect, PixelUtils.dp2px(1f), PixelUtils.dp2px(1f), inactivePaint);
            } else {
                canvas.drawRoundRect(barRect, PixelUtils.dp2px(1f), PixelUtils.dp2px(1f), activePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 100 with a gap of 6 and a width of 2 gives (100-6)/8 = 11.75, which
        // rounds to 12 bars.
        barCount = Math.round(((h - barGap) * 1.0f) / (barWidth + barGap));
        this.viewWidth = w;
    }
}
