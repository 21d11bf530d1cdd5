/*
 * Concrete binding for the downloaded-category screen. Four setters set bits 0x1 through 0x8,
 * onFieldChange sets 0x10 to 0x40 for the view model's editMode, selectAll and selectedItems
 * observables, and invalidateAll sets 0x80. executeBindings recomputes the edit and selection
 * texts whenever any bit is set. It touches the category title, click listeners, layout manager
 * and adapter only when their own bit or 0x80 is set, so an editMode change does not reset the
 * RecyclerView adapter.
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

import la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel;

/**
 * Binds activity_downloaded_category_items.xml. Dirty bits: 0x1L for adapter, 0x2L for layoutManager, 0x4L for category, 0x8L for viewModel, 0x10L for observable slot 0, 0x20L for observable slot 1, 0x40L for observable slot 2, 0x80L for invalidateAll.
 */
public class DownloadCategoriesDetailActiviyBindingImpl extends DownloadCategoriesDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // headerLayout lands at index 1 by id. It gets no tag reset and no expression.
        sViewsWithIds.put(R.id.header_layout, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DownloadCategoriesDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 entries: the root LinearLayout at 0 and the eight view fields at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DownloadCategoriesDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots, one for each view-model observable registered in executeBindings.
        super(bindingComponent, root, 3
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.categoryBar.setTag(null);
        this.categoryTitleTv.setTag(null);
        this.editBtn.setTag(null);
        this.recyclerView.setTag(null);
        this.editBar.setTag(null);
        this.selectAllBtn.setTag(null);
        this.deleteBtn.setTag(null);
        setRootTag(root);
        // The first rebind applies every expression, including a null adapter and layout manager
        // when no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is part of every mask tested in executeBindings, so it forces each conditional
            // group.
            mDirtyFlags = 0x80L;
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
        // Ids match the numbers each setter passes to notifyPropertyChanged. An unknown id returns
        // false.
        if (1 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (22 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (4 == variableId) {
            setCategory((la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView) variable);
        }
        else if (53 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        // The adapter is not registered as an observable. Only its bit 0x1 is set, so among the
        // conditional groups only recyclerView.setAdapter reruns.
        this.mAdapter = adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setCategory(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category) {
        this.mCategory = category;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter viewModel) {
        // The view model itself is not registered here. Its observables are registered inside
        // executeBindings, so a new view model's state takes effect only after that rebind.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 3) {
            synchronized(this) {
                // Slots 0, 1 and 2 map to 0x10, 0x20 and 0x40. For example, a selectedItems change
                // arrives as slot 2 and sets 0x10 << 2 = 0x40.
                mDirtyFlags |= (0x10L << localFieldId);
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
            // Reading and zeroing the flags together under the lock keeps a change made during the
            // redraw for the next pass.
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = mLayoutManager;
        la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category = mCategory;
        la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter viewModel = mViewModel;

        // 0xff covers every bit, so this block runs on any change.
        if ((dirtyFlags & 0xffL) != 0) {
            androidx.databinding.ObservableBoolean viewModelEditMode = null;
            androidx.databinding.ObservableBoolean viewModelSelectAll = null;
            androidx.databinding.ObservableArrayList<DownloadedItemViewModel> viewModelSelectedItems = null;
            if (viewModel != null) {
                viewModelEditMode = viewModel.editMode;
                viewModelSelectAll = viewModel.selectAll;
                viewModelSelectedItems = viewModel.selectedItems;
            }
            // Registering on every pass follows a replaced view model: the old observables stop
            // notifying, and null releases the slot. The slot order must match the 0x10 << slot
            // bits.
            updateRegistration(0, viewModelEditMode);
            updateRegistration(1, viewModelSelectAll);
            updateRegistration(2, viewModelSelectedItems);
            // A missing view model or observable counts as false or 0, which shows the non-edit
            // state with delete disabled.
            boolean editModeGet = viewModelEditMode != null && viewModelEditMode.get();
            boolean selectAllGet = viewModelSelectAll != null && viewModelSelectAll.get();
            int selectedCount = viewModelSelectedItems != null ? viewModelSelectedItems.size() : 0;
            // 0x84 means the category changed or a full rebind. For example, setCategory (0x4)
            // updates the title, while a selectAll change (0x20) does not.
            if ((dirtyFlags & 0x84L) != 0) {
                TextViewBindingAdapter.setText(this.categoryTitleTv, category != null ? category.title : null);
            }
            // The button label and the edit bar's visibility both come from editModeGet, so the
            // bar is visible exactly when the button shows its edit-mode label.
            TextViewBindingAdapter.setText(this.editBtn, editModeGet ? "完成" : "编辑");
            this.editBar.setVisibility(editModeGet ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.selectAllBtn, selectAllGet ? "取消全选" : "全选");
            // With 3 selected items, the label is the base text followed by (3). At 0 it is the
            // bare text and the button is disabled.
            TextViewBindingAdapter.setText(this.deleteBtn, selectedCount > 0 ? "删除(" + selectedCount + ")" : "删除");
            this.deleteBtn.setEnabled(selectedCount > 0);
            if ((dirtyFlags & 0x88L) != 0) {
                // Listeners are rebuilt only when the view model changes (0x8) or on a full
                // rebind. The method references bind to that instance, so a null view model
                // removes every click handler.
                this.categoryBar.setOnClickListener(viewModel == null ? null : viewModel::onCategoryClick);
                this.editBtn.setOnClickListener(viewModel == null ? null : viewModel::onEditClick);
                this.selectAllBtn.setOnClickListener(viewModel == null ? null : viewModel::onSelectAllClick);
                this.deleteBtn.setOnClickListener(viewModel == null ? null : viewModel::onDeleteClick);
            }
            if ((dirtyFlags & 0x82L) != 0) {
                // The layout manager is set on its own bit (0x2), separately from the adapter at
                // 0x1.
                this.recyclerView.setLayoutManager(layoutManager);
            }
            if ((dirtyFlags & 0x81L) != 0) {
                this.recyclerView.setAdapter(adapter);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
