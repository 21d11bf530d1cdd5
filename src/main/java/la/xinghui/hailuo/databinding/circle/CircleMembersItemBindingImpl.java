/*
 * Fills one member row of a list with an avatar image, a display name, an organisation name and a
 * role label, all read from the object passed to setMember. Each setter, and invalidateAll, sets a
 * bit in mDirtyFlags and asks for a rebind. The base class later runs executeBindings, which takes
 * and clears the bits under the lock and then writes the views. The member is read as a plain
 * field and is not watched, so a change inside the same object shows only after setMember or
 * invalidateAll is called again.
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

import com.avoscloud.leanchatlib.utils.DateUtils;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.util.BindingUtils;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;

/**
 * Binds circle_members_list_item.xml. Dirty bits: 0x1L for member, 0x2L for invalidateAll.
 */
public class CircleMembersItemBindingImpl extends CircleMembersItemBinding {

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

    public CircleMembersItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 holds the root row and slots 1 to 4 hold the image and the three
        // text views. The id table is null, so every one of them is found through its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CircleMembersItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags once each view has been found, which leaves the view tags free
        // for other use.
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.orgTv.setTag(null);
        this.roleTv.setTag(null);
        setRootTag(root);
        // Runs last so that the first pass, with bit 0x2 set, fills every view, provided a member
        // is present by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x2 alone already covers every binding; it also
            // replaces the all-ones starting value.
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
    public void setMember(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView member) {
        this.mMember = member;
        synchronized(this) {
            // The OR keeps any bits set by earlier calls that have not been bound yet.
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
            // Copies and clears under the lock, so a setter that runs during the pass marks a
            // fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView member = mMember;

        // 0x3 matches either the member bit or the full-invalidate bit. For example, after
        // setMember alone the flags are 0x1, and 0x1 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null member, the views keep whatever they showed before and nothing is
            // cleared.
            if (member != null) {
                BindingUtils.bindImageUrl(this.avatarIv, QNFile.getUrl(member.avatar));
                TextViewBindingAdapter.setText(this.nameTv, member.buildUserName());
                TextViewBindingAdapter.setText(this.orgTv, member.orgName);
                CircleBasicUserView.setCircleRole(this.roleTv, member.role);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
