/*
 * Shared state and actions for both batch download screens. It holds the full item list, the
 * selected subset and the select-all flag. loadDownloadStates subscribes to each item's download
 * status, which keeps flags, progress and selectability current. Row or select-all taps change
 * selectedItems and then call updateBottomBar. The download button asks for storage permission,
 * queues the selected items as one task and closes the screen once they are added.
 */
package la.xinghui.hailuo.ui.download.batch;

import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.databinding.BatchDownloadActiviyBinding;
import la.xinghui.hailuo.filedownload.entity.DownloadErrorMessages;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.DownloadHelper;

public class BatchDownloadPresenter extends ActivityBindingHelper<BaseDataBindingActivity, BatchDownloadActiviyBinding> {

    public ObservableArrayList<BatchDownloadItem> items = new ObservableArrayList<>();
    public ObservableArrayList<BatchDownloadItem> selectedItems = new ObservableArrayList<>();
    public ObservableBoolean selectAll = new ObservableBoolean();

    /**
     * Subscribes to the status stream for this item's audioId, and each emitted record overwrites
     * the flag and recomputes selectable from it. The subscription is added to getDisposables
     * along with the others.
     */
    private void refreshDownloadState(BatchDownloadItem item) throws Exception {
        getDisposables().add(DownloadHelper.createDownloadManager(getActivity()).observeDownloadStatus(item.getAudioView().audioId)
                .subscribe(downloadRecord -> {
                    item.setDownloadFlag(downloadRecord.getFlag());
                    item.setSelectable(DownloadErrorMessages.isDownloadable(downloadRecord.getFlag()));
                    if (downloadRecord.getDownloadStatus() != null) {
                        // Progress text is shown only for flag STARTED. Any other flag, or a missing
                        // status, resets it to an empty string.
                        if (downloadRecord.getFlag() == DownloadFlag.STARTED) {
                            item.setDownloadProgress(downloadRecord.getDownloadStatus().getProgressText());
                        } else {
                            item.setDownloadProgress("");
                        }
                    } else {
                        item.setDownloadProgress("");
                    }
                    // Flag COMPLETED clears the item's selected mark only. selectedItems is not changed
                    // here.
                    if (downloadRecord.getFlag() == DownloadFlag.COMPLETED) {
                        item.setSelected(false);
                    }
                }));
    }

    /**
     * Label for the select-all button: the cancel text when selectAll is true, and the select-all
     * text otherwise.
     */
    public String getSelectAllText(boolean selectAll) {
        if (selectAll) {
            return getActivity().getResources().getString(R.string.cancel_select_all);
        } else {
            return getActivity().getResources().getString(R.string.select_all);
        }
    }

    /**
     * Starts one status subscription for each item currently in items, so it must follow setItems.
     * Items added later are not watched.
     */
    public void loadDownloadStates() {
        io.reactivex.disposables.Disposable disposable = Observable.fromIterable(items).subscribe(item -> refreshDownloadState(item));
        getDisposables().add(disposable);
    }

    public void updateBottomBar() {
        // Any selection lifts the floating player by 52dp, matching the footer space the screens
        // add. An empty selection returns it to 0.
        if (selectedItems.isEmpty()) {
            getActivity().updateFloatPlayerBottomOffset(0);
        } else {
            getActivity().updateFloatPlayerBottomOffset(PixelUtils.dp2px(52.0F));
        }
    }

    public void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Flips selectAll, then rebuilds selectedItems from scratch, touching only selectable items.
     * For example, with 3 items of which 2 are selectable, turning it on selects those 2. Turning
     * it off clears the list and unmarks them, while the third item keeps its own mark.
     */
    public void onSelectAllClick(View view) {
        selectAll.set(!selectAll.get());
        selectedItems.clear();
        for (BatchDownloadItem item : items) {
            if (item.isSelectable()) {
                if (selectAll.get()) {
                    selectedItems.add(item);
                }
                item.setSelected(selectAll.get());
            }
        }
        updateBottomBar();
    }

    /**
     * Copies the items into the presenter's own list, which is the list the adapters display,
     * rather than keeping the passed list.
     */
    public void setItems(ObservableArrayList<BatchDownloadItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void onDownloadClick(View view) {
        PermissionHelper.requestPermissions(getActivity(), 100
                , new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // This is the same list object as selectedItems, not a copy, so its
                        // contents are read when downloadItems runs. The task name is the current
                        // time in milliseconds.
                        List<BatchDownloadItem> needDownloadItems = selectedItems;
                        String taskName = String.valueOf(System.currentTimeMillis());
                        DownloadHelper.confirmMobileDownload(getActivity(), () -> downloadItems(needDownloadItems, taskName));
                    }

                    @Override
                    public void onPermissionDenied(String[] requestPermissions) {
                        String extetnalTip = getActivity().getResources().getString(R.string.permission_external_storage_tip);
                        PermissionHelper.showPermissionRationale(getActivity(), extetnalTip);
                    }

                    private void downloadItems(List<BatchDownloadItem> needDownloadItems, String taskName) {
                        // Converts the selected items to records, skipping those without audio,
                        // and adds them under one task name. Failures go to
                        // DownloadErrorHandler.logError.
                        DownloadHelper.createDownloadManager(getActivity())
                                .addDownloads(BatchDownloadItem.toDownloadBeans(getActivity(), needDownloadItems), taskName)
                                .subscribe(this::onDownloadAdded, DownloadErrorHandler::logError);
                    }

                    private void onDownloadAdded(Object o) throws Exception {
                        // Once the downloads are added, the selection is emptied, a toast is shown
                        // and the screen closes.
                        selectedItems.clear();
                        ToastUtils.showToast(getActivity(), "已添加到下载列表");
                        getActivity().finish();
                    }

                });

    }
}
