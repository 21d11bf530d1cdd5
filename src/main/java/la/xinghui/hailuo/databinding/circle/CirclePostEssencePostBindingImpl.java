/*
 * Fills one essence-post row from a CirclePostEssenceView: avatar, author name, relative date,
 * link text, image grid and answer count. setItem, or setVariable with id 19, stores the item,
 * sets a dirty bit and asks for a rebind. executeBindings later takes and clears the bits under
 * the object lock and redraws every bound view from the current item. The constructor calls
 * invalidateAll so the first pass binds, and observable slot 0 lets changes reported by the item
 * itself start the same redraw.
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
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

/**
 * Binds circle_essence_post_item.xml. Dirty bits: 0x1L for item, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class CirclePostEssencePostBindingImpl extends CirclePostEssencePostBinding {

    /**
     * Both stay null because this layout has no included layouts and no id-only views for
     * mapBindings to collect.
     */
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

    public CirclePostEssencePostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root LinearLayout and 1 to 6 are the views handed to the
        // superclass in that order, so the count is the highest index plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CirclePostEssencePostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Each mapped view's tag is cleared once it has been found, and setRootTag links the root
        // to this binding so the binding can be looked up from that view later.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.contentView.setTag(null);
        this.imageRecyclerView.setTag(null);
        this.answerCountTv.setTag(null);
        setRootTag(root);
        // The field initializer has already set all bits; this replaces them with 0x4, which the
        // 0x7 mask in executeBindings accepts, so the first pass redraws every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping earlier bits; nothing is lost because every bit
            // leads to the same full redraw.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any set or invalidate call until executeBindings takes the flags and
            // resets them to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 19 is accepted; any other id returns false so the caller knows the value was not
        // used. A value of another type fails at the cast with ClassCastException.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView item) {
        // Registering slot 0 before storing moves the change listener from the old item to the new
        // one, so a replaced item no longer marks this row dirty.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable matches; requestRebind then schedules executeBindings
        // rather than running it here.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            // Slot 0 is the only slot, matching the count of 1 given to the superclass, and 0x2L
            // << 0 gives 0x2. Returning true reports that the change needs a rebind.
            synchronized(this) {
                mDirtyFlags |= (0x2L << localFieldId);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while the views are
        // being set adds fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView item = mItem;

        // 0x7 covers the item (0x1), slot 0 (0x2) and invalidateAll (0x4). Any one of them redraws
        // the whole row, so flags of 0x2 alone still rebind all six views.
        if ((dirtyFlags & 0x7L) != 0) {
            CirclePostContentView itemContent = null;
            int answerCount = 0;
            if (item != null) {
                // read item.content
                itemContent = item.getContent();
                answerCount = item.getAnswerCount();
            }
            // A null item or null content passes null to every adapter, clearing avatar, name,
            // date, text and images so nothing from a previous item stays on screen.
            if (itemContent != null) {
                CircleBasicUserView author = itemContent.author;
                if (author != null) {
                    BindingUtils.bindImageUrl(this.avatarIv, QNFile.getUrl(author.avatar));
                    TextViewBindingAdapter.setText(this.nameTv, author.buildUserName());
                } else {
                    BindingUtils.bindImageUrl(this.avatarIv, null);
                    TextViewBindingAdapter.setText(this.nameTv, null);
                }
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(itemContent.date));

                BindingAdapters.bindIconLinkText(this.contentView, itemContent.content);
                BindingAdapters.bindNineImages(this.imageRecyclerView, itemContent.images);
            } else {
                BindingUtils.bindImageUrl(this.avatarIv, null);
                TextViewBindingAdapter.setText(this.nameTv, null);
                TextViewBindingAdapter.setText(this.dateTv, null);
                BindingAdapters.bindIconLinkText(this.contentView, null);
                BindingAdapters.bindNineImages(this.imageRecyclerView, null);
            }
            // Content shows only for non-empty text: null or "" gives GONE, while "hi" gives
            // VISIBLE.
            this.contentView.setVisibility(itemContent != null && itemContent.content != null && itemContent.content.length() > 0 ? View.VISIBLE : View.GONE);
            // answerCount stays 0 for a null item. A count of 3 shows "3个回答"; 0 or a negative
            // count sets null text, and the next line hides the view.
            TextViewBindingAdapter.setText(this.answerCountTv, answerCount > 0 ? answerCount + "个回答" : null);
            this.answerCountTv.setVisibility(answerCount > 0 ? View.VISIBLE : View.GONE);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
