/*
 * Holds the downloaded category list shared with DownloadedFragment and runs the long-press menu,
 * whose only item deletes a category. A delete finds the category's records and deletes each
 * record's task through the download manager. After all deletions finish, it writes status 0 for
 * the category, removes the category from categories and asks the fragment to drop its row.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableArrayList;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.flyco.dialog.widget.NormalListDialog;

import io.reactivex.ObservableSource;

import java.util.List;

import la.xinghui.hailuo.databinding.DownloadedFragmentBinding;
import la.xinghui.hailuo.filedownload.function.DownloadRecordStore;
import la.xinghui.hailuo.ui.base.FragmentBindingHelper;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadedViewModel extends FragmentBindingHelper<DownloadedFragment,DownloadedFragmentBinding> {
    /**
     * DownloadedFragment reads and writes this list directly, and findCategory searches it.
     */
    public ObservableArrayList<DownloadCategoryView> categories = new ObservableArrayList<>();

    @SuppressLint({"CheckResult"})
    private void deleteCategory(DownloadCategoryView downloadCategory) {
        // One store is built per delete and passed along, so the final status update goes through
        // the same store that found the records.
        final DownloadRecordStore store = new DownloadRecordStore(getFragment().getActivity());
        // The row's status is set to 0 in the lambda that completes its observer. Each found
        // record then goes to deleteDownload, which deletes its task, and the results reach
        // onDeleteFinished as a List.
        store.findRecords(downloadCategory.categoryId, downloadCategory.categoryType).flatMapIterable(DownloadedListMapper.INSTANCE).switchIfEmpty(observer -> {
            downloadCategory.downloadStatus.set(0);
            observer.onComplete();
        }).flatMap(this::deleteDownload).toList().toObservable().compose(RxUtils.io_main()).subscribe(deletedTasks -> onDeleteFinished(store, downloadCategory, deletedTasks));
    }

    private void onMenuItemClick(DownloadCategoryView downloadCategory, NormalListDialog dialog, AdapterView<?> parent, View view,
                                         int position, long id) {
        // Position 0 is the menu's only item. Any other position just closes the dialog.
        if (position == 0) {
            deleteCategory(downloadCategory);
        }
        dialog.dismiss();
    }

    private ObservableSource<String> deleteDownload(DownloadRecord downloadRecord) throws Exception {
        // Passes the record's task id and true to the manager's delete; each String it emits ends
        // up in the list given to onDeleteFinished.
        return DownloadHelper
                .getManager(getFragment().getActivity())
                .delete(downloadRecord.getTaskId(), true);
    }

    private void onDeleteFinished(DownloadRecordStore store, DownloadCategoryView downloadCategory, List deletedTasks) throws Exception {
        // Writes status 0 to the store first, then removes the entry from this list and, through
        // removeCategory, from the adapter.
        store.updateStatus(downloadCategory.categoryId, 0);
        categories.remove(downloadCategory);
        getFragment().removeCategory(downloadCategory);
    }

    public void showMenu(DownloadCategoryView downloadCategory) {
        String[] items = {"删除"};
        NormalListDialog listDialog = DialogUtils.getMenusDialog(getFragment().getActivity(), items);
        // The listener captures both the category and the dialog, so one tap can act on the
        // category and then dismiss the dialog.
        listDialog.setOnOperItemClickL((parent, view, position, id) -> onMenuItemClick(downloadCategory, listDialog, parent, view, position, id));
    }

    public DownloadCategoryView findCategory(String categoryId) {
        for (DownloadCategoryView view : categories) {
            // Returns the first match, or null when there is none. equals is called on each stored
            // categoryId, so every entry needs a non-null id.
            if (view.categoryId.equals(categoryId)) {
                return view;
            }
        }
        return null;
    }
}
