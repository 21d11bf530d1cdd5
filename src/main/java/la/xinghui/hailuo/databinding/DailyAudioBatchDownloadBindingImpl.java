/*
 * Drives the daily audio batch download screen from its presenter and list parts, using dirty bits
 * so that each setter or observable change becomes one later binding pass. Setters OR their bit
 * into mDirtyFlags and request a rebind. executeBindings swaps the flags to zero, re-registers the
 * presenter's selectAll and selectedItems as watch slots 0 and 1, and rewrites the texts and
 * bottom bar visibility. It re-applies the listeners, layout manager, adapter and item decoration
 * only when their own bit or the invalidateAll bit is set. mBoundItemDecoration remembers which
 * decoration is attached, so a new one replaces it instead of stacking.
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
 * Binds activity_daily_audio_batch_download.xml. Dirty bits: 0x1L for adapter, 0x2L for layoutManager, 0x4L for itemDecoration, 0x8L for viewModel, 0x10L for observable slot 0, 0x20L for observable slot 1, 0x40L for invalidateAll.
 */
public class DailyAudioBatchDownloadBindingImpl extends DailyAudioBatchDownloadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // title_tv fills bindings[2] and becomes titleTv; it is matched by id, so its tag is not
        // cleared in the constructor.
        sViewsWithIds.put(R.id.title_tv, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DailyAudioBatchDownloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root LinearLayout at index 0, then the seven views handed to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DailyAudioBatchDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 watch slots, for selectAll and selectedItems.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tags of the tagged views once they are mapped.
        this.mboundView0.setTag(null);
        this.backBtn.setTag(null);
        this.selectAllTv.setTag(null);
        this.recyclerView.setTag(null);
        this.bottomBar.setTag(null);
        this.selectedCountTv.setTag(null);
        this.downloadBtn.setTag(null);
        // Stores this binding on the root so later lookups of the root's binding return this
        // instance.
        setRootTag(root);
        // Sets the catch-all bit so the first pass sets every view, including the listeners and
        // list parts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 alone passes every mask in executeBindings (0x7f, 0x48, 0x42, 0x41, 0x44).
            mDirtyFlags = 0x40L;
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
        // Ids 1, 22, 21 and 53 go to their setters; any other id returns false without changing
        // anything.
        if (1 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (22 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (21 == variableId) {
            setItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable);
        }
        else if (53 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.download.batch.BatchDownloadPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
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
    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration) {
        // Only recorded here; the old decoration stays on the list until the next pass removes it.
        this.mItemDecoration = itemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadPresenter viewModel) {
        // The presenter is not watched itself; a new one takes effect through bit 0x8 and through
        // re-registering its observables during the pass.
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
        if (localFieldId >= 0 && localFieldId < 2) {
            synchronized(this) {
                // Slot 0 gives 0x10 and slot 1 gives 0x20; for example, adding an item to
                // selectedItems (slot 1) sets 0x10 << 1 = 0x20, which passes the 0x7f mask and
                // refreshes the count and bottom bar.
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
            // Taking and zeroing the flags under the lock lets changes that arrive mid-pass set
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = mLayoutManager;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = mItemDecoration;
        la.xinghui.hailuo.ui.download.batch.BatchDownloadPresenter viewModel = mViewModel;

        // 0x7f covers every bit, so texts and visibility are rewritten on any change; the later
        // blocks are gated more narrowly.
        if ((dirtyFlags & 0x7fL) != 0) {
            androidx.databinding.ObservableBoolean viewModelSelectAll = null;
            androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.batch.BatchDownloadItem> viewModelSelectedItems = null;
            boolean selectAllGet = false;
            int selectedCount = 0;
            if (viewModel != null) {
                // read viewModel.selectAll
                viewModelSelectAll = viewModel.selectAll;
                // read viewModel.selectedItems
                viewModelSelectedItems = viewModel.selectedItems;
            }
            // Registering null drops the watch on a previous presenter's observables, so a
            // replaced presenter stops triggering rebinds.
            updateRegistration(0, viewModelSelectAll);
            updateRegistration(1, viewModelSelectedItems);
            if (viewModelSelectAll != null) {
                selectAllGet = viewModelSelectAll.get();
            }
            if (viewModelSelectedItems != null) {
                // With no presenter or no list, the count stays 0, which hides the bottom bar and
                // shows a count of 0.
                selectedCount = viewModelSelectedItems.size();
            }
            if (viewModel != null) {
                // Skipped for a null presenter, which leaves the select-all text as it was.
                TextViewBindingAdapter.setText(this.selectAllTv, viewModel.getSelectAllText(selectAllGet));
            }
            // The bottom bar shows only while something is selected.
            this.bottomBar.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
            // Redone on every pass; for example, 4 selected items put 4 into the fixed label.
            TextViewBindingAdapter.setText(this.selectedCountTv, "已选择 " + selectedCount + " 项");
            // 0x48 is viewModel (0x8) or invalidateAll (0x40); a null presenter clears all three
            // listeners.
            if ((dirtyFlags & 0x48L) != 0) {
                this.backBtn.setOnClickListener(viewModel == null ? null : viewModel::onBackClick);
                this.selectAllTv.setOnClickListener(viewModel == null ? null : viewModel::onSelectAllClick);
                this.downloadBtn.setOnClickListener(viewModel == null ? null : viewModel::onDownloadClick);
            }
            // 0x42 is layoutManager (0x2) or invalidateAll.
            if ((dirtyFlags & 0x42L) != 0) {
                this.recyclerView.setLayoutManager(layoutManager);
            }
            // 0x41 is adapter (0x1) or invalidateAll.
            if ((dirtyFlags & 0x41L) != 0) {
                this.recyclerView.setAdapter(adapter);
            }
            // 0x44 is itemDecoration (0x4) or invalidateAll. For example, setting decoration B
            // while A is attached removes A, records B, then adds B, so the list never holds both
            // from this binding.
            if ((dirtyFlags & 0x44L) != 0) {
                if (mBoundItemDecoration != null) {
                    this.recyclerView.removeItemDecoration(mBoundItemDecoration);
                }
                // Recorded even when null, so a later pass does not try to remove a decoration
                // that is already gone.
                mBoundItemDecoration = itemDecoration;
                if (itemDecoration != null) {
                    this.recyclerView.addItemDecoration(itemDecoration);
                }
            }
        }
    }


    // decoration currently attached to recyclerView
    private androidx.recyclerview.widget.RecyclerView.ItemDecoration mBoundItemDecoration;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
