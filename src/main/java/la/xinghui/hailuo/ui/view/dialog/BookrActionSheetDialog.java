/*
 * Bottom action sheet listing caller-supplied items in a vertical RecyclerView, with an optional
 * title and description. The caller sets the items and a listener, then shows it. setUiBeforShow
 * appends a cancel entry to the items, builds the adapter, and hides the title and description
 * views when their text is empty. Taps go from the item view to the adapter's listener and on to
 * onItemClicked. That method dismisses for the cancel entry and forwards any other item, with its
 * position, to the caller's listener.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class BookrActionSheetDialog extends BottomBaseDialog<BookrActionSheetDialog> {
    private String title;
    private String desc;
    private List<ActionItem> items;

    private TextView titleTv;
    private TextView descTv;
    private RecyclerView itemsRv;
    private OnItemClickListener listener;


    /**
     * One row: its text, an optional description below it, a cancel flag that makes a tap dismiss
     * the sheet, and a disabled flag that greys the row.
     */
    public static class ActionItem {
        public ActionItem() {
        }

        public ActionItem(String text) {
            this.text = text;
        }

        public String text;
        public String desc;
        public boolean cancel;
        public boolean disabled;
    }

    public interface OnItemClickListener {
        void onItemSelected(ActionItem item, int position);
    }


    private static class ActionAdapter extends BaseRecvQuickAdapter<ActionItem> {
        private OnItemClickListener listener;

        public ActionAdapter(Context context, List<ActionItem> items) {
            super(context, items, R.layout.bookr_action_sheet_item);
        }

        private void dispatchItemClick(ActionItem item, int position, View view) {
            if (listener != null) {
                listener.onItemSelected(item, position);
            }
        }

        @Override
        public void convert(BaseViewHolder holder, ActionItem item, int position) {
            RoundTextView tvItem = (RoundTextView) holder.getView(R.id.action_item_tv);
            tvItem.setText(item.text);
            // A disabled view does not perform clicks, so the listener set below does not fire for
            // disabled rows. Both branches set state explicitly because row views are reused.
            if (item.disabled) {
                tvItem.setEnabled(false);
                tvItem.setTextColor(context.getResources().getColor(R.color.app_unusable_info));
            } else {
                tvItem.setEnabled(true);
                tvItem.setTextColor(context.getResources().getColor(R.color.Y15));
            }
            // The position captured here is the bind-time adapter position, which is passed on to
            // the caller.
            tvItem.setOnClickListener(v -> {
                dispatchItemClick(item, position, v);
            });
            TextView desView = (TextView) holder.getView(R.id.action_item_desc_tv);
            if (TextUtils.isEmpty(item.desc)) {
                desView.setVisibility(View.GONE);
            } else {
                desView.setText(item.desc);
                desView.setVisibility(View.VISIBLE);
            }
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }


    /**
     * With no listener set, nothing happens, not even for cancel. Selecting an ordinary item
     * leaves the sheet open, and the caller's listener decides whether to dismiss.
     */
    private void onItemClicked(ActionItem item, int position) {
        if (listener != null) {
            if (item.cancel) {
                dismiss();
            } else {
                listener.onItemSelected(item, position);
            }
        }
    }

    private void initViews(View view) {
        titleTv = (TextView) view.findViewById(R.id.action_sheet_title_tv);
        descTv = (TextView) view.findViewById(R.id.action_sheet_desc_tv);

        itemsRv = (RecyclerView) view.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(mContext));
        itemsRv.setHasFixedSize(true);
        itemsRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // The first row, and views not yet bound to an adapter position (-1), get no top
                // offset; every other row sits 20dp below the previous one.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == -1) {
                    outRect.top = 0;
                } else {
                    outRect.top = PixelUtils.dp2px(20);
                }
            }
        });
    }

    public BookrActionSheetDialog setItems(List<ActionItem> items) {
        this.items = items;
        return this;
    }

    public BookrActionSheetDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.bookr_action_sheet_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The cancel entry is added to the very list passed to setItems, so after this it is last,
        // at position items.size() - 1. This step is skipped when no items were set.
        if (items != null) {
            // add cancel item.
            ActionItem cancelItem = new ActionItem("取消");
            cancelItem.cancel = true;
            items.add(cancelItem);
        }
        ActionAdapter adapter = new ActionAdapter(mContext, items);
        adapter.setItemClickListener(this::onItemClicked);
        itemsRv.setAdapter(adapter);

        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(desc);
        }
    }

    public BookrActionSheetDialog(Context context) {
        super(context);
    }
}
