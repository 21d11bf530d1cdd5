/*
 * Custom-drawn on/off switch: a pill-shaped track in one of two colours with a white round thumb
 * at its left or right end. A tap goes through the default click listener to toggleByUser, which
 * flips the state and then tells the state listener. Every programmatic setter ends in setChecked,
 * which only stores the state and redraws. Size defaults to 51x31dp when the parent allows it.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关按钮：圆角轨道加圆形滑块，打开时轨道为主题色。
 * 点击时切换状态并通知 OnStateChangedListener；代码里设置状态（setChecked 等）不通知。
 */
public class SwitchButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    public interface OnStateChangedListener {
        void onStateChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnStateChangedListener onStateChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // super is used so the default toggle is installed directly on the View. A later
        // setOnClickListener replaces it, after which taps no longer toggle or notify.
        super.setOnClickListener(v -> toggleByUser());
    }

    /**
     * 外部设置的点击监听替换掉默认的切换行为。
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void toggleByUser() {
        // The state changes before the listener runs, so the listener sees the new value both in
        // its argument and from isChecked.
        setChecked(!checked);
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(this, checked);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    public void setChecked(boolean checked) {
        // Redraws only on an actual change. The state listener is never called from here.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    /**
     * This setter and those below all delegate to setChecked, so none of them notify the listener.
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    public void setState(boolean on) {
        setChecked(on);
    }

    public void setSwitchState(boolean on) {
        setChecked(on);
    }

    public void toggleSwitch(boolean on) {
        setChecked(on);
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSwitchChecked() {
        return checked;
    }

    public boolean isOpened() {
        return checked;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 51x31dp default unless the spec is EXACTLY, or AT_MOST with a
        // smaller size.
        int w = resolveSize(dp(51), widthMeasureSpec);
        int h = resolveSize(dp(31), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height, so the track ends are semicircles.
        float radius = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb shares the end circle's centre but is 2dp smaller, leaving a 2dp rim. E.g. at
        // 31dp high, the radius is 15.5dp and the thumb is 13.5dp.
        float thumbRadius = radius - dp(2);
        float cx = checked ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
