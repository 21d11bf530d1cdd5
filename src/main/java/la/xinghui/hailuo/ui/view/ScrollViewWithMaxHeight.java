/*
 * ScrollView that caps its own height. onMeasure always measures with an AT_MOST limit no larger
 * than maxHeight, so short content wraps and long content stops at the cap and scrolls.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 有最大高度的 ScrollView：内容不超过 maxHeight 时按内容高度，超过时固定为 maxHeight 并可滚动。
 * 最大高度取布局里的 android:maxHeight，没有时为屏幕高度的一半。
 */
public class ScrollViewWithMaxHeight extends ScrollView {
    private int maxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        this(context, null);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // Without android:maxHeight, falls back to half the display height in pixels, e.g. 960 on
        // a 1920-pixel-tall display.
        maxHeight = a.getDimensionPixelSize(0, getResources().getDisplayMetrics().heightPixels / 2);
        a.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap take effect in the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED carries no usable size, so only maxHeight applies; otherwise the smaller
        // value wins. E.g. with a cap of 800 and a parent spec of EXACTLY 600, the result is
        // AT_MOST 600, so the view may end up shorter than the exact size asked for.
        int limit = mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(maxHeight, heightSize);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
