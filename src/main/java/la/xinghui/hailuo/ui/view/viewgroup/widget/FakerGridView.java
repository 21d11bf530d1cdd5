/*
 * Lays children out in a fixed-column grid in which every child gets the same width and each row
 * is as tall as its tallest child. The column count and spacings come from XML attributes read in
 * the constructor, or from the setters. onMeasure sums the row heights to size the view, and
 * onLayout derives the item width from the current width and places children row by row. Both
 * divide by or take the modulo of columns, so columns must be positive before the first pass. The
 * setters do not request a layout, so their changes show on the next pass.
 */
package la.xinghui.hailuo.ui.view.viewgroup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import la.xinghui.hailuo.R;

public class FakerGridView extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    private int itemWidth;
    private int columns;
    private int width;

    public FakerGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Styleable index 1 sets columns, 0 the horizontal spacing and 2 the vertical spacing. Only
     * attributes present in the XML are visited, so any that are absent leave their field at 0.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FakerGridView, defStyleAttr, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attrIndex = typedArray.getIndex(i);
            if (attrIndex == 1) {
                columns = typedArray.getInteger(attrIndex, 1);
            } else if (attrIndex == 0) {
                horizontalSpacing = typedArray.getDimensionPixelOffset(attrIndex, 0);
            } else if (attrIndex == 2) {
                verticalSpacing = typedArray.getDimensionPixelOffset(attrIndex, 0);
            }
        }
        typedArray.recycle();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        width = getWidth();
        // Example: width 330, left and right padding 15 each, horizontal spacing 10 and 3 columns
        // give (330 - 30 - 20) / 3 = 93 px per item.
        itemWidth = (width - getPaddingRight() - getPaddingLeft() - horizontalSpacing * (columns - 1)) / columns;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int itemMaxHeight = 0;
        View itemView;
        for (int i = 0; i < childCount; i++) {
            itemView = getChildAt(i);
            itemView.layout(left, top, left + itemWidth, top + itemView.getMeasuredHeight());
            itemMaxHeight = Math.max(itemMaxHeight, itemView.getMeasuredHeight());
            // The last column of a row resets left to the padding and moves top down by that row's
            // tallest child plus the vertical spacing. With 3 columns, this happens at i = 2, 5, 8
            // and so on.
            if (i % columns == columns - 1) {
                left = getPaddingLeft();
                top = top + itemMaxHeight + verticalSpacing;
                itemMaxHeight = 0;
            } else {
                left = left + itemWidth + horizontalSpacing;
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        int maxHeight = 0;
        int top = 0;
        View itemView;
        for (int i = 0; i < childCount; i++) {
            itemView = getChildAt(i);
            measureChildWithMargins(itemView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxHeight = Math.max(maxHeight, itemView.getMeasuredHeight());
            // The final child closes the last row without trailing spacing. Example: 5 children, 3
            // columns, row heights 40 and 50 and spacing 8 give 40 + 8 + 50 = 98.
            if (i == childCount - 1) {
                top += maxHeight;
            } else if (i % columns == columns - 1) {
                top = top + maxHeight + verticalSpacing;
                maxHeight = 0;
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), widthMode == MeasureSpec.EXACTLY ? widthSize : top + getPaddingTop() + getPaddingBottom());
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
