/*
 * Fills a downloaded-category row from a DownloadCategoryView: the icon, title and brief come from
 * the category, and the finished count comes from its downloadStatus ObservableInt. setCategory
 * marks 0x1L. Each executeBindings pass registers observable slot 0 on the current category's
 * downloadStatus, so a later change of that int sets 0x2L through onFieldChange and triggers
 * another pass.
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

import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;

/**
 * Binds downloaded_item.xml. Dirty bits: 0x1L for category, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class DownloadedItemAdapterBindingImpl extends DownloadedItemAdapterBinding {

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

    public DownloadedItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped: 0 is the root LinearLayout, and 1 to 4 are the icon, title, brief
        // and finished-count views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DownloadedItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.categoryIcon.setTag(null);
        this.titleTv.setTag(null);
        this.briefTv.setTag(null);
        this.finishedCountTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4L alone passes the 0x7L mask, so every view is rewritten.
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
        // Variable id 4 is category, the only variable this row accepts.
        if (4 == variableId) {
            setCategory((la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategory(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category) {
        // The category object itself is not registered; only its downloadStatus field is watched,
        // from executeBindings.
        this.mCategory = category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // Slot 0 shifts to 0x2L.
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
        la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category = mCategory;

        // 0x7L covers category, the downloadStatus change and invalidateAll, so any of them
        // rebinds all four views.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.ObservableInt categoryDownloadStatus = null;
            int downloadStatusGet = 0;
            if (category != null) {
                // read category.downloadStatus
                categoryDownloadStatus = category.downloadStatus;
            }
            // Registering null removes the listener from the previous category's field, so a row
            // given a new category stops reacting to the old one.
            updateRegistration(0, categoryDownloadStatus);
            if (categoryDownloadStatus != null) {
                downloadStatusGet = categoryDownloadStatus.get();
            }
            // With a null category, the icon, title and brief keep their earlier content; only the
            // finished count is rewritten.
            if (category != null) {
                DownloadCategoryView.bindCategoryIcon(this.categoryIcon, category.categoryType);
                DownloadCategoryView.bindCategoryTitle(this.titleTv, category);
                DownloadCategoryView.bindCategoryBrief(this.briefTv, category.brief);
            }
            // This runs even when category is null, and then passes 0.
            DownloadCategoryView.bindFinishedCount(this.finishedCountTv, downloadStatusGet);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
