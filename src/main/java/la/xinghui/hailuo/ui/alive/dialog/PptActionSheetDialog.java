/*
 * Bottom action sheet for a presentation material with three fixed rows: re-upload, delete and
 * cancel. buildActions derives the rows from liveStatus and disables the first two, with an
 * explanation, once the status is anything but Ready. ActionAdapter renders the rows and routes
 * clicks to ActionListener by row position. Delete asks for confirmation in a two-button dialog
 * before onDelete is called.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class PptActionSheetDialog extends BottomBaseDialog<PptActionSheetDialog> {

    private LiveStatus liveStatus;
    private ActionListener listener;

    private RecyclerView recyclerView;

    /**
     * Row order is fixed and must match the positions in ActionAdapter.onItemClicked: 0 re-upload,
     * 1 delete, 2 cancel. Only LiveStatus.Ready leaves the first two enabled; any other status
     * sets desc and disabled on both, while the cancel row is always enabled.
     */
    private List<ActionItem> buildActions() {
        List<ActionItem> actions = new ArrayList<>();

        ActionItem item = new ActionItem();
        if (liveStatus == LiveStatus.Ready) {
            item.title = "重新上传（覆盖）";
        } else {
            item.title = "重新上传";
            item.desc = "直播已开始，无法上传";
            item.disabled = true;
        }
        actions.add(item);
        item = new ActionItem();
        if (liveStatus == LiveStatus.Ready) {
            item.title = "删除课件";
        } else {
            item.title = "删除课件";
            item.desc = "直播已开始，无法删除";
            item.disabled = true;
        }
        actions.add(item);
        item = new ActionItem();
        item.title = "取消";
        actions.add(item);
        return actions;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.ppt_action_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts 4dp above and below each row plus 15dp on both sides, so adjacent rows sit
                // 8dp apart.
                outRect.bottom = PixelUtils.dp2px(4);
                outRect.top = PixelUtils.dp2px(4);
                outRect.left = PixelUtils.dp2px(15);
                outRect.right = PixelUtils.dp2px(15);
            }
        });
        // The listener field is read here, when the view is created, and that value is what the
        // adapter keeps.
        ActionAdapter actionAdapter = new ActionAdapter(mContext, buildActions(), listener);
        recyclerView.setAdapter(actionAdapter);
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View v = View.inflate(mContext, R.layout.ppt_action_sheet_dialog, null);
        initViews(v);
        return v;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface ActionListener {
        void onDelete();

        void onReupload();

        void cancel();
    }

    protected PptActionSheetDialog() {
        super(null);
    }

    private static class ActionItem {
        public String title;
        public String desc;
        public boolean disabled;
    }

    private static class ActionAdapter extends BaseRecvQuickAdapter<ActionItem> {

        private ActionListener listener;

        public ActionAdapter(Context context, List<ActionItem> entityList, ActionListener listener) {
            super(context, entityList, R.layout.ppt_action_sheet_item);
            this.listener = listener;
        }

        /**
         * Dispatches by position, so it depends on the order in buildActions. The delete row does
         * not call the listener directly but opens a confirmation whose first button only
         * dismisses it.
         */
        private void onItemClicked(int pos, View v) {
            if (listener != null) {
                if (pos == 0) {
                    listener.onReupload();
                } else if (pos == 1) {
                    NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, "确定要删除课件");
                    dialog.setOnBtnClickL(dialog::dismiss, () -> confirmDelete(dialog));
                } else if (pos == 2) {
                    listener.cancel();
                }
            }
        }

        private void confirmDelete(NormalDialog dialog) {
            // Closes the confirmation before onDelete runs.
            dialog.dismiss();
            listener.onDelete();
        }

        @Override
        public void convert(BaseViewHolder holder, ActionItem item, int position) {
            TextView nameView = holder.getView(R.id.pac_item_name_view);
            TextView descView = holder.getView(R.id.pac_item_desc_view);

            nameView.setText(item.title);

            // A null desc hides the line and clears its text so a recycled view shows nothing
            // stale.
            if (item.desc != null) {
                descView.setText(item.desc);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setText("");
                descView.setVisibility(View.GONE);
            }

            // Disabled rows are made unclickable and greyed; only enabled rows get a click
            // listener, which captures their position.
            if (item.disabled) {
                holder.itemView.setClickable(false);
                nameView.setTextColor(context.getResources().getColor(R.color.app_disable_color));
                descView.setTextColor(context.getResources().getColor(R.color.app_disable_color));
            } else {
                holder.itemView.setClickable(true);
                holder.itemView.setOnClickListener(v -> this.onItemClicked(position, v));
                nameView.setTextColor(context.getResources().getColor(R.color.Y3));
                descView.setTextColor(context.getResources().getColor(R.color.Y2));
            }
        }
    }
}
