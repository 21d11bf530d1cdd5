/*
 * Copies the title of the current TopicDetailView into titleTv. setDetail and invalidateAll set
 * bits in mDirtyFlags under the object lock and then ask the base class to rebind. executeBindings
 * later takes and clears those bits in one locked step, and writes the text only when one of them
 * is set. No observable fields are registered, so onFieldChange ignores every notification.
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
 * Binds topic_header_view.xml. Dirty bits: 0x1L for detail, 0x2L for invalidateAll.
 */
public class TopicHeaderBindingImpl extends TopicHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TopicHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a two-slot array: slot 0 holds the root
        // LinearLayout and slot 1 the title view. Both are matched by binding tags, since
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TopicHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the binding tags, which were needed only for mapping. setRootTag then records this
        // binding on the root view, so a later bind on that view finds the existing binding.
        this.mboundView0.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit so the first rebind pushes the initial, possibly null, detail
        // title into the view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicDetailView detail) {
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // Copying and zeroing the flags together means a setDetail that arrives during the
            // write below sets fresh bits and schedules its own rebind, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.topic.TopicDetailView detail = mDetail;

        if ((dirtyFlags & 0x3L) != 0) {
            // 0x3L covers both the detail bit and the invalidate bit. With a null detail the text
            // is set to null, which leaves the title empty.
            TextViewBindingAdapter.setText(this.titleTv, detail != null ? detail.title : null);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
