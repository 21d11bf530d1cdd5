/*
 * Draws a circular duration picker: a pale ring with four tick marks, a gradient arc that starts
 * at 12 o'clock and sweeps clockwise, a draggable knob at the arc's end, and the current value
 * with a minutes label in the centre. The main state is radian, the clockwise angle from the top,
 * kept between 0 and 2π. Touch handling and state restore change radian and then derive
 * currentTime from it, while setCurrentTime works the other way round. centerX, centerY and radius
 * are only set in onMeasure, so it must run before any drawing or touch handling. The listener is
 * notified only from drags, never from the setters.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class CircleDurationTimerView extends View {

    /**
     * 画笔
     */
    private Paint ringPaint, knobPaint, knobFillPaint, startDotPaint, timePaint;
    private Paint progressPaint, tickPaint, unitPaint;
    /**
     * 圆心, 半径, 半径的弧度 ,宽度，滑块半径
     */
    private float centerX, centerY, radius, radian, strokeWidth, knobRadius;
    /**
     * 滑块边栏,自动阴影,时间文字大小
     */
    private float knobStrokeWidth, shadowOffset, timeTextSize, unitTextSize;
    /**
     * 圆环颜色,滑块颜色
     */
    private int ringColor, knobColor;
    private int progressColor;
    private int timeTextColor;
    private int unitTextColor;
    /**
     * 按下屏幕时, 坐标对应的弧度
     */
    private float lastTouchAngle;
    /**
     * 是否按下滑块
     */
    private boolean dragging;
    /**
     * 时间监听器
     */
    private TimeChangedListener timeListener;

    /**
     * Derived from radian by updateTimeFromAngle, except where setCurrentTime or setMinTime write
     * it directly.
     */
    private int currentTime;
    /**
     * A full turn of the dial maps to maxTime, so with the defaults one radian is worth about 38
     * units.
     */
    private int maxTime = 240;
    private int minTime = 0;

    public CircleDurationTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDurationTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 根据滑动角度计算对应的时间
     */
    private void updateTimeFromAngle() {
        // Maps the angle linearly onto the range and truncates toward zero: with minTime 0 and
        // maxTime 240, radian π gives 120 and radian 1.0 gives 38 (38.2 truncated).
        currentTime = (int) ((maxTime - minTime) / (2 * Math.PI) * radian) + minTime;
    }

    /**
     * 获取文本高度
     *
     * @param paint
     *            画笔对象
     * @return 高度
     */
    private float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        // Measures the glyph "1", so both text lines are placed by a fixed height that does not
        // change with the digits shown.
        paint.getTextBounds("1", 0, 1, rect);
        return rect.height();
    }

    /**
     * 根据滑动位置计算对应的弧度
     *
     * @param eventX
     *            x坐标
     * @param eventY
     *            y坐标
     * @return 弧度
     */
    private float getTouchAngle(float eventX, float eventY) {
        float x = eventX - centerX;
        // y is flipped so that up is positive, which makes atan(x / y) the clockwise angle from 12
        // o'clock in the top-right quadrant.
        float y = centerY - eventY;

        float result = (float) Math.atan(x / y);

        // Below the centre atan's answer is off by π, and in the top-left it comes out negative,
        // so these shifts move it onto the clockwise scale: a touch down-right at 45° gives -π/4 +
        // π = 3π/4, and one up-left at 45° gives -π/4 + 2π = 7π/4.
        if ((eventX > centerX && eventY > centerY) || (eventX < centerX && eventY > centerY)) {
            result = (float) (result + Math.PI);
        } else if (eventX < centerX && eventY < centerY) {
            result = (float) (result + 2 * Math.PI);
        }

        return result;
    }

    /**
     * 初始化画笔,设置色彩和大小
     */
    private void initPaints() {

        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getContext().getResources().getDisplayMetrics());
        timeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                getContext().getResources().getDisplayMetrics());
        unitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics());

        // Converted as sp, so the knob size follows the user's font scale as well as the screen
        // density.
        knobRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics());
        knobStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());
        shadowOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getContext().getResources().getDisplayMetrics());

        ringColor = 0xffe6f1fc;
        knobColor = 0xffffffff;
        progressColor = 0xff3b5bff;
        timeTextColor = 0xff111111;
        unitTextColor = 0xff444444;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shadow is offset down and right by shadowOffset, and it only shows because onDraw
        // switches the view to a software layer.
        knobPaint.setShadowLayer(PixelUtils.dp2px(4), shadowOffset, shadowOffset, 0xffeaeaea);
        knobPaint.setColor(knobColor);
        knobPaint.setStyle(Paint.Style.STROKE);
        knobPaint.setStrokeWidth(knobStrokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        knobFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobFillPaint.setColor(progressColor);

        startDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startDotPaint.setColor(progressColor);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(0xffeaeaea);
        tickPaint.setStrokeWidth(PixelUtils.dp2px(2));

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(timeTextColor);
        timePaint.setTextSize(timeTextSize);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setFakeBoldText(true);

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(unitTextColor);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 是否按在滑块上
     *
     * @param eventX
     *            x坐标
     * @param eventY
     *            y坐标
     * @return 是/否
     */
    private boolean isTouchOnKnob(float eventX, float eventY) {
        // The knob centre lies on the ring at angle radian, measured clockwise from the top, using
        // the same formula as onDraw; the hit area reaches shadowOffset beyond the knob's outer
        // edge.
        float knobX = (float) (centerX + radius * Math.sin(radian));
        float knobY = (float) (centerY - radius * Math.cos(radian));

        float deltaX = eventX - knobX;
        float deltaY = eventY - knobY;

        return Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= knobRadius + shadowOffset;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Software rendering is needed for the knob paint's shadow layer, which hardware
        // acceleration on older API levels does not draw for shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        canvas.save();
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        canvas.save();

        // Four ticks at 3, 6, 9 and 12 o'clock, each 13dp long, start 8dp in from the ring's inner
        // edge and point toward the centre.
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(i * 90, centerX, centerY);
            canvas.drawLine(centerX + radius - strokeWidth / 2 - PixelUtils.dp2px(8), centerY,
                    centerX + radius - strokeWidth / 2 - PixelUtils.dp2px(8) - PixelUtils.dp2px(13), centerY,
                    tickPaint);
            canvas.restore();
        }

        canvas.restore();
        canvas.save();

        // drawArc counts 0° from 3 o'clock, so turning the canvas by -90° makes the arc start at
        // 12 o'clock and sweep clockwise by radian converted to degrees.
        canvas.rotate(-90, centerX, centerY);

        RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // The gradient is built inside the rotated canvas, so its diagonal is turned along with
        // the arc.
        Shader shader = new LinearGradient(centerX - radius, centerY - radius, centerX + radius, centerY + radius,
                0xff7054ff, 0xff3b5bff, Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);

        canvas.drawArc(rectF, 0, (float) Math.toDegrees(radian), false, progressPaint);
        canvas.restore();
        canvas.save();

        // A dot as wide as the ring stroke marks the start of the arc and shows even when radian
        // is 0.
        canvas.drawCircle(centerX, centerY - radius, strokeWidth / 2, startDotPaint);
        canvas.restore();
        canvas.save();

        float x = centerX + (float) Math.sin(radian) * radius;
        float y = centerY - (float) Math.cos(radian) * radius;
        // The stroked circle's centre line is at knobRadius - knobStrokeWidth/2, so its outer edge
        // reaches exactly knobRadius; the fill drawn next stays inside the stroke's inner edge.
        canvas.drawCircle(x, y, knobRadius - knobStrokeWidth / 2, knobPaint);
        canvas.restore();
        canvas.save();
        canvas.drawCircle(x, y, knobRadius - knobStrokeWidth, knobFillPaint);
        canvas.restore();

        // The baseline is moved down by half the digit height so that the number is centred
        // vertically on the ring's centre.
        canvas.drawText("" + currentTime, centerX, centerY + getTextHeight(timePaint) / 2, timePaint);

        // The unit label goes below the number, at half its own height plus a 15dp gap past the
        // number's baseline.
        canvas.drawText("分钟", centerX, centerY + getTextHeight(timePaint) / 2 + getTextHeight(unitPaint) / 2
                + PixelUtils.dp2px(15), unitPaint);

        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec); // 控件高
        int width = MeasureSpec.getSize(widthMeasureSpec); // 控件宽

        // Integer division, so an odd size rounds down: a width of 301 px puts centerX at 150.
        centerX = width / 2; // 圆心X
        centerY = height / 2; // 圆心Y
        // The radius depends only on the width, and it leaves room for the knob and twice the
        // shadow offset so the knob stays within the left and right edges; the height only sets
        // centerY.
        radius = centerX - knobRadius - shadowOffset * 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("instance_status"));
            // Only radian is saved, so currentTime is recomputed from whatever minTime and maxTime
            // are set when the state is restored.
            radian = bundle.getFloat("status_radian");

            updateTimeFromAngle();
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instance_status", super.onSaveInstanceState());
        bundle.putFloat("status_radian", radian);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 触摸监听
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action & actionMasked) {
        // A press starts a drag only when it lands on the knob and the view is enabled; presses
        // elsewhere are consumed but move nothing.
        case MotionEvent.ACTION_DOWN:
            if (isTouchOnKnob(event.getX(), event.getY()) && isEnabled()) {
                dragging = true;
                lastTouchAngle = getTouchAngle(event.getX(), event.getY());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging && isEnabled()) {
                float touchAngle = getTouchAngle(event.getX(), event.getY());
                // When the finger crosses 12 o'clock the raw angle jumps by nearly 2π, so
                // lastTouchAngle is shifted to keep the step small: going from 350° to 10° turns
                // lastTouchAngle into -10°, so radian grows by 20° instead of shrinking by 340°.
                if (lastTouchAngle > Math.toRadians(270) && touchAngle < Math.toRadians(90)) {
                    lastTouchAngle = (float) (lastTouchAngle - 2 * Math.PI);
                } else if (lastTouchAngle < Math.toRadians(90) && touchAngle > Math.toRadians(270)) {
                    lastTouchAngle = (float) (lastTouchAngle + 2 * Math.PI);
                }

                radian += touchAngle - lastTouchAngle;
                lastTouchAngle = touchAngle;

                // Clamping stops the dial at a full turn or at zero instead of wrapping round, so
                // dragging on past the top holds it at maxTime or minTime.
                if (radian > 2 * Math.PI) {
                    radian = (float) Math.PI * 2;
                } else if (radian < 0) {
                    radian = 0;
                }

                updateTimeFromAngle();
                if (timeListener != null) {
                    timeListener.onTimeChanged(getCurrentTime());
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            // Lifting the finger ends the drag and reports the final value once more.
            if (dragging && isEnabled()) {
                dragging = false;
                if (timeListener != null) {
                    timeListener.onTimeChanged(getCurrentTime());
                }
            }
            break;
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        // Values below minTime are raised to it before the angle is computed.
        if (this.currentTime < minTime) {
            this.currentTime = minTime;
        }
        if (maxTime != 0) {
            // This is the inverse of updateTimeFromAngle: with a range of 0 to 240, a value of 60
            // gives π/2, a quarter turn. When maxTime is 0, neither radian nor the drawing
            // changes.
            radian = (float) ((2 * Math.PI * (this.currentTime - minTime)) / (maxTime - minTime));
            invalidate();
        }
    }

    public void setMaxTime(int maxTime) {
        // The value is only stored; radian and currentTime keep their values until the next
        // setCurrentTime, drag or restore.
        this.maxTime = maxTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
        // currentTime is reset to the new minimum, but radian is not, so the knob stays where it
        // was until the next setCurrentTime or drag.
        this.currentTime = minTime;
    }

    /**
     * 设置时间监听
     * 
     * @param timeListener
     */
    public void setOnTimeChangedListener(TimeChangedListener timeListener) {
        // A null argument is ignored, so a listener that is already set cannot be removed through
        // this method.
        if (timeListener != null) {
            this.timeListener = timeListener;
        }
    }

    /**
     * 时间监听回调接口
     * 
     */
    public interface TimeChangedListener {
        /**
         * Called with the current time on every drag step and once more when the drag ends.
         */
        void onTimeChanged(int time);
    }

}
