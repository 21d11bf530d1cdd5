/*
 * Group titles and dividers for a vertical list of BaseIndexBean. The adapter position minus
 * mHeaderCount is the index into mDatas, and a run of consecutive items with the same non-empty
 * group forms one section. getItemOffsets reserves mTitleHeight above each section start and, when
 * dividers are on, mDividerHeight below each item that does not end its section. onDraw paints
 * titles and dividers into that space, and onDrawOver paints the pinned title of the first visible
 * child. All decisions read mDatas, not the adapter, so setDatas or appendDatas must keep the two
 * in step.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 BaseIndexBean.group 分组的纵向列表装饰：每组第一项上方画组标题栏，
 * 列表顶部的组标题吸顶；同组条目之间可画分割线。
 * 列表前有 headerCount 个头部视图时，位置要减去它们才对应数据下标。
 */
public class TitleItemDecoration<T extends BaseIndexBean> extends RecyclerView.ItemDecoration {

    /**
     * This can be the caller's own list; appendDatas adds to it in place.
     */
    private List<T> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();

    private int mTitleHeight;
    private int mColorTitleBg = Color.parseColor("#FFF5F5F5");
    private int mColorTitleFont = Color.parseColor("#FF999999");
    private int mTitleFontSize;
    private int mHeaderCount;
    private boolean mShowDivider;
    private int mDividerHeight = 1;
    private int mDividerMarginLeft;
    private int mDividerMarginRight;
    private int mDividerColor = Color.parseColor("#FFE5E5E5");
    private int mItemBgColor = Color.TRANSPARENT;

    public TitleItemDecoration(Context context, List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        // The 30dp title height and 14sp font size are converted to pixels for the current
        // display.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    public TitleItemDecoration<T> setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public TitleItemDecoration<T> setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    public TitleItemDecoration<T> setTitleFontSize(int px) {
        mTitleFontSize = px;
        return this;
    }

    public TitleItemDecoration<T> setTitleHeight(int px) {
        mTitleHeight = px;
        return this;
    }

    public TitleItemDecoration<T> setShowDivider(boolean show) {
        mShowDivider = show;
        return this;
    }

    public TitleItemDecoration<T> setDividerHeight(int px) {
        // Kept at 1 px or more.
        mDividerHeight = Math.max(1, px);
        return this;
    }

    public TitleItemDecoration<T> setDividerMarginLeft(int px) {
        mDividerMarginLeft = px;
        return this;
    }

    public TitleItemDecoration<T> setDividerMarginRight(int px) {
        mDividerMarginRight = px;
        return this;
    }

    public TitleItemDecoration<T> setDividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    /** 分割线左右留白处的底色(与条目背景一致) */
    public TitleItemDecoration<T> setItemBgColor(int color) {
        mItemBgColor = color;
        return this;
    }

    public TitleItemDecoration<T> setHeaderCount(int headerCount) {
        mHeaderCount = headerCount;
        return this;
    }

    public TitleItemDecoration<T> setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        return this;
    }

    public TitleItemDecoration<T> appendDatas(List<T> datas) {
        // Appending a list to itself is skipped, since it would duplicate every entry.
        if (datas != null && mDatas != datas) {
            mDatas.addAll(datas);
        }
        return this;
    }

    /**
     * An index out of range gives null, so the items before the first and after the last count as
     * a different group.
     */
    private String groupAt(int index) {
        if (index < 0 || index >= mDatas.size()) {
            return null;
        }
        return mDatas.get(index).group;
    }

    /** index 为数据下标 */
    private boolean isGroupStart(int index) {
        // A null or empty group never starts a section, so those items get no title and no
        // reserved space.
        String group = groupAt(index);
        if (TextUtils.isEmpty(group)) {
            return false;
        }
        return index == 0 || !group.equals(groupAt(index - 1));
    }

    /**
     * True when the next item's group differs, and also for the last item, because groupAt returns
     * null past the end; with groups A, A, B, index 1 ends a section and index 0 does not.
     */
    private boolean isGroupEnd(int index) {
        String group = groupAt(index);
        return group == null || !group.equals(groupAt(index + 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header views give a negative index and get no offsets.
        int index = parent.getChildAdapterPosition(view) - mHeaderCount;
        outRect.set(0, 0, 0, 0);
        if (index < 0 || index >= mDatas.size()) {
            return;
        }
        if (isGroupStart(index)) {
            outRect.top = mTitleHeight;
        }
        if (mShowDivider && !isGroupEnd(index)) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child) - mHeaderCount;
            if (index < 0 || index >= mDatas.size()) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isGroupStart(index)) {
                // The title fills the gap reserved above the child, ending where the child's top
                // margin begins.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, groupAt(index));
            }
            if (mShowDivider && !isGroupEnd(index)) {
                int top = child.getBottom() + params.bottomMargin;
                // The full strip is filled with the item background first and the line is drawn
                // over it inset by the margins, so the margins show the item color, not the list
                // background.
                mPaint.setColor(mItemBgColor);
                c.drawRect(left, top, right, top + mDividerHeight, mPaint);
                mPaint.setColor(mDividerColor);
                c.drawRect(left + mDividerMarginLeft, top, right - mDividerMarginRight, top + mDividerHeight, mPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // Only the first child is checked; it is assumed to be the topmost row.
        View first = parent.getChildAt(0);
        int index = parent.getChildAdapterPosition(first) - mHeaderCount;
        if (index < 0 || index >= mDatas.size()) {
            return;
        }
        String group = groupAt(index);
        if (TextUtils.isEmpty(group)) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        // 本组最后一项滑出时，吸顶标题被下一组的标题顶上去
        if (isGroupEnd(index) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, left, top, right, top + mTitleHeight, group);
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String title) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.setTextSize(mTitleFontSize);
        mPaint.getTextBounds(title, 0, title.length(), mBounds);
        // The text is indented by mDividerMarginRight when that is positive, otherwise by half the
        // title height.
        float x = left + (mDividerMarginRight > 0 ? mDividerMarginRight : mTitleHeight / 2f);
        // The baseline sits at top + (titleHeight + textHeight) / 2, which centers the text; a 90
        // px title with 30 px text puts the baseline 60 px below top.
        float y = top + (mTitleHeight + mBounds.height()) / 2f;
        c.drawText(title, x, y, mPaint);
    }
}
