/*
 * Batch download screen for daily audio, with sticky group headers. It shares
 * BatchDownloadPresenter and the intent key with the plain batch screen. The difference is the
 * adapter, which draws a header for each group of rows and keeps it pinned through
 * StickyRecyclerHeadersDecoration. afterInit fills the presenter and starts status loading once
 * initViews has built the adapter.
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
import com.avoscloud.leanchatlib.base.adapter.sticky.StickyHeaderBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import java.util.ArrayList;

import la.xinghui.hailuo.databinding.DailyAudioAdapterTitleBinding;
import la.xinghui.hailuo.databinding.DailyAudioBatchDownloadBinding;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBinding;
import la.xinghui.hailuo.filedownload.entity.DownloadErrorMessages;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class DailyAudioBatchDownloadActivity extends BaseDataBindingActivity<DailyAudioBatchDownloadBinding,
        BatchDownloadPresenter> {

    private StickyHeaderBindAdapter<BatchDownloadItem, DailyAudioAdapterTitleBinding, DownloadItemAdapterBinding> stickyAdapter;
    private RecyclerAdapterWithHF recyclerAdapter;

    public static void start(Context context, ArrayList<BatchDownloadItem> items) {
        Intent intent = new Intent(context, DailyAudioBatchDownloadActivity.class);
        // Items travel as parcels under the same key that afterInit reads.
        intent.putExtra("DOWNLOAD_ITEMS", items);
        context.startActivity(intent);
    }

    @Override
    public void afterInit() {
        if (getIntent() != null) {
            ObservableArrayList<BatchDownloadItem> items = new ObservableArrayList<>();
            items.addAll(getIntent().getParcelableArrayListExtra("DOWNLOAD_ITEMS"));
            // Order matters here: the presenter's list must be filled before the adapter is
            // pointed at it and before loadDownloadStates walks it.
            getViewModel().setItems(items);
            stickyAdapter.setDatas(getViewModel().items);
            getViewModel().loadDownloadStates();
        }
    }

    @Override
    public void initViews() {

        stickyAdapter = new StickyHeaderBindAdapter<BatchDownloadItem, DailyAudioAdapterTitleBinding, DownloadItemAdapterBinding>
                (
                        R.layout.daily_audio_stick_header, R.layout.batch_download_item, null) {

            @Override
            public void convert(BatchDownloadItem item, int position, DownloadItemAdapterBinding binding, BaseBindViewHolder<DownloadItemAdapterBinding> holder) {
                binding.setItem(item);
                if (stickyAdapter.getItemCount() > 0) {
                    // Hides the divider on the last data row only; for example, with 5 items,
                    // position 4 has none.
                    binding.setShowDivider((position != stickyAdapter.getItemCount() - 1));
                }
            }

            @Override
            public void convertHeader(BatchDownloadItem item, DailyAudioAdapterTitleBinding headerBinding, int position) {
                // The header layout is bound to the item passed in, not to a separate header
                // model.
                headerBinding.setItem(item);
            }

            @Override
            public long getHeaderId(BatchDownloadItem item, int position) {
                // Rows whose inherited group strings are equal share one header id, and so share
                // one header.
                return item.group.hashCode();
            }

            @Override
            public void onItemClick(View view, BatchDownloadItem item, int position) {
                // Same toggle as on the plain screen: only downloadable rows react, selectedItems
                // follows the new mark, and the bottom bar is updated.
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


            @Override
            public int getHeaderHeight() {
                // The header height comes from the daily_sticky_header_height dimension, in
                // pixels.
                return getResources().getDimensionPixelSize(R.dimen.daily_sticky_header_height);
            }
        };
        recyclerAdapter = new RecyclerAdapterWithHF(stickyAdapter);

        // A 52dp footer to match the offset that updateBottomBar applies while items are selected.
        final Space space = new Space(this);
        space.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, PixelUtils.dp2px(52.0F)));
        recyclerAdapter.addFooter(space);

        getBinding().setLayoutManager(new LinearLayoutManager(this));
        // The decoration reads header ids and views from the sticky adapter to draw the pinned
        // headers.
        getBinding().setItemDecoration(new StickyRecyclerHeadersDecoration(stickyAdapter));
        getBinding().setAdapter(recyclerAdapter);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_audio_batch_download;
    }
}
