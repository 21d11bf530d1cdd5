/*
 * Splits a lecture list into sections by each item's onGoing flag and decorates it with section
 * headers. getItemOffsets reserves a tall title gap above the first item and above each item whose
 * flag differs from the previous one, and a smaller divider gap elsewhere. onDraw paints header
 * bars and labels, or divider rects, into those gaps. onDrawOver pins the current section's header
 * at the top and slides it up as the next section arrives. All three map layout positions to datas
 * indices by subtracting headerCount, and they share one Paint.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

/**
 * 直播列表Decoration
 */
public class LectureItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Count of leading adapter rows not backed by datas; those rows get no offsets or drawing.
     */
    private int headerCount = 0;
    private int titleHeight;// title的高
    private int titleBgColor = Color.WHITE;
    private int titleTextColor = Color.parseColor("#333333");

    private int dividerHeight;
    private int dividerColor = 0;

    private List<LectureHomeView> datas;
    private Paint paint;
    private boolean titleBold = true;
    private Rect textBounds;

    public LectureItemDecoration(Context context, List<LectureHomeView> datas) {
        this.datas = datas;
        paint = new Paint();
        textBounds = new Rect();
        // Sizes are converted from dp and sp once; at density 3 the title gap is 180px and the
        // divider gap 75px.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = lp.getViewLayoutPosition() - headerCount;
        if (datas == null || datas.isEmpty() || pos < 0 || pos > datas.size() - 1) {
            return;
        }
        if (pos == 0) {
            // When header rows are present, the first item's gap shrinks by half the space around
            // the label. For example, titleHeight 180 and text height 48 give offset 66 and a top
            // inset of 114.
            if (headerCount > 0) {
                String text = "即将开播";
                paint.getTextBounds(text, 0, text.length(), textBounds);
                int offset = (titleHeight - textBounds.height()) / 2;
                outRect.set(0, titleHeight - offset, 0, 0);
            } else {
                outRect.set(0, titleHeight, 0, 0);
            }

        } else {
            // A flip of onGoing between neighbours starts a new section, so onGoing values true,
            // true, false give the insets title, divider, title.
            if (datas.get(pos).onGoing != datas.get(pos - 1).onGoing) {
                outRect.set(0, titleHeight, 0, 0);
            } else {
                outRect.set(0, dividerHeight, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int pl = parent.getPaddingLeft();
        int pr = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int pos = params.getViewLayoutPosition() - headerCount;
            // The same bounds and section test as in getItemOffsets decide whether each attached
            // child gets a header or a divider.
            if (datas == null || datas.isEmpty() || pos < 0 || pos > datas.size() - 1) {
                continue;
            }
            if (pos == 0) {
                drawTitleArea(canvas, pl, pr, view, params, pos);
            } else {
                if (datas.get(pos).onGoing != datas.get(pos - 1).onGoing) {
                    drawTitleArea(canvas, pl, pr, view, params, pos);
                } else {
                    drawDividerLine(canvas, view, params);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; any other manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        int realPos = position - headerCount;
        // While a header row is the first visible row, no pinned title is drawn.
        if (realPos < 0)
            return;
        if (datas == null || datas.isEmpty() || realPos > datas.size() - 1) {
            return;
        }
        boolean needResetCanvas = false;
        String text = datas.get(realPos).onGoing ? "即将开播" : "往期回放";
        View view = parent.findViewHolderForLayoutPosition(position).itemView;
        if (realPos + 1 < datas.size()) {
            if (datas.get(realPos).onGoing != datas.get(realPos + 1).onGoing) {
                // When the first visible item ends its section and its bottom lies above
                // titleHeight, the canvas moves up by the difference. With no top padding, top
                // -150, height 200 and titleHeight 180 give a shift of -130, so the pinned bar's
                // bottom sits at the item's bottom and the next header seems to push it out.
                if (view.getHeight() + view.getTop() < titleHeight) {
                    // save and restore bracket the translate so that it does not affect later
                    // drawing on this canvas.
                    canvas.save();
                    needResetCanvas = true;
                    canvas.translate(0, view.getHeight() + view.getTop() - titleHeight);
                }
            }
        }

            paint.setColor(titleBgColor);
            canvas.drawRect(parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop() + titleHeight,
                    paint);

            paint.setColor(titleTextColor);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            paint.setFakeBoldText(titleBold);
            // The baseline sits titleHeight/2 + textHeight/2 below the bar's top, which roughly
            // centres the label; with 180 and 48 that is 114.
            canvas.drawText(text,
                    view.getPaddingLeft(),
                    parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2),
                    paint);
            // Fake bold is switched off again because the same Paint also draws dividers and the
            // other headers.
            paint.setFakeBoldText(false);

            if (needResetCanvas) {
                canvas.restore();
            }


    }

    private void drawDividerLine(Canvas canvas, View view, RecyclerView.LayoutParams params) {
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        paint.setStrokeWidth(dividerHeight);
        paint.setColor(dividerColor);
        // Fills the dividerHeight strip directly above the item, which is the gap getItemOffsets
        // reserved.
        canvas.drawRect(left, top - dividerHeight, right, top, paint);
    }

    private void drawTitleArea(Canvas canvas, int pl, int pr, View view, RecyclerView.LayoutParams params, int pos) {
        paint.setColor(titleBgColor);
        // The bar spans the titleHeight strip that ends at the item's top minus its top margin.
        canvas.drawRect(pl,
                view.getTop() - params.topMargin - titleHeight,
                pr,
                view.getTop() - params.topMargin,
                paint);

        paint.setColor(titleTextColor);
        paint.setFakeBoldText(titleBold);
        String text = datas.get(pos).onGoing ? "即将开播" : "往期回放";
        paint.getTextBounds(text, 0, text.length(), textBounds);

        canvas.drawText(text,
                view.getPaddingLeft(),
                view.getTop() - params.topMargin - ((titleHeight / 2) - textBounds.height() / 2),
                paint);
        paint.setFakeBoldText(false);
    }

    public LectureItemDecoration setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    /**
     * Draw calls read whichever list is held when they run, so a replaced list shows only after it
     * is passed here. Both setters return this so that calls can be chained.
     */
    public LectureItemDecoration setDatas(List<LectureHomeView> datas) {
        this.datas = datas;
        return this;
    }
}
