/*
 * Overlay drawn on top of a camera preview: everything outside a centred 1.6:1 frame is darkened,
 * and short lines mark the frame's four corners. All geometry is recomputed in each onDraw from
 * the view's current size. One RectF and one Path are reused, so nothing is allocated per frame.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 拍名片时盖在相机预览上的取景框：框外半透明遮罩，框的四角画白色角标。框为名片比例（宽:高 = 1.6）。
 */
public class PreviewBorderView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Path maskPath = new Path();

    public PreviewBorderView(Context context) {
        this(context, null);
    }

    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.parseColor("#99000000"));
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dp(3));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The frame is 85% of the width, with its height taken from the 1.6 ratio. If that is
        // taller than 85% of the height, the height wins and the width follows. E.g. 1000x1600
        // gives 850x531.25; 2000x1000 gives 1700/1.6=1062.5 > 850, so the frame becomes 1360x850.
        float frameW = w * 0.85f;
        float frameH = frameW / 1.6f;
        if (frameH > h * 0.85f) {
            frameH = h * 0.85f;
            frameW = frameH * 1.6f;
        }
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        maskPath.reset();
        // With EVEN_ODD, the area inside both rectangles is left unfilled, so the mask covers the
        // whole view except the frame.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        // Each corner gets two 20dp lines starting at the corner point and running inward along
        // its two edges.
        float len = dp(20);
        canvas.drawLine(frame.left, frame.top, frame.left + len, frame.top, cornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + len, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - len, frame.top, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + len, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + len, frame.bottom, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - len, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - len, frame.bottom, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - len, cornerPaint);
    }
}
