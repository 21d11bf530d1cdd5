/*
 * Backs the downloading list screen with bindable state and click handlers that drive the download
 * manager from DownloadHelper. Delete-all and per-task delete both pause before deleting, and only
 * then update the fragment: delete-all through clearAll, a single task through removeTask. The
 * export button branches on the exported flag. When it is false, the button asks for storage
 * permission and a mobile-data confirmation, then starts every task; when it is true, it pauses
 * every task and resets the flag. Each call builds a download manager from the fragment's host
 * context.
 */
package la.xinghui.hailuo.ui.download.detail.downloading;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import la.xinghui.hailuo.databinding.DownloadingFragmentBinding;
import la.xinghui.hailuo.ui.base.FragmentBindingHelper;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadingViewModel extends FragmentBindingHelper<DownloadingFragment, DownloadingFragmentBinding> {

    /**
     * Item view models shown by the list; the Rx chains below read it when they run, so its
     * contents at that moment decide which tasks are paused, started or deleted.
     */
    public ObservableArrayList<DownloadingItemViewModel> downloadTasks = new ObservableArrayList<>();
    /**
     * Set to true by each task a start-all pass emits and back to false once a pause-all pass
     * finishes; it picks which branch onExportClick takes.
     */
    public ObservableBoolean exported = new ObservableBoolean(false);

    public void onDeleteAllClick(View v) {
        // With nothing listed, no confirmation dialog is shown.
        if (downloadTasks.isEmpty()) {
            return;
        }
        Context context = getFragment().getHostContext();
        NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(context, context.getString(R.string.confirm_del_all_downloading_text), context.getString(R.string.cancel_txt), context.getString(R.string.common_sure));
        // The first button only closes the dialog; the second starts the deletion and then closes
        // it.
        twoBtnsDialog.setOnBtnClickL(() -> twoBtnsDialog.dismiss(), () -> onDeleteAllConfirmed(twoBtnsDialog));
    }

    private void onDeleteAllConfirmed(NormalDialog dialog) {
        // Deletion is asynchronous, so the dialog closes before the tasks are actually gone.
        deleteAllTasks();
        dialog.dismiss();
    }

    private void deleteAllTasks() {
        // Confirmed delete-all: pauseAll runs first, then each task in the current downloadTasks
        // goes through deleteDownload (delete with true), and onTasksDeleted clears the
        // fragment's list.
        DownloadHelper.createDownloadManager(getFragment().getHostContext()).pauseAll().flatMapIterable(ts -> {
            // The value pauseAll emits is ignored; downloadTasks is read at the moment pauseAll
            // emits, and each item becomes one delete call.
            return downloadTasks;
        }).flatMap(item ->
                deleteDownload(item)
        ).toList().toObservable().compose(RxUtils.io_main()).subscribe(list ->
                onTasksDeleted((List) list));
    }

    /**
     * Runs once on the main thread, after toList has collected a result from every delete, so the
     * fragment is cleared only when all deletes have emitted.
     */
    private void onTasksDeleted(List list) throws Exception {
        getFragment().clearAll();
    }

    private ObservableSource deleteDownload(DownloadingItemViewModel task) throws Exception {
        return DownloadHelper.createDownloadManager(getFragment().getHostContext()).delete(task.taskId, true);
    }

    public void showTaskMenu(final DownloadingItemViewModel task) {
        String[] menuTitles = {"删除"};
        NormalListDialog menusDialog = DialogUtils.getMenusDialog(getFragment().getHostContext(), menuTitles);
        menusDialog.setOnOperItemClickL((parent, view, position, id) ->
                onMenuItemClick(task, menusDialog, parent, view, position, id));
    }

    private void onMenuItemClick(DownloadingItemViewModel task, NormalListDialog menusDialog, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the only menu entry; the task is paused first, deleted only after the
        // pause emits, and its row is removed after the delete emits, on the main thread.
        if (position == 0) {
            DownloadHelper.createDownloadManager(getFragment().getHostContext()).pause(task.taskId).flatMap(ts -> {
                return deleteAfterPause(task, ts);
            }).compose(RxUtils.io_main()).subscribe(list -> {
                deleteTask(task, list);
            });
        }
        // Runs for any position and right away, without waiting for the pause and delete to
        // finish.
        menusDialog.dismiss();
    }

    private void deleteTask(DownloadingItemViewModel task, Object list) throws Exception {
        getFragment().removeTask(task);
    }

    private ObservableSource pauseTask(DownloadingItemViewModel task) throws Exception {
        return DownloadHelper.createDownloadManager(getFragment().getHostContext()).pause(task.taskId);
    }

    /**
     * The pause result is not used; chaining through it only orders the delete after the pause.
     */
    private ObservableSource deleteAfterPause(DownloadingItemViewModel task, Object result) throws Exception {
        return DownloadHelper.createDownloadManager(getFragment().getHostContext()).delete(task.taskId, true);
    }

    public void onExportClick(View v) {
        if (downloadTasks.isEmpty()) {
            return;
        }
        // A previous start-all pass set this flag, so this click pauses every listed task instead,
        // and the flag is cleared once every pause has emitted.
        if (exported.get()) {
            Observable.fromIterable(downloadTasks).flatMap(task -> {
                return pauseTask(task);
            }).toList().subscribe(list -> {
                onExportFinished((List) list);
            });
        } else {
            int requestCode = 100;
            PermissionHelper.requestFragmentPermissions(getFragment(), requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // downloadAll runs only from this callback, which DownloadHelper
                            // invokes from its mobile-download confirmation.
                            DownloadHelper.confirmMobileDownload(getFragment().getHostContext(), () -> {
                                downloadAll();
                            });
                        }

                        private void downloadAll() {
                            // Each item is converted to a DownloadRecord and started; exported
                            // becomes true as soon as any start emits.
                            Observable.fromIterable(downloadTasks).map(DownloadHelper::toDownloadEntity).flatMap(record ->
                                    startDownload(record)).subscribe(ts -> markExported(ts));
                        }

                        private ObservableSource startDownload(DownloadRecord record) throws Exception {
                            return DownloadHelper.createDownloadManager(getFragment().getHostContext()).start(record);
                        }

                        private void markExported(Object ts) throws Exception {
                            exported.set(true);
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            // Only the storage-permission tip is shown; the flag and the tasks
                            // stay unchanged.
                            PermissionHelper.showPermissionTip(getFragment().getActivity(), getFragment().getResources().getString(R.string.permission_external_storage_tip));
                        }
                    });
        }
    }

    private void onExportFinished(List list) throws Exception {
        exported.set(false);
    }
}
