/*
 * Applies the topic screen's four variables to its views. Setters store a value, set their own
 * dirty bit (0x1 adapter, 0x2 layout manager, 0x4 decoration, 0x8 view model) and request a
 * rebind. The view model's loadState and loaded observables sit in slots 0 and 1, and their
 * changes set 0x10 and 0x20 through onFieldChange; invalidateAll sets 0x40. On any bit,
 * executeBindings re-registers both observables and refreshes the loading status and footer. The
 * click listener, layout manager, adapter and decoration are reapplied only when their own bit or
 * 0x40 is set.
 */
package la.xinghui.hailuo.databinding.topic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;


/**
 * Binds activity_topic.xml. Dirty bits: 0x1L for adapter, 0x2L for layoutManager, 0x4L for itemDecoration, 0x8L for viewModel, 0x10L for observable slot 0, 0x20L for observable slot 1, 0x40L for invalidateAll.
 */
public class TopicActiviyBindingImpl extends TopicActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // These three views have no expressions and are found by id at slots 1, 2 and 4; slots 3
        // and 5 to 7 come from binding tags.
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.ptr_frame_layout, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TopicActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TopicActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for loadState, 1 for loaded.
        super(bindingComponent, root, 2
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[3]
            , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears lookup tags of the tagged views only; the three views found by id are left alone.
        this.loadingLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.footerLayout.setTag(null);
        this.addPostBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Every sub-check in executeBindings includes 0x40, so invalidating reapplies
            // everything.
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
            setViewModel((la.xinghui.hailuo.ui.topic.TopicActivityViewModel) variable);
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
        this.mItemDecoration = itemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.topic.TopicActivityViewModel viewModel) {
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
                // Slot 0 becomes 0x10 and slot 1 becomes 0x20. For example, a change to loaded
                // (slot 1) gives 0x10 << 1 = 0x20.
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
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = mLayoutManager;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = mItemDecoration;
        la.xinghui.hailuo.ui.topic.TopicActivityViewModel viewModel = mViewModel;

        // 0x7f covers all seven bits, so any setter, observable change or invalidateAll enters
        // this block.
        if ((dirtyFlags & 0x7fL) != 0) {
            androidx.databinding.ObservableInt viewModelLoadState = null;
            androidx.databinding.ObservableBoolean viewModelLoaded = null;
            if (viewModel != null) {
                viewModelLoadState = viewModel.loadState;
                viewModelLoaded = viewModel.loaded;
            }
            // Registering on each pass follows a new view model's observables and drops the old
            // ones; a null argument only unregisters.
            updateRegistration(0, viewModelLoadState);
            updateRegistration(1, viewModelLoaded);
            // With no loadState, the loading layout keeps its last status.
            if (viewModelLoadState != null) {
                this.loadingLayout.setStatus(viewModelLoadState.get());
            }
            // The footer is visible only when loaded exists and is true, so a missing view model
            // hides it.
            this.footerLayout.setVisibility(viewModelLoaded != null && viewModelLoaded.get() ? View.VISIBLE : View.GONE);
            // 0x48 means the view model changed or everything was invalidated; an observable
            // change alone (0x10 or 0x20) does not reset the listener.
            if ((dirtyFlags & 0x48L) != 0) {
                // The null check is needed because a method reference on a null receiver throws
                // NullPointerException.
                this.addPostBtn.setOnClickListener(viewModel == null ? null : viewModel::onAddPostClick);
            }
            // 0x42 means a new layout manager or invalidateAll. For example, flags of 0x20 from
            // loaded skip this.
            if ((dirtyFlags & 0x42L) != 0) {
                this.recyclerView.setLayoutManager(layoutManager);
            }
            // 0x41 reapplies the adapter only on setAdapter or invalidateAll.
            if ((dirtyFlags & 0x41L) != 0) {
                this.recyclerView.setAdapter(adapter);
            }
            if ((dirtyFlags & 0x44L) != 0) {
                // The previously added decoration is removed first, so repeated swaps do not pile
                // up decorations on the list.
                if (mBoundItemDecoration != null) {
                    this.recyclerView.removeItemDecoration(mBoundItemDecoration);
                }
                if (itemDecoration != null) {
                    this.recyclerView.addItemDecoration(itemDecoration);
                }
                // Remembered for the next swap; after a null decoration, nothing is removed later.
                mBoundItemDecoration = itemDecoration;
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The decoration this binding currently has added to recyclerView, or null when none has been
     * added.
     */
    @Nullable
    private androidx.recyclerview.widget.RecyclerView.ItemDecoration mBoundItemDecoration;
}
