/*
 * Shows PPT pages as indicator items, each with its image, its position and a selected state.
 * Selection is kept in a sparse boolean map keyed by position. Setting a new selection clears the
 * old one and refreshes both items, and each rebind reads the map.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.history.LectureIndicatorItemView;

public class LecturePptItemAdapter extends BaseRecvQuickAdapter<PptMaterialView>{
    /**
     * Entries set to false stay in the map, so lookups check the stored value and not only whether
     * the key exists.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public LecturePptItemAdapter(Context context, List<PptMaterialView> list) {
        super(context, list, R.layout.lecture_note_indicator_item);
    }

    @Override
    public void convert(BaseViewHolder holder, PptMaterialView item, int index) {
        LectureIndicatorItemView itemView = (LectureIndicatorItemView) holder.getView(R.id.note_indicator_view);
        itemView.setImageUri(item.url);
        itemView.setIndex(index);
        // Positions never stored read as false.
        itemView.setSelected(selectedItems.get(index));
    }

    /**
     * Returns the key of the first entry whose value is true, or -1 when none is.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.valueAt(i)) {
                return selectedItems.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Example: with 2 selected, setSelectedIndex(5) stores false at 2 and true at 5, then
     * refreshes items 2 and 5. Passing the current index stores false and then true, and refreshes
     * that item twice.
     */
    public void setSelectedIndex(int index) {
        int oldIndex = getSelectedIndex();
        if (oldIndex != -1) {
            selectedItems.put(oldIndex, false);
            notifyItemChanged(oldIndex, 1);
        }
        selectedItems.put(index, true);
        notifyItemChanged(index, 1);
    }
}
