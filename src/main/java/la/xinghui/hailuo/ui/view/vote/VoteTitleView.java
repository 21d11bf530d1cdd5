/*
 * Draws a two-coloured header with the label "红方" at the left end and "蓝方" at the right end. The
 * left fill is a quadrilateral whose right edge runs from width/2 - dividerOffset at the top to
 * width/2 at the bottom. The right fill's left edge runs from width/2 at the top to width/2 +
 * dividerOffset at the bottom. These parallel slanted edges leave a strip dividerOffset wide
 * unpainted between the halves. Text size and label bounds are measured once in the constructor.
 */
package la.xinghui.hailuo.ui.view.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

public class VoteTitleView extends View {
    private int leftColor = Color.parseColor("#d84644");
    private int rightColor = Color.parseColor("#5c8cdf");
    private int textColor = Color.WHITE;
    private int dividerOffset = PixelUtils.dp2px(10);
    private Paint paint;
    private Path path = new Path();
    private String leftLabel = "红方";
    private String rightLabel = "蓝方";
    private Rect leftBounds;
    private Rect rightBounds;

    public VoteTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_26pt));
        leftBounds = new Rect();
        // The right label's measured width is kept so onDraw can right-align it.
        paint.getTextBounds(leftLabel,0,leftLabel.length(),leftBounds);
        rightBounds = new Rect();
        paint.getTextBounds(rightLabel,0,rightLabel.length(),rightBounds);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        path.reset();
        path.moveTo(0,0);
        path.lineTo(width / 2 - dividerOffset, 0);
        path.lineTo(width / 2, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        paint.setColor(leftColor);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width / 2, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(width / 2 + dividerOffset, height);
        path.lineTo(width / 2, 0);
        paint.setColor(rightColor);
        canvas.drawPath(path, paint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centres the text vertically from the font metrics. Example: height 60, top -30 and
        // bottom 8 give 30 + 15 - 4 = 41.
        int baseLine = (int) (height/2- top/2 - bottom/2);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftLabel, PixelUtils.dp2px(10), baseLine, paint);
        // The right label ends 10dp from the right edge, mirroring the left label's 10dp inset.
        canvas.drawText(rightLabel, width - rightBounds.width() - PixelUtils.dp2px(10), baseLine, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
