/*
 * Shows a batch download item's group title in a header row and redraws it whenever that item
 * reports a change. setItem registers the item itself as watch slot 0, stores it, sets bit 0x1 and
 * requests a rebind. Changes the item announces arrive through onFieldChange as bit 0x2.
 * executeBindings clears the flags and sets the title text from the current item, or null when
 * there is none.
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
 * Binds daily_audio_stick_header.xml. Dirty bits: 0x1L for item, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class DailyAudioAdapterTitleBindingImpl extends DailyAudioAdapterTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is matched by id, so both the root and the title carry lookup tags, and each has
        // it cleared in the constructor.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DailyAudioAdapterTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root LinearLayout at index 0 and the title view at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DailyAudioAdapterTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone passes the 0x7 mask in executeBindings, so the first pass sets the title.
            mDirtyFlags = 0x4L;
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
        // Only id 19 is known here; any other id returns false and leaves the state unchanged.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.ui.download.batch.BatchDownloadItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item) {
        // Registering before storing moves the watch from the previous item to the new one;
        // passing null just drops the old watch.
        updateRegistration(0, item);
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
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // Only slot 0 exists, so a change to any of the item's properties sets 0x2 and the
                // title is read again, whatever property changed.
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
            // Clearing the flags under the lock means an item change during this pass sets 0x2
            // again and schedules another pass.
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item = mItem;

        // 0x7 covers the item, its changes and invalidateAll, so any pending bit rewrites the
        // title.
        if ((dirtyFlags & 0x7L) != 0) {
            String itemGroupTitle = null;
            if (item != null) {
                // read item.groupTitle
                itemGroupTitle = item.getGroupTitle();
            }
            // A null item or a null group title clears the text.
            TextViewBindingAdapter.setText(this.titleTv, itemGroupTitle);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
