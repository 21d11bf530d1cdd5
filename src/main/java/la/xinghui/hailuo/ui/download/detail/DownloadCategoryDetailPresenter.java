/*
 * Drives the list of downloaded items for one category. onStart reads the category from the
 * intent, fills the header, builds an item adapter wrapped with a footer spacer, and loads the
 * category's DownloadRecords from the download repository. items holds every row and selectedItems
 * the rows ticked in edit mode; editMode and selectAll are observable flags for the layout. A row
 * click either toggles selection or starts playback, picking a video player or PlayService by item
 * type. Deleting removes each selected record, lowers the category's download count and posts a
 * DownloadCategoryChangeEvent; the activity's play-state callbacks reach rows through
 * updateItemState.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.databinding.CategoryDownloadedItemBinding;
import la.xinghui.hailuo.databinding.DownloadCategoriesDetailActiviyBinding;
import la.xinghui.hailuo.entity.event.DownloadCategoryChangeEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.function.DownloadCategoryStore;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseBindingPresenter;
import la.xinghui.hailuo.ui.college.video.CollegeVideoPlayerActivity;
import la.xinghui.hailuo.ui.common.YjVideoPlayerActivity;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AudioProgressUtils;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.DownloadRecord;

import org.greenrobot.eventbus.EventBus;

public class DownloadCategoryDetailPresenter extends BaseBindingPresenter<DownloadCategoryDetailActivity, DownloadCategoriesDetailActiviyBinding> {
    /**
     * Every loaded row in query order; click handlers pass positions into this list to the player
     * helpers, so it must stay in step with the adapter's rows.
     */
    public ObservableArrayList<DownloadedItemViewModel> items = new ObservableArrayList<>();
    /**
     * Rows currently ticked: filled by row clicks in edit mode and by select-all, emptied by the
     * edit toggle and after a delete.
     */
    public ObservableArrayList<DownloadedItemViewModel> selectedItems = new ObservableArrayList<>();
    public ObservableBoolean editMode = new ObservableBoolean();
    public ObservableBoolean selectAll = new ObservableBoolean();

    /**
     * Null until onStart reads it from the intent.
     */
    public DownloadCategoryView category;
    protected RecyclerAdapterWithHF headerAdapter;
    protected SingleBindAdapter<DownloadedItemViewModel, CategoryDownloadedItemBinding> itemAdapter;

    @Override
    public void onStart() {
        // The extra must be present, because category is dereferenced right after.
        category = getActivity().getIntent().getParcelableExtra("CATEGORY_VIEW");
        getBinding().setCategory(category);
        HeaderLayout header = getBinding().headerLayout;
        header.setTitleText(category.title);
        header.showBackButton();
        itemAdapter = new SingleBindAdapter<DownloadedItemViewModel, CategoryDownloadedItemBinding>(R.layout.category_download_item, new ArrayList<>()) {
            @Override
            public void onItemClick(View view, DownloadedItemViewModel item, int position) {
                // In edit mode a click flips the row's tick and keeps selectedItems in step with
                // it; outside edit mode the click plays the row.
                if (item.selectable.get()) {
                    item.selected.set(!item.selected.get());
                    if (item.selected.get()) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }
                } else {
                    // 点击播放
                    int itemType = getItemType(item);
                    // Types 21, 5 and 31 open a video player at the index
                    // DownloadUtils.getVideoPosition derives from items and this position; 21 and
                    // 31 pass the category id, 5 passes the id extracted from the record's audio
                    // id.
                    if (itemType == 21) {
                        YjVideoPlayerActivity.start(getActivity(), category.categoryId,
                                DownloadUtils.getVideoPosition(items,position));
                    } else if (itemType == 5) {
                        String videoId = VideoView.extractId(item.entity.getAudioId());
                        CollegeVideoPlayerActivity
                                .start(getActivity(), videoId,
                                        DownloadUtils.getVideoPosition(items,position));
                    } else if (itemType == 31) {
                        YjVideoPlayerActivity.start(getActivity(), category.categoryId,
                                DownloadUtils.getVideoPosition(items,position));
                    } else {
                        // Other types: if the service is active on this same audio, playback is
                        // left as is; if active on another audio the whole list plays from this
                        // position; otherwise the service starts with the list. The detail screen
                        // opens in all three cases.
                        if (PlayService.getInstance() != null && PlayService.getInstance().isActive()) {
                            if (PlayService.getInstance() != null && !PlayService.getInstance().isCurrentAudio(item.entity.getAudioId())) {
                                PlayService.play(getActivity(), DownloadUtils.toAudioViews(items), position);
                            }
                        } else {
                            PlayService.start(getActivity(), DownloadUtils.toAudioViews(items), position);
                        }
                        AudioDetailPlayActivity.start(getActivity());
                    }
                }

            }

            @Override
            public void convert(DownloadedItemViewModel item, int position, CategoryDownloadedItemBinding binding, BaseBindViewHolder<CategoryDownloadedItemBinding> baseViewHolder) {
                // The duration is multiplied by 1000 before formatting, so 90 becomes 90000; a
                // missing duration gives 0.
                item.sizeText.set(AudioProgressUtils.formatProgress(getActivity(), item.entity.getAudioId(), item.getDuration() * 1000));
                int itemType = getItemType(item);
                binding.setItemType(itemType);
                binding.setItem(item);
                // Only rows that are not opened in a video player get a play-button handler.
                if (itemType != 21
                        && itemType != 5
                        && itemType != 31) {
                    binding.playBtn.setOnClickListener(view -> {
                        // With no service instance yet, the first tap starts it with the whole
                        // list from this row.
                        if (PlayService.getInstance() == null) {
                            PlayService.start(getActivity(), DownloadUtils.toAudioViews(items), position);
                            return;
                        }
                        int state = PlayService.getInstance().getAudioState(item.entity.getAudioId());
                        // STATE_IDLE, STATE_PAUSED and STATE_SELECTED start the list from this row. Any other state pauses.
                        if (state == PlayService.STATE_IDLE || state == PlayService.STATE_PAUSED || state == PlayService.STATE_SELECTED) {
                            PlayService.play(getContext(), DownloadUtils.toAudioViews(items), position);
                        } else {
                            PlayService.pause(getContext());
                        }
                    });
                }
            }
        };
        // The wrapper lets a 52dp empty footer follow the last row.
        headerAdapter = new RecyclerAdapterWithHF(itemAdapter);
        Space footer = new Space(getActivity());
        footer.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtils.dp2px(52)));
        headerAdapter.addFooter(footer);

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .marginResId(R.dimen.common_margin_32, R.dimen.common_margin_32)
                .colorResId(R.color.app_divider_color)
                .build());
        getBinding().setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().setAdapter(headerAdapter);
        // Runs last because showItems hands its results to itemAdapter, which must already exist.
        loadItems();


    }

    /**
     * A record's own category type wins; a null type falls back to the screen's category type.
     */
    private int getItemType(DownloadedItemViewModel item) {
        if (item.entity.getCategoryType() == null) {
            return category.categoryType;
        }
        return item.entity.getCategoryType();
    }

    /**
     * The queried list is flattened into records, mapped to rows and collected back into one list,
     * so showItems runs once per query with every row; threading comes from RxUtils.io_main and
     * the subscription is kept in getDisposables().
     */
    private void loadItems() {
        // Each record is wrapped in a new DownloadedItemViewModel that starts unselected. Errors are only
        // logged and leave the list unchanged.
        getDisposables().add(DownloadUtils.getDownloadRepository(getActivity()).queryByCategory(category.categoryId, category.categoryType)
                .flatMapIterable(ListIdentityFunction.INSTANCE)
                .map((DownloadRecord entity) -> {
                    DownloadedItemViewModel item = new DownloadedItemViewModel();
                    item.entity = entity;
                    return item;
                })
                .toList()
                .toObservable()
                .compose(RxUtils.io_main())
                .subscribe((List<DownloadedItemViewModel> downloadItems) -> showItems(downloadItems),
                        e -> {
                            LogUtils.logException(e);
                        }));
    }

    private void showItems(List<DownloadedItemViewModel> downloadItems) throws Exception {
        // Replaces rather than appends, so a repeated load does not duplicate rows.
        items.clear();
        items.addAll(downloadItems);
        itemAdapter.setDatas(items);
    }

    @SuppressLint("CheckResult")
    public void onDeleteClick(View e) {
        DownloadCategoryStore store = new DownloadCategoryStore(getActivity());
        // Each selected row starts its own asynchronous delete, while the flags and selectedItems
        // are reset at once, before any delete finishes.
        Observable.fromIterable(selectedItems)
                .subscribe(item -> deleteItem(store, item));
        selectAll.set(false);
        editMode.set(true);
        selectedItems.clear();
    }

    private void deleteItem(DownloadCategoryStore store, DownloadedItemViewModel item) throws Exception {
        deleteDownload(store, item);
    }

    @SuppressLint("CheckResult")
    private void deleteDownload(DownloadCategoryStore store, DownloadedItemViewModel item) {
        DownloadUtils.getDownloadRepository(getActivity()).delete(item.entity.getAudioId(), true)
                .compose(RxUtils.io_main())
                .subscribe(result -> onDeleted(store, item, result));
    }

    private void onDeleted(DownloadCategoryStore store, DownloadedItemViewModel item, Object result) throws Exception {
        // The count drops by one per deleted row and never below 0: 3 becomes 2, 0 stays 0. The
        // new value is stored and the change event posted before the row leaves items and the
        // adapter.
        int progress = category.downloadStatus.get() > 0 ? category.downloadStatus.get() - 1 : 0;
        category.downloadStatus.set(progress);
        store.updateDownloadCount(item.entity.getCategoryId(), progress);
        EventBus.getDefault().post(new DownloadCategoryChangeEvent(category.categoryId));
        items.remove(item);
        itemAdapter.removeItem(item);
    }

    public void onCategoryClick(View view) {
        if (category != null) {
            // Types 21 and 2 open the album detail link, 3 and 31 the lecture playback link, 5 the
            // college main link, each with the category id; any other type does nothing.
            switch (category.categoryType) {
                case 21:
                case 2:
                    SysUtils.sendUrlIntent(getActivity(), String.format("sample://app.example/album_detail?albumId=%s", category.categoryId));
                    break;
                case 3:
                case 31:
                    SysUtils.sendUrlIntent(getActivity(), String.format("sample://app.example/lecture_playback?lectureId=%s", category.categoryId));
                    break;
                case 5:
                    SysUtils.sendUrlIntent(getActivity(), String.format("sample://app.example/college_main?classId=%s", category.categoryId));
                    break;
            }
        }
    }

    public void onEditClick(View e) {
        // Each toggle clears every tick and selectedItems, and makes each row selectable exactly
        // when edit mode is now on.
        editMode.set(!editMode.get());
        selectAll.set(false);
        for (DownloadedItemViewModel item : items) {
            item.selected.set(selectAll.get());
            item.selectable.set(editMode.get());
        }
        selectedItems.clear();
    }

    public void onSelectAllClick(View view) {
        // Does nothing outside edit mode. Otherwise select-all flips, each row's tick follows it,
        // and selectedItems is rebuilt so it holds either every row or none.
        if (editMode.get()) {
            selectAll.set(!selectAll.get());
            for (DownloadedItemViewModel item : items) {
                item.selected.set(selectAll.get());
            }
            selectedItems.clear();
            if (selectAll.get()) {
                selectedItems.addAll(items);
            }
        }
    }

    public void updateItemState(AudioView audioView, int playState) {
        if (itemAdapter != null) {
            // The loop does not stop at the first match, so every row with this audio id gets the
            // state and its own redraw.
            for (int i = 0; i < itemAdapter.getItemCount(); i++) {
                DownloadedItemViewModel item = itemAdapter.getItem(i);
                if (item.entity.getAudioId().equals(audioView.audioId)) {
                    item.state.set(playState);
                    // Progress text is recomputed only for the paused and idle states; other
                    // states leave it unchanged.
                    if (playState == PlayService.STATE_PAUSED || playState == PlayService.STATE_IDLE) {
                        item.sizeText.set(AudioProgressUtils.formatProgress(getActivity(), item.entity.getAudioId(), item.getDuration() * 1000));
                    }
                    itemAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
