/*
 * Grid container that fills itself from an AdapterViewGroup adapter and arranges the children in
 * square cells. onMeasure picks the column count from the number of children and measures each
 * child to one cell width, in both directions. onLayout then places the children left to right and
 * wraps after every columns-th index. onLayout reads the columns field that onMeasure writes, so
 * it relies on a measure pass having run first. Gaps between cells come from two dimension
 * attributes.
 */
package la.xinghui.hailuo.ui.rtc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterViewGroup;

public class RtcUsersGridView extends AdapterViewGroup {
    /**
     * Spacing in pixels; it stays 0 when the attribute is not set in XML.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    /**
     * Set in onMeasure and read by onLayout for row wrapping.
     */
    private int columns;

    public RtcUsersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcUsersGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RtcUsersGridView);
        // Indices 0 and 1 of the RtcUsersGridView styleable array; getDimension returns pixels,
        // which the cast truncates.
        horizontalSpacing = (int) a.getDimension(0, horizontalSpacing);
        verticalSpacing = (int) a.getDimension(1, verticalSpacing);
        a.recycle();
    }

    @Override
    protected void populateViews() {
        // Clearing first means repeated calls rebuild the grid instead of appending duplicates.
        removeAllViews();
        int size = adapter.getCount();
        for(int i = 0; i < size; i++){
            View item = adapter.getView(this, i);
            addView(item);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = this.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();

        View child;
        for(int i = 0 ; i < childCount ; i++){
            child = getChildAt(i);
            // A GONE child is not placed and does not move left forward, but its index still
            // counts toward the wrap, so a row still ends at its position, using its measured
            // height.
            if (child.getVisibility() == View.GONE) {
                if((i + 1) % columns == 0){
                    left = getPaddingLeft();
                    top += child.getMeasuredHeight() + verticalSpacing;
                }
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(left, top, left + width, top + height);

            // Example: with no padding, 3 columns, cell width 100 and spacing 10, the children
            // land at left 0, 110 and 220, then the fourth child starts a new row at left 0.
            left += width + horizontalSpacing;
            if((i + 1) % columns == 0){
                left = getPaddingLeft();
                top += height + verticalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size; every path below replaces it with
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        int containerW = MeasureSpec.getSize(widthMeasureSpec);

        // Columns by count: 0 to 2 children give 2 columns, 3 gives 3, 4 gives 4, 5 or 6 give 3,
        // and 7 or more give 4.
        if(count <= 2){
            columns = 2;
        }
        else if(count <= 4){
            columns = count;
        }
        else if(count <= 6){
            columns = 3;
        }
        else {
            columns = 4;
        }

        // Cell width is the width left after padding and gaps, shared equally: a 1000 px container
        // with no padding, spacing 10 and 3 columns gives (1000 - 20) / 3 = 326.
        int width = (containerW - getPaddingLeft() - getPaddingRight() - horizontalSpacing * (columns - 1)) / columns;
        if (count <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            // Both specs use the same width, so every cell is square.
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        }
        // Ceiling division: 7 children in 4 columns need 2 rows.
        int rows = count % columns == 0 ? count / columns : count / columns + 1;
        // (count - 1) / columns equals rows - 1 for any positive count, so there is one vertical
        // gap between each pair of rows: 7 children, 4 columns, width 200 and spacing 10 give 2 ×
        // 200 + 10 plus padding, which is 410 plus padding.
        int containerH = rows * width + verticalSpacing * ((count - 1) / columns) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(containerW, containerH);
    }
}
