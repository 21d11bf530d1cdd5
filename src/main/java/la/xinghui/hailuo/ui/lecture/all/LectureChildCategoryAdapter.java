/*
 * Adapter for a horizontal strip of tag chips under a category, with each chip a TextView built in
 * code on a rounded white background. One index is tracked as selected. convert colours that
 * chip's text and border gold and the others grey. setSelectedPosition moves the highlight by
 * refreshing only the old and new rows.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 分类下的标签横条：每个标签是一个圆角小块，选中的高亮。
 */
class LectureChildCategoryAdapter extends BaseRecvQuickAdapter<String> {
    private static final int COLOR_SELECTED = Color.parseColor("#D4A35F");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * Starts at 0, so the first chip is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    LectureChildCategoryAdapter(Context context, List<String> data) {
        super(context, data, 0);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only the two affected rows are rebound; when the new position equals the old one, that
        // row is simply refreshed twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the inherited field is unset, since both dp and
        // the TextView need one.
        if (context == null) {
            context = parent.getContext();
        }
        TextView chip = new TextView(context);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(12), dp(5), dp(12), dp(5));
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(context, chip);
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(item);
        boolean selected = position == selectedPosition;
        chip.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // A new drawable is built on every bind, so chips never share mutable background state.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        // The border is 1 raw pixel wide, not 1 dp, so it stays hairline-thin at every screen
        // density.
        bg.setStroke(1, selected ? COLOR_SELECTED : Color.parseColor("#DDDDDD"));
        bg.setColor(Color.WHITE);
        chip.setBackground(bg);
    }
}
