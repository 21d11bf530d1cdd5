/*
 * Draws progress as a ring of short arc segments. There are segmentCount segments, each
 * segmentWidth degrees wide, placed every segmentWidth + segmentGap degrees from startAngle. The
 * first ones are painted in progressColor, and the rest are painted in backgroundColor or left
 * blank. The layout attributes read at construction fix this geometry, and onMeasure sets the
 * centre and radius. setProgress turns progress into a percentage, which drawScale scales to a
 * number of lit segments.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import la.xinghui.hailuo.R;

public class CircleScaleProgressView extends View {

  /**
   * In drawArc terms 0 is 3 o'clock and angles grow clockwise, so 270 starts at 12 o'clock.
   */
  private int startAngle = 270;// 开始角度
  private int sweepAngle = 360;// 扫过角度
  private int backgroundColor = Color.TRANSPARENT;// 背景色
  private int progressColor = 0xffc7ff8c;// 进度色

  private int segmentCount;// 格子数目
  private int segmentGap = 5;// 每格间隔
  private int segmentWidth = 2;// 每格的宽度
  private Paint paint;// 画笔
  /**
   * Despite the name, this holds a percentage from 0 to 100 of max, computed as progress * 100 /
   * max and truncated.
   */
  private int progressSegments;// 当前进度百分比

  private float strokeWidth;

  private float radius;

  /**
   * 半径的调整值
   */
  private float radiusOffset;

  private float centerX;

  private float centerY;

  private int max = 100;
  private int progress = 0;

  public CircleScaleProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleScaleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void drawScale(Canvas canvas) {
    // The shared paint is reset and set up again on each draw, since the colour changes from one
    // segment to the next.
    paint.reset();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    RectF oval = new RectF(centerX - radius, centerY - radius, centerX - radius + 2 * radius, centerY - radius + 2 * radius);
    //确定进度占的格子数目
    int current = (int) (progressSegments / 100f * segmentCount);
    // With a 360° sweep, gap 5 and width 2 there are 51 segments; at 30% the first (int)(0.30 ×
    // 51) = 15 are lit, starting at 270°, 277°, 284° and so on.
    for (int i = 0; i < segmentCount; i++) {
      if (i < current) {
        //绘制当前进度
        paint.setColor(progressColor);
        canvas.drawArc(oval, startAngle + i * (segmentWidth + segmentGap), segmentWidth, false,
            paint);
      } else if (backgroundColor != Color.TRANSPARENT){//有背景色时绘制背景
        paint.setColor(backgroundColor);
        canvas.drawArc(oval, startAngle + i * (segmentWidth + segmentGap), segmentWidth, false,
            paint);
      }
    }
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray mTypedArray =
        context.obtainStyledAttributes(attrs, R.styleable.CircleScaleProgressView);
    DisplayMetrics dm = getDisplayMetrics();
    strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
    // Only attributes present in the layout are visited, so unset ones keep the field defaults
    // rather than the fallback values passed to getColor and getInt.
    int count = mTypedArray.getIndexCount();
    for (int i = 0; i < count; i++) {
      int attr = mTypedArray.getIndex(i);
      if (attr == R.styleable.CircleScaleProgressView_strokeWidth) {
        strokeWidth = mTypedArray.getDimension(attr,
                                                              TypedValue.applyDimension(
                                                                  TypedValue.COMPLEX_UNIT_DIP,
                                                                  3, dm));

      } else if (attr == R.styleable.CircleScaleProgressView_background_color) {
        backgroundColor = mTypedArray.getColor((attr), 0xffc8c8c8);

      } else if (attr == R.styleable.CircleScaleProgressView_max) {
        max = mTypedArray.getInt(attr, 100);

      } else if (attr == R.styleable.CircleScaleProgressView_progress_color) {

        progressColor = mTypedArray.getColor(attr, 0xff4feaac);

      } else if (attr == R.styleable.CircleScaleProgressView_start_angle) {
        startAngle = mTypedArray.getInt(attr, 270);

      } else if (attr == R.styleable.CircleScaleProgressView_sweep_angle) {
        sweepAngle = mTypedArray.getInt(attr, 360);

      } else if (attr == R.styleable.CircleScaleProgressView_segment_gap_size) {
        segmentGap = mTypedArray.getInt(attr, segmentGap);

      } else if (attr == R.styleable.CircleScaleProgressView_segment_width) {
        segmentWidth = mTypedArray.getInt(attr, segmentWidth);

      } else if (attr == R.styleable.CircleScaleProgressView_radius_offset) {
        radiusOffset = mTypedArray.getDimension(attr, 0);

      }
    }
    mTypedArray.recycle();
    progressSegments = (int) (progress * 100f / max);
    paint = new Paint();
    // Computed once, after the attributes are read: a 360° sweep with gap plus width of 7 gives 51
    // segments (51.4 truncated), and any remainder stays empty at the end of the sweep.
    segmentCount = (int) (1.0f * sweepAngle / (segmentGap + segmentWidth));
  }

  private int measureDimension(int measureSpec, int defaultSize) {
    int result;
    int size = MeasureSpec.getSize(measureSpec);
    int mode = MeasureSpec.getMode(measureSpec);
    // EXACTLY uses the given size, AT_MOST caps the 200dp default at the given limit, and
    // UNSPECIFIED uses the default.
    if (mode == MeasureSpec.EXACTLY)
      result = size;
    else if (mode == MeasureSpec.AT_MOST)
      result = Math.min(defaultSize, size);
    else
      result = defaultSize;
    return result;
  }

  private DisplayMetrics getDisplayMetrics() {
    return getResources().getDisplayMetrics();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawScale(canvas);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    DisplayMetrics displayMetrics = getDisplayMetrics();
    int defaultDimension = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 200, displayMetrics);
    int width = measureDimension(widthMeasureSpec, defaultDimension);
    int height = measureDimension(heightMeasureSpec, defaultDimension);
    // The centre is the middle of the padded content area, so unequal padding on opposite sides
    // shifts the ring.
    centerX = (getPaddingLeft() + width - getPaddingRight()) / 2.0f;
    centerY = (getPaddingTop() + height - getPaddingBottom()) / 2.0f;
    // The larger padding pair is subtracted from the smaller of width and height, and half the
    // stroke is kept inside on each side. radiusOffset is then added on top.
    radius =
        (Math.min(width, height) - Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom())
            - strokeWidth) / 2 + radiusOffset;
    setMeasuredDimension(width, height);
  }

  public void setMax(int max) {
    // progressSegments is recomputed only in setProgress, so the new max takes effect on the next
    // setProgress call.
    this.max = max;
    invalidate();
  }

  public void setProgress(int progress) {
    this.progress = progress;
    progressSegments = (int) (progress * 100f / max);
    // postInvalidate lets progress be updated from a thread other than the UI thread.
    postInvalidate();
  }

}
