/*
 * Screen for choosing audio items to download together. start puts the item list in the intent,
 * and initViews builds the list adapter with a 52dp footer. afterInit then copies the intent items
 * into the shared BatchDownloadPresenter and starts watching each item's download state. Row taps
 * toggle selection on the presenter, which also handles select-all, the bottom bar offset and the
 * download button.
 */
package la.xinghui.hailuo.ui.download.batch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import java.util.ArrayList;

import la.xinghui.hailuo.databinding.BatchDownloadActiviyBinding;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBinding;
import la.xinghui.hailuo.filedownload.entity.DownloadErrorMessages;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class BatchDownloadActivity extends BaseDataBindingActivity<BatchDownloadActiviyBinding,
        BatchDownloadPresenter> {

    private RecyclerAdapterWithHF recyclerAdapter;
    private SingleBindAdapter<BatchDownloadItem, DownloadItemAdapterBinding> bindAdapter;

    public static void start(Context context, ArrayList<BatchDownloadItem> items) {
        Intent intent = new Intent(context, BatchDownloadActivity.class);
        // The list is carried as parcels, so only the fields that BatchDownloadItem writes to its
        // Parcel reach this screen.
        intent.putExtra("DOWNLOAD_ITEMS", items);
        context.startActivity(intent);
    }

    @Override
    public void afterInit() {
        // Relies on initViews having already created bindAdapter. Items go into the presenter
        // first, then the adapter is pointed at the presenter's own list. Status loading comes
        // last because it walks that list.
        if (getIntent() != null) {
            ObservableArrayList<BatchDownloadItem> items = new ObservableArrayList<>();
            items.addAll(getIntent().getParcelableArrayListExtra("DOWNLOAD_ITEMS"));
            getViewModel().setItems(items);
            bindAdapter.setDatas(getViewModel().items);
            getViewModel().loadDownloadStates();
        }
    }

    @Override
    public void initViews() {
        bindAdapter = new SingleBindAdapter<BatchDownloadItem, DownloadItemAdapterBinding>
                (R.layout.batch_download_item, new ArrayList<>()) {

            @Override
            public void convert(BatchDownloadItem item, int position, DownloadItemAdapterBinding binding, BaseBindViewHolder<DownloadItemAdapterBinding> holder) {
                binding.setItem(item);
                // The last row hides its divider: with 3 items, positions 0 and 1 show one and
                // position 2 does not.
                if (bindAdapter.getItemCount() > 0) {
                    binding.setShowDivider((position != bindAdapter.getItemCount() - 1));
                }
            }

            @Override
            public void onItemClick(View view, BatchDownloadItem item, int position) {
                // Rows whose flag is not downloadable ignore taps. A toggled row is added to or
                // removed from the presenter's selectedItems to match its new mark, and then the
                // bottom bar is recomputed.
                if (DownloadErrorMessages.isDownloadable(item.getDownloadFlag())) {
                    item.setSelected(!item.isSelected());
                    if (item.isSelected()) {
                        getViewModel().selectedItems.add(item);
                    } else {
                        getViewModel().selectedItems.remove(item);
                    }
                    getViewModel().updateBottomBar();
                }
            }
        };
        recyclerAdapter = new RecyclerAdapterWithHF(bindAdapter);

        // A blank 52dp footer, the same height as the offset that updateBottomBar applies while
        // items are selected.
        final Space space = new Space(this);
        space.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, PixelUtils.dp2px(52.0F)));
        recyclerAdapter.addFooter(space);
        getBinding().setLayoutManager(new LinearLayoutManager(activityContext));

        getBinding().setAdapter(recyclerAdapter);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_download;
    }
}
