/*
 * Fills the board header from a BoardDetailView. setDetail stores it and sets bit 0x1, and
 * invalidateAll sets 0x2. executeBindings, run later, takes and clears the bits under the lock
 * and, if either is set, writes the member-count text. Only moreMembersTv is driven by data; the
 * other four views are looked up by id and left to callers. No observable slot is used, so changes
 * inside detail appear only after another setDetail or invalidateAll.
 */
package la.xinghui.hailuo.databinding.college;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;


/**
 * Binds msg_board_header_view.xml. Dirty bits: 0x1L for detail, 0x2L for invalidateAll.
 */
public class BoardMsgHeaderBindingImpl extends BoardMsgHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // These indices must agree with the casts in the private constructor. Index 4 is absent
        // because moreMembersTv is found through its tag instead.
        sViewsWithIds.put(R.id.class_name_tv, 1);
        sViewsWithIds.put(R.id.members_layout, 2);
        sViewsWithIds.put(R.id.avatar_rv, 3);
        sViewsWithIds.put(R.id.event_flipper, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BoardMsgHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five header views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BoardMsgHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange never receives a watched field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two views that carried binding tags have them cleared; the views found by id
        // keep their own tags.
        this.moreMembersTv.setTag(null);
        setRootTag(root);
        // Makes the first pass run, though with no detail set yet it writes nothing.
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
        // Every id is refused, so detail reaches this binding only through setDetail.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse.BoardDetailView detail) {
        // No notifyPropertyChanged is sent here, so property listeners on this binding are not
        // told about the new detail.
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
            // Swapping the flags under the lock means bits set while the views are being written
            // wait for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse.BoardDetailView detail = mDetail;

        if ((dirtyFlags & 0x3L) != 0) {
            if (detail != null) {
                // Example: a memberCount of 12 gives 12位成员. A null detail leaves the previous text
                // in place.
                TextViewBindingAdapter.setText(this.moreMembersTv, detail.memberCount + "位成员");
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
