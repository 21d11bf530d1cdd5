/*
 * Paints a low hill outline across the full width of the view. onSizeChanged records the size and
 * onDraw rebuilds the path from it on every pass. The shape is filled white and then stroked with
 * the divider colour at 0.5 dp. Until the first size change, width and height are 0, so nothing
 * visible is drawn.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

public class RtcMoutainView extends View {

    private static final int fillColor = Color.parseColor("#FFFFFF");
    private Paint fillPaint, strokePaint;
    private int width, height;

    public RtcMoutainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcMoutainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(R.color.app_divider_color));
        strokePaint.setAntiAlias(true);
        // A 0.5 dp stroke gives a hairline edge whose pixel width follows the screen density.
        strokePaint.setStrokeWidth(PixelUtils.dp2px(0.5f));
        strokePaint.setStyle(Paint.Style.STROKE);
        int mountainHeight = PixelUtils.dp2px(50);
        int diffToBottom = PixelUtils.dp2px(15);
        int diffToEdge = PixelUtils.dp2px(10);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The curve runs from the bottom-left corner through a short corner bend to 7 dp in and 4
        // dp up, then arches to the mirrored point, and ends at the bottom-right corner.
        Path borderPath = new Path();//曲线的边框
        borderPath.moveTo(0, height);
        int controlDiff = PixelUtils.dp2px(4);
        borderPath.quadTo(PixelUtils.dp2px(5), height - PixelUtils.dp2px(1), PixelUtils.dp2px(7), height - controlDiff);
        // The control point sits 4 dp above the top, so the apex lands at half the height minus 4
        // dp; for a 60 dp view it is 26 dp from the top.
        borderPath.quadTo(width / 2.0F, -PixelUtils.dp2px(4), width - PixelUtils.dp2px(7), height - controlDiff);
        borderPath.quadTo(width - PixelUtils.dp2px(5), height - PixelUtils.dp2px(1), width, height);

        Path fillPath = new Path();//填充色部分
        // The open border path is copied; filling closes it along the bottom edge, while the
        // stroke draws only the curve.
        fillPath.addPath(borderPath);
        //画背景
        canvas.drawPath(fillPath, fillPaint);
        //画边框
        canvas.drawPath(borderPath, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored here for onDraw, which has no other source for the size when it builds the path.
        width = w;
        height = h;
    }
}
