/*
 * Builds a full-width drop-down PopupWindow that holds a four-column RecyclerView grid of
 * categories. The constructor wires everything together, and the inner adapter holds the
 * highlighted index. A click updates that index, redraws the grid, dismisses the popup and only
 * then forwards to the listener given through setOnItemClickListener. Callers construct it with
 * the current index, may set a listener, then call show with an anchor view; dismiss closes it
 * from outside.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;

import java.util.List;

import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 全部分类的下拉弹窗：分类按四列排开，当前分类高亮，点击后回调并关闭。
 */
class LectureCategoryPopup {
    private final Context context;
    private PopupWindow popupWindow;
    private final CategoryAdapter adapter;
    private OnItemClickListener onItemClickListener;

    LectureCategoryPopup(Context context, List<LectureService.CategoryItem> categories, int selectedPosition) {
        this.context = context;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setPadding(dp(10), dp(10), dp(10), dp(10));
        // Four spans per row, so ten categories, for example, are laid out as rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new CategoryAdapter(context, categories);
        adapter.selectedPosition = selectedPosition;
        // The lambda reads popupWindow, which is assigned a few lines below; this works because a
        // click can only arrive after the popup has been created and shown.
        adapter.setOnItemClickListener((a, holder, position) -> {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            popupWindow.dismiss();
            // The outer listener is optional; without one, the popup still closes and moves its
            // highlight.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(a, holder, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // The final true makes the window focusable, so it takes touch and key focus while open.
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An explicit background set together with outside-touchable lets a tap outside the grid
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating; for example, 10 dp on a
     * screen with density 3.0 gives 30 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private class CategoryAdapter extends BaseRecvQuickAdapter<LectureService.CategoryItem> {
        /**
         * The index drawn in the highlight colour, set by the constructor and by clicks; an index
         * outside the list leaves every cell in the normal colour.
         */
        int selectedPosition;

        CategoryAdapter(Context context, List<LectureService.CategoryItem> data) {
            super(context, data, 0);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, dp(10), 0, dp(10));
            // Each cell fills its column width, so the centred text lines up across the four
            // columns.
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(context, tv);
        }

        @Override
        public void convert(BaseViewHolder holder, LectureService.CategoryItem item, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(item.name);
            tv.setTextColor(position == selectedPosition ? Color.parseColor("#D4A35F") : Color.parseColor("#333333"));
        }
    }
}
