/*
 * Binds image URIs to indicator cells and marks the cell at selectedIndex as selected. It shows a
 * last-read popup above that cell once, until setIndicatorShown resets the flag.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class LectureNoteIndicatorItemAdapter extends BaseRecvQuickAdapter<String> {

    /**
     * Because positions start at 0, -1 matches no cell, so nothing is selected.
     */
    private int selectedIndex = -1;
    private boolean indicatorShown;

    public LectureNoteIndicatorItemAdapter(Context context, List<String> data) {
        super(context, data, R.layout.lecture_note_indicator_item);
    }

    private void showLastReadPopup(LectureIndicatorItemView view) {
        if (!indicatorShown) {
            LastReadPopupWindow popupWindow = new LastReadPopupWindow(context);
            popupWindow.showAt(view);
            indicatorShown = true;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        LectureIndicatorItemView indicatorView = (LectureIndicatorItemView) holder.getView(R.id.note_indicator_view);
        indicatorView.setImageUri(item);
        indicatorView.setIndex(position);
        indicatorView.setSelected(position == selectedIndex);
        if (selectedIndex == position) {
            // Posting delays the popup until the view has been handled by its parent, because
            // showAt reads its screen position and size.
            indicatorView.post(() -> showLastReadPopup(indicatorView));
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinding every cell clears the highlight on the previously selected one.
        notifyDataSetChanged();
    }

    public void setIndicatorShown(boolean isShown) {
        this.indicatorShown = isShown;
    }
}
