/*
 * Renders a list of lecture style choices, each with a title and description, and highlights one
 * chosen row. convert draws the highlight from selectedPosition and installs a click listener.
 * selectItem stores the tapped index and rebinds every row, so exactly one row at a time carries
 * the highlight.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.ptr_lib.util.DisplayUtil;

public class LectureStyleItemAdapter extends BaseRecvQuickAdapter<LectureStyleItemAdapter.StyleItem> {

    /**
     * Index of the highlighted row; it starts at 0, so the first item is highlighted before any
     * tap.
     */
    private int selectedPosition;

    @Override
    public void convert(BaseViewHolder holder, StyleItem itemData, int position) {

        RoundConstrainLayout rcGroup = (RoundConstrainLayout) holder.getView(R.id.rc_style_group);
        TextView titleView = (TextView) holder.getView(R.id.style_title_tv);
        TextView descView = (TextView) holder.getView(R.id.style_desc_tv);
        TextView textView = (TextView) holder.getView(R.id.view_example_tv);

        titleView.setText(itemData.title);
        descView.setText(itemData.description);

        // The selected row gets a tinted fill with a 1dp border in the Y7 color; other rows get a
        // white fill with a 0dp border, so a recycled holder loses any earlier highlight.
        if (selectedPosition == position) {
            rcGroup.setRv_backgroundColor(Color.parseColor("#FFFBF8"), DisplayUtil.dp2px(1.0F), context.getResources().getColor(R.color.Y7));
        } else {
            rcGroup.setRv_backgroundColor(Color.WHITE, DisplayUtil.dp2px(0.0F), Color.WHITE);
        }

        // The listener captures the position bound at this moment; after notifyDataSetChanged
        // every visible row is rebound and receives a fresh listener.
        holder.itemView.setOnClickListener(v -> selectItem(position, v));
    }

    private void selectItem(int position, View view) {
        // Only the index is stored, so all rows are rebound to move the highlight from the old row
        // to the new one.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class StyleItem {
        public String title;
        public String description;
    }

    protected LectureStyleItemAdapter() {
        super(null, null, 0);
    }
}
