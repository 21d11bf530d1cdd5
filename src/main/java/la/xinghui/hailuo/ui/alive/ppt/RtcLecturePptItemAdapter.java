/*
 * Shows each slide as a thumbnail with its index and a selected state drawn from a
 * SparseBooleanArray keyed by adapter position. setSelectedPosition clears the previous selection
 * before marking the new one, so at most one position is true.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.history.LectureIndicatorItemView;

public class RtcLecturePptItemAdapter extends BaseRecvQuickAdapter<RTCLecturePPTView> {
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public RtcLecturePptItemAdapter(Context ctx, List<RTCLecturePPTView> items) {
        super(ctx, items, R.layout.lecture_note_indicator_item);
    }

    @Override
    public void convert(BaseViewHolder helper, RTCLecturePPTView pptItem, int position) {
        LectureIndicatorItemView indicatorView = helper.getView(R.id.note_indicator_view);
        indicatorView.setImageUri(pptItem.url);
        indicatorView.setIndex(position);
        // Positions that were never stored read as false.
        indicatorView.setSelected(selectedPositions.get(position));
    }

    /**
     * Scans the stored entries in key order and returns the first true position, or -1 when none
     * is selected.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                return selectedPositions.keyAt(i);
            }
        }
        return -1;
    }

    public void setSelectedPosition(int position) {
        int selectedPosition = getSelectedPosition();
        // Both the old and the new rows are refreshed with a payload. Example: moving the
        // selection from 2 to 5 stores 2=false and 5=true, then notifies items 2 and 5.
        if (selectedPosition != -1) {
            selectedPositions.put(selectedPosition, false);
            notifyItemChanged(selectedPosition, 1);
        }
        selectedPositions.put(position, true);
        notifyItemChanged(position, 1);
    }
}
