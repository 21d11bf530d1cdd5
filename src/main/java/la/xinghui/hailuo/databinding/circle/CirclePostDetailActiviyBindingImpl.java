/*
 * Drives the post detail screen by putting the stored layout manager and adapter into the list and
 * wiring the comment text to the view model's reply click. Setters store a value, OR in their bit,
 * notify observers of the property and schedule a rebind. executeBindings takes the bits under the
 * lock and applies only the parts whose bit, or the full bit 0x8, is set. The constructor ends
 * with invalidateAll, so the first pass applies all three values even if some are still null.
 */
package la.xinghui.hailuo.databinding.circle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;


/**
 * Binds circle_post_detail_activity.xml. Dirty bits: 0x1L for adapter, 0x2L for layoutManager, 0x4L for viewModel, 0x8L for invalidateAll.
 */
public class CirclePostDetailActiviyBindingImpl extends CirclePostDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // The header bar and refresh frame have no expressions; they are found by id into slots 1
        // and 3, while the other views carry binding tags.
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.refresh_view, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CirclePostDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root in 0 and the six views in 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CirclePostDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[2]
            , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The header bar and refresh frame are left out because they were found by id and have no
        // binding tag.
        this.loadingLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.commentBar.setTag(null);
        this.commentTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full bit, which every mask in executeBindings includes.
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
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false and stores nothing, and a value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (1 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (22 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (53 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.circle.detail.CirclePostDetailViewModel) variable);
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
            // The OR keeps pending bits from earlier setters until the next pass clears them
            // together.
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
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.detail.CirclePostDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a set made during this pass is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = mLayoutManager;
        la.xinghui.hailuo.ui.circle.detail.CirclePostDetailViewModel viewModel = mViewModel;

        // 0xf covers every bit, so a pass with no dirty bits writes nothing.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xc is the view model bit 0x4 plus the full bit 0x8. A null view model sets a null
            // listener, which removes any earlier one. The method reference is bound to the view
            // model present at this pass, so a replaced view model takes effect only after its own
            // pass.
            if ((dirtyFlags & 0xcL) != 0) {
                // The bar under the list comments on the post itself.
                this.commentTv.setOnClickListener(viewModel == null ? null : viewModel::onReplyClick);
            }
            // 0xa is the layout manager bit 0x2 plus 0x8. It is applied before the adapter within
            // the same pass.
            if ((dirtyFlags & 0xaL) != 0) {
                this.recyclerView.setLayoutManager(layoutManager);
            }
            // 0x9 is the adapter bit 0x1 plus 0x8. For example, flags 0x5 from setting the adapter
            // and view model pass this test and the click test, but not the layout manager test.
            if ((dirtyFlags & 0x9L) != 0) {
                this.recyclerView.setAdapter(adapter);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
