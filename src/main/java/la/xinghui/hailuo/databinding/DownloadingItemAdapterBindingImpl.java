/*
 * Renders one in-progress download row from a DownloadingItemViewModel, whose five observable
 * fields drive the status, speed and progress. executeBindings registers downloadFlag, formatSize,
 * errorCode, speedText and percent as slots 0 to 4, so a change to any of them sets one of 0x2L to
 * 0x20L through onFieldChange and reruns the whole row. The plain title field is read only when a
 * pass runs. setItem marks 0x1L and does not register the item object itself.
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

import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel;

/**
 * Binds downloading_item.xml. Dirty bits: 0x1L for item, 0x2L for observable slot 0, 0x4L for observable slot 1, 0x8L for observable slot 2, 0x10L for observable slot 3, 0x20L for observable slot 4, 0x40L for invalidateAll.
 */
public class DownloadingItemAdapterBindingImpl extends DownloadingItemAdapterBinding {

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

    public DownloadingItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped: 0 is the root, and 1 to 4 are the title, progress bar, status and
        // speed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DownloadingItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are five observable slots, one for each watched field of the item.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleTv.setTag(null);
        this.progressBar.setTag(null);
        this.statusTv.setTag(null);
        this.speedTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40L is the highest bit and lies inside the 0x7fL mask, so every view is rewritten.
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
        // 19 is the item id, the only variable this row accepts.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel item) {
        // A new title on the same item object shows only after some other bit triggers a pass,
        // because title is not observable.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 5) {
            synchronized(this) {
                // For example, slot 3 (speedText) gives 0x2L << 3 = 0x10L, and slot 4 (percent)
                // gives 0x20L.
                mDirtyFlags |= (0x2L << localFieldId);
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
        la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel item = mItem;

        // 0x7fL covers every bit, so every view is rewritten whichever field changed.
        if ((dirtyFlags & 0x7fL) != 0) {
            androidx.databinding.ObservableInt itemDownloadFlag = null;
            androidx.databinding.ObservableField<String> itemFormatSize = null;
            androidx.databinding.ObservableField<Integer> itemErrorCode = null;
            androidx.databinding.ObservableField<String> itemSpeedText = null;
            androidx.databinding.ObservableInt itemPercent = null;
            String itemTitle = null;
            if (item != null) {
                itemTitle = item.title;
                itemDownloadFlag = item.downloadFlag;
                itemFormatSize = item.formatSize;
                itemErrorCode = item.errorCode;
                itemSpeedText = item.speedText;
                itemPercent = item.percent;
            }
            // The registration order fixes which slot, and so which dirty bit, each field uses.
            // Registering a null field removes the listener from the previous item's field.
            updateRegistration(0, itemDownloadFlag);
            updateRegistration(1, itemFormatSize);
            updateRegistration(2, itemErrorCode);
            updateRegistration(3, itemSpeedText);
            updateRegistration(4, itemPercent);
            // Missing fields default to 0 for ints and null for strings. For example, a null item
            // gives flag 0, so no speed text and a progress of 0.
            int downloadFlagGet = itemDownloadFlag != null ? itemDownloadFlag.get() : 0;
            String formatSizeGet = itemFormatSize != null ? itemFormatSize.get() : null;
            // safeUnbox turns a null Integer, or a missing errorCode field, into 0.
            int errorCodeGet = safeUnbox(itemErrorCode != null ? itemErrorCode.get() : null);
            String speedTextGet = itemSpeedText != null ? itemSpeedText.get() : null;
            int percentGet = itemPercent != null ? itemPercent.get() : 0;
            TextViewBindingAdapter.setText(this.titleTv, itemTitle);
            // The status text is built from the flag, the size and the error code together, so a
            // change in any of those three updates it.
            DownloadingItemViewModel.bindDownloadState(this.statusTv, downloadFlagGet, formatSizeGet, errorCodeGet);
            // The speed shows only while the task is downloading.
            TextViewBindingAdapter.setText(this.speedTv, downloadFlagGet == 9992 ? speedTextGet : null);
            // percent is passed straight to setProgress, and the bar clamps it to its own range.
            this.progressBar.setProgress(percentGet);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
