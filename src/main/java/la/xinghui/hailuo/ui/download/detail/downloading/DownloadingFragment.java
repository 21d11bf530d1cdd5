/*
 * Shows the in-progress downloads and keeps each row live by subscribing to its task's status
 * stream whenever the row is bound. The view model's downloadTasks list and the adapter are
 * changed together, and each change posts a DownloadingCountEvent with the new size. When a task
 * reaches COMPLETED, its row posts a DownloadCategoryChangeEvent for the downloaded list and
 * removes itself. A click starts or pauses the task depending on its current flag, and a long
 * press opens the view model's task menu. onActivityCreated builds the adapter before the first
 * load, because loadTasks delivers its results into it.
 */
package la.xinghui.hailuo.ui.download.detail.downloading;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.databinding.DownloadingFragmentBinding;
import la.xinghui.hailuo.databinding.DownloadingItemAdapterBinding;
import la.xinghui.hailuo.entity.event.DownloadCategoryChangeEvent;
import la.xinghui.hailuo.entity.event.DownloadingCountEvent;
import la.xinghui.hailuo.filedownload.entity.DownloadEntity;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadingFragment extends BaseDataBindingFragment<DownloadingFragmentBinding, DownloadingViewModel> {
    private SingleBindAdapter<DownloadingItemViewModel, DownloadingItemAdapterBinding> adapter;
    private LoadingLayout loadingLayout;
    /**
     * Maps an adapter position to the status subscription last made for that position, so
     * rebinding a position cancels the earlier subscription before a new one is made.
     */
    private HashMap<Integer, Disposable> disposables = new HashMap<>();

    private void setupAdapter() {
        adapter = new SingleBindAdapter<DownloadingItemViewModel, DownloadingItemAdapterBinding>(
                R.layout.downloading_item,
                new ArrayList<>()) {

            // Copies one status update into the row model. Flag COMPLETED also removes the row from
            // this list.
            private void applyDownloadInfo(final DownloadingItemViewModel downloadingItemViewModel, DownloadEntity entity) throws Exception {

                downloadingItemViewModel.downloadFlag.set(entity.getFlag());
                downloadingItemViewModel.percent.set(entity.getPercent());
                // The flag is read back right after being set, so it equals entity.getFlag() for
                // the checks that follow.
                int flag = downloadingItemViewModel.downloadFlag.get();
                // Flags WAITING and STARTED set the view model's exported flag; nothing here clears it.
                if (flag == DownloadFlag.WAITING || flag == DownloadFlag.STARTED) {
                    getViewModel().exported.set(true);
                }
                if (entity.getInfo() != null) {
                    // Zero downloaded and zero total bytes means no size is known yet, so the
                    // progress text is blanked instead of showing two zero sizes.
                    if (entity.getInfo().getDownloadedSize() == 0 && entity.getInfo().getTotalSize() == 0) {
                        downloadingItemViewModel.progressText.set("");
                    } else {
                        downloadingItemViewModel.progressText.set(
                                entity.getInfo().getDownloadedText() + "/" + entity.getInfo().getTotalText());
                    }
                }
                // Flag COMPLETED posts DownloadCategoryChangeEvent so the downloaded list adds or
                // updates that category, then drops the row here.
                if (entity.getFlag() == DownloadFlag.COMPLETED) {
                    EventBus.getDefault().post(new DownloadCategoryChangeEvent(downloadingItemViewModel.categoryId));
                    downloadingItemViewModel.formatSize.set(entity.getInfo().getFormatSize());
                    downloadingItemViewModel.errorCode.set(entity.getInfo().getErrorCode());
                    // removeTask updates the view model list, posts the count event and checks for
                    // the empty state.
                    removeTask(downloadingItemViewModel);
                } else {
                    // The format size is kept only for flag STARTED with info present; otherwise it
                    // is cleared.
                    if (entity.getInfo() != null && entity.getFlag() == DownloadFlag.STARTED) {
                        downloadingItemViewModel.formatSize.set(entity.getInfo().getFormatSize());
                    } else {
                        downloadingItemViewModel.formatSize.set("");
                    }
                    // The error code is copied whenever info is present, so a FAILED flag carries
                    // the code that bindDownloadState checks.
                    if (entity.getInfo() != null) {
                        downloadingItemViewModel.errorCode.set(entity.getInfo().getErrorCode());
                    }
                }
            }

            @Override
            public void convert(DownloadingItemViewModel downloadingItemViewModel,
                                int position,
                                DownloadingItemAdapterBinding downloadingItemAdapterBinding,
                                BaseBindViewHolder<DownloadingItemAdapterBinding> viewHolder) {
                downloadingItemAdapterBinding.setItem(downloadingItemViewModel);
                // Positions are reused as rows are rebound, so any live subscription stored for
                // this position is disposed before one is made for this item's taskId.
                Disposable disposable = disposables.get(position);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = DownloadHelper
                        .getManager(hostContext)
                        .observeStatus(downloadingItemViewModel.taskId)
                        .subscribe(entity -> applyDownloadInfo(downloadingItemViewModel, entity));
                disposables.put(position, disposable);
                fragmentDisposables.add(disposable);
            }

            @Override
            public void onItemClick(View view, DownloadingItemViewModel item, int position) {
                // NORMAL, PAUSED and FAILED start or resume the task through DownloadHelper, and
                // WAITING and STARTED pause it. Any other flag, such as COMPLETED, does nothing.
                switch (item.downloadFlag.get()) {
                    // start or resume
                    case DownloadFlag.NORMAL:
                    case DownloadFlag.PAUSED:
                    case DownloadFlag.FAILED:
                        DownloadHelper.startDownload(DownloadingFragment.this, item);
                        break;
                    // pause
                    case DownloadFlag.WAITING:
                    case DownloadFlag.STARTED:
                        DownloadHelper
                                .getManager(hostContext)
                                .pause(item.taskId)
                                .subscribe();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, DownloadingItemViewModel item, int position) {
                getViewModel().showTaskMenu(item);
                return true;
            }
        };
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // Tells RecyclerView that changes to the items do not change the RecyclerView's own size.
        getBinding().recyclerView.setHasFixedSize(true);
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(hostContext)
                .marginResId(R.dimen.common_margin_16, R.dimen.common_margin_16)
                .colorResId(R.color.app_divider_color)
                .build());
        getBinding().recyclerView.setAdapter(adapter);
    }

    private void onReload(View v) {
        loadTasks();
    }

    private void showTasks(List<DownloadingItemViewModel> tasks) throws Exception{
        // An empty load only shows Empty, and no count event is posted.
        if (tasks.isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // downloadTasks is replaced with the loaded tasks. The count event carries the
            // size after the add.
            getViewModel().downloadTasks.clear();
            getViewModel().downloadTasks.addAll(tasks);
            EventBus.getDefault().post(new DownloadingCountEvent(getViewModel().downloadTasks.size()));
            adapter.setDatas(getViewModel().downloadTasks);
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    private void showError(Throwable e) throws Exception {
        loadingLayout.setStatus(LoadingLayout.Error);
        LogUtils.logException(e);
    }

    private void loadTasks() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Records are mapped to row models on the io scheduler, and showTasks or showError runs on
        // the main thread.
        DownloadHelper.getManager(hostContext)
                .getDownloadingRecords()
                .map((List<DownloadRecord> records) -> {
                    List<DownloadingItemViewModel> tasks = new ArrayList<>();
                    for (DownloadRecord r : records) {
                        tasks.add(DownloadHelper.toItemViewModel(r));
                    }
                    return tasks;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTasks, this::showError);
    }

    public void clearAll(){
        // Empties both lists, posts a count of 0 and then shows the Empty state.
        getViewModel().downloadTasks.clear();
        EventBus.getDefault().post(new DownloadingCountEvent(getViewModel().downloadTasks.size()));
        adapter.removeAll();
        checkEmpty();
    }

    public void removeTask(DownloadingItemViewModel downloadingItemViewModel) {
        getViewModel().downloadTasks.remove(downloadingItemViewModel);
        // The count is taken after the removal; for example, removing one of 3 tasks posts 2.
        EventBus.getDefault().post(new DownloadingCountEvent(getViewModel().downloadTasks.size()));
        adapter.removeItemAndNotifyAll(downloadingItemViewModel);
        checkEmpty();
    }

    public void checkEmpty() {
        // Checks the adapter's data for emptiness, not downloadTasks.
        if (adapter.getDatas().isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    @Override
    protected void reloadData() {
        // Same effect as a reload tap, since loadTasks also sets Loading at its start.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadTasks();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupAdapter must run before loadTasks so that showTasks has an adapter to fill;
        // loadingLayout comes from initViews.
        setupAdapter();
        loadTasks();

    }

    @Override
    public void initViews() {
        loadingLayout = getBinding().loadingLayout;
        loadingLayout.setEmptyText(getResources().getString(R.string.no_downloading_data))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReload);
    }
    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloading;
    }

}
