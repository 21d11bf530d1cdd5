/*
 * Binds one downloaded-item row. The item view model's selected, selectable and sizeText
 * observables drive the check icon, size text and play button, while itemType picks the subtitle
 * and can hide the play button. Setting item or itemType sets a dirty bit and requests a rebind.
 * executeBindings clears the flags, re-registers the three observables in slots 0 to 2, and
 * redraws every view whenever any bit is set. Observable changes come back through onFieldChange
 * as bit 0x4, 0x8 or 0x10.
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
 * Binds category_download_item.xml. Dirty bits: 0x1L for item, 0x2L for itemType, 0x4L for observable slot 0, 0x8L for observable slot 1, 0x10L for observable slot 2, 0x20L for invalidateAll.
 */
public class CategoryDownloadedItemBindingImpl extends CategoryDownloadedItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is matched by id, so every bound view carries a lookup tag, and each has it
        // cleared in the constructor.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CategoryDownloadedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: index 0 is the root LinearLayout, and 1 to 4 are the check icon, title, size
        // text and play button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CategoryDownloadedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 watch slots, one each for selected, selectable and sizeText.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.checkIv.setTag(null);
        this.titleTv.setTag(null);
        this.sizeTv.setTag(null);
        this.playBtn.setTag(null);
        setRootTag(root);
        // Forces the first pass to draw every view of the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone passes the 0x3f mask, and that is enough because the pass has no finer
            // gating.
            mDirtyFlags = 0x20L;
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
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel) variable);
        }
        else if (4 == variableId) {
            // safeUnbox turns a null Integer into 0 instead of throwing.
            setItemType(safeUnbox((Integer) variable));
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel item) {
        // The item itself is not watched; only its three observable fields are, and they are
        // registered during the pass.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setItemType(int itemType) {
        this.mItemType = itemType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 3) {
            synchronized(this) {
                // For example, a sizeText change reports slot 2, giving 0x4 << 2 = 0x10; returning
                // true makes the base class schedule a pass.
                mDirtyFlags |= (0x4L << localFieldId);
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
            // Taking and zeroing the flags together means a change during this pass sets new bits
            // and leads to another pass.
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel item = mItem;
        int itemType = mItemType;

        if ((dirtyFlags & 0x3fL) != 0) {
            androidx.databinding.ObservableBoolean itemSelected = null;
            androidx.databinding.ObservableBoolean itemSelectable = null;
            androidx.databinding.ObservableField<String> itemSizeText = null;
            String itemSubtitle = null;
            if (item != null) {
                itemSelected = item.selected;
                itemSelectable = item.selectable;
                itemSizeText = item.sizeText;
                // read item.getSubtitle(itemType)
                itemSubtitle = item.getSubtitle(itemType);
            }
            // A null item registers nulls, which removes the watches left from the previous item,
            // so a row given a new item stops reacting to the old item's fields.
            updateRegistration(0, itemSelected);
            updateRegistration(1, itemSelectable);
            updateRegistration(2, itemSizeText);
            // A missing observable counts as false, so with no item the row is neither selected
            // nor selectable.
            boolean selectedGet = itemSelected != null && itemSelected.get();
            boolean selectableGet = itemSelectable != null && itemSelectable.get();
            TextViewBindingAdapter.setText(this.titleTv, itemSubtitle);
            // A null item or a null sizeText clears the size text.
            TextViewBindingAdapter.setText(this.sizeTv, itemSizeText != null ? itemSizeText.get() : null);
            // The check box shows in edit mode; video rows have no play button.
            this.checkIv.setVisibility(selectableGet ? View.VISIBLE : View.GONE);
            // Runs on every pass, even while the icon is hidden, so the icon already matches the
            // selection when edit mode shows it.
            DownloadedItemViewModel.setCheckedIcon(this.checkIv, selectedGet);
            // Shown only when the row is not selectable and the item type is not 21, 5 or 31; for
            // example, selectable false with itemType 5 hides it, and with itemType 0 shows it.
            this.playBtn.setVisibility(!selectableGet && itemType != 21 && itemType != 5 && itemType != 31 ? View.VISIBLE : View.GONE);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
