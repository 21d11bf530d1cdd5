/*
 * Drives the downloading screen's two buttons from a DownloadingViewModel. executeBindings watches
 * the view model's exported flag in slot 0 and its downloadTasks list in slot 1. The export
 * button's text follows exported, and both buttons are enabled only when the list is non-empty.
 * Click listeners are attached to the view model's handlers only when the viewModel or
 * invalidateAll bit is set, while any change of the flag or the list (0x2L, 0x4L) reruns the text
 * and enabled state.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;


/**
 * Binds fragment_downloading.xml. Dirty bits: 0x1L for viewModel, 0x2L for observable slot 0, 0x4L for observable slot 1, 0x8L for invalidateAll.
 */
public class DownloadingFragmentBindingImpl extends DownloadingFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Indexes 3 and 4 match the LoadingLayout and RecyclerView casts in the private
        // constructor. Their tags are not cleared, unlike the two buttons.
        sViewsWithIds.put(R.id.loading_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DownloadingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped: the root, the two buttons, the loading layout and the
        // RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DownloadingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: exported and downloadTasks.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.exportBtn.setTag(null);
        this.deleteAllBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8L passes both 0xfL and 0x9L, so the labels, enabled state and listeners are all
            // set.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 53 is the viewModel id, the same id the downloaded fragment uses.
        if (53 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.download.detail.downloading.DownloadingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.downloading.DownloadingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 2) {
            synchronized(this) {
                // Slot 0 gives 0x2L and slot 1 gives 0x4L. Adding to or removing from the
                // ObservableArrayList also arrives here as a change.
                mDirtyFlags |= (0x2L << localFieldId);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.download.detail.downloading.DownloadingViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            androidx.databinding.ObservableBoolean viewModelExported = null;
            androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel> viewModelDownloadTasks = null;
            if (viewModel != null) {
                viewModelExported = viewModel.exported;
                viewModelDownloadTasks = viewModel.downloadTasks;
            }
            // Registering null when the view model is missing removes the listeners from the
            // previous view model's fields.
            updateRegistration(0, viewModelExported);
            updateRegistration(1, viewModelDownloadTasks);
            // A null view model or a null flag counts as not exported.
            boolean exportedGet = viewModelExported != null && viewModelExported.get();
            // For example, a list of 3 tasks enables both buttons, while a null or empty list
            // disables them.
            int taskCount = viewModelDownloadTasks != null ? viewModelDownloadTasks.size() : 0;
            // Shows one of two fixed labels, chosen by exportedGet.
            TextViewBindingAdapter.setText(this.exportBtn, exportedGet ? "已导出" : "导出下载列表");
            this.exportBtn.setEnabled(taskCount > 0);
            this.deleteAllBtn.setEnabled(taskCount > 0);
            // 0x9L is viewModel (0x1L) or invalidateAll (0x8L), so list and flag changes do not
            // replace the listeners. A null view model clears them.
            if ((dirtyFlags & 0x9L) != 0) {
                // The method references capture this viewModel instance, which is why a new view
                // model must set the 0x1L bit to rebind them.
                this.exportBtn.setOnClickListener(viewModel == null ? null : viewModel::onExportClick);
                this.deleteAllBtn.setOnClickListener(viewModel == null ? null : viewModel::onDeleteAllClick);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
