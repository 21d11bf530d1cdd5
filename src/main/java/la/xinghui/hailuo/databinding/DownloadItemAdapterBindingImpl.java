/*
 * Keeps one row of the batch download list in step with a BatchDownloadItem and a showDivider
 * flag. Each setter, and any property change on the observed item, marks bits in mDirtyFlags and
 * asks for a rebind. executeBindings then takes and clears those bits under the lock and pushes
 * the title, check icon, icon alpha, download status and divider visibility onto the row views.
 * The item is registered as observable slot 0, so its own change notices reach onFieldChange and
 * set 0x4L.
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

import la.xinghui.hailuo.util.BindingAdapters;

/**
 * Binds batch_download_item.xml. Dirty bits: 0x1L for item, 0x2L for showDivider, 0x4L for observable slot 0, 0x8L for invalidateAll.
 */
public class DownloadItemAdapterBindingImpl extends DownloadItemAdapterBinding {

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

    public DownloadItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers five views into an array: index 0 is the root LinearLayout, and 1 to
        // 4 are the check icon, title, status text and divider, matching the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DownloadItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and only slot 0, the item, uses it.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag drops the binding marker that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.checkIv.setTag(null);
        this.titleTv.setTag(null);
        this.downloadStatusTv.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Starting dirty makes the first executeBindings fill every view before anything is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // It assigns rather than ORs, because 0x8L alone passes both masks in executeBindings
            // (0xfL and 0xaL) and so refreshes every view.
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
        // 19 and 44 are the variable ids for item and showDivider. Any other id returns false, so
        // the caller knows the value was not taken.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.ui.download.batch.BatchDownloadItem) variable);
        }
        else if (44 == variableId) {
            // safeUnbox turns a null Boolean into false, which hides the divider.
            setShowDivider(safeUnbox((Boolean) variable));
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item) {
        // Registering first moves the listener from the old item to the new one, so changes on a
        // replaced item no longer dirty this row.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setShowDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // Slot 0 shifts to 0x4L, the only observable bit this row has.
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
            // Copying and clearing together under the lock means a setter that runs during binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item = mItem;
        boolean showDivider = mShowDivider;

        // 0xfL covers every bit, so any change rewrites the title, icon, alpha and status
        // together.
        if ((dirtyFlags & 0xfL) != 0) {
            String itemTitle = null;
            boolean itemSelected = false;
            boolean itemSelectable = false;
            int itemDownloadFlag = 0;
            String itemDownloadProgress = null;
            // A null item leaves a null title, unselected, unselectable (alpha 0.3), flag 0 and
            // null progress.
            if (item != null) {
                // read item.audioView.title
                itemTitle = item.getAudioView() != null ? item.getAudioView().title : null;
                itemSelected = item.isSelected();
                itemSelectable = item.isSelectable();
                itemDownloadFlag = item.getDownloadFlag();
                itemDownloadProgress = item.getDownloadProgress();
            }
            TextViewBindingAdapter.setText(this.titleTv, itemTitle);
            la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel.setCheckedIcon(this.checkIv, itemSelected);
            // Rows that can't be picked (already downloaded or downloading) are dimmed.
            this.checkIv.setAlpha(itemSelectable ? 1.0F : 0.3F);
            BindingAdapters.bindDownloadFlag(this.downloadStatusTv, itemDownloadFlag, itemDownloadProgress, 0);
            // 0xaL is showDivider (0x2L) or invalidateAll (0x8L), so a change of only the item
            // leaves divider visibility as it was.
            if ((dirtyFlags & 0xaL) != 0) {
                this.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
