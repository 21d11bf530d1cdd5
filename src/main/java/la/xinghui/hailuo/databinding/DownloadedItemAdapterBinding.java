/*
 * Declares the four views and the category variable of the downloaded-category row layout, plus
 * inflate and bind factories for R.layout.downloaded_item. The abstract setCategory is implemented
 * by the subclass that ViewDataBinding creates when inflating or binding. getCategory only returns
 * the stored value.
 */
package la.xinghui.hailuo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yj.gs.R;

/**
 * Views and variables of layout downloaded_item.xml; DownloadedItemAdapterBindingImpl binds them.
 */
public abstract class DownloadedItemAdapterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView categoryIcon;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.TextView briefTv;
    @NonNull
    public final android.widget.TextView finishedCountTv;

    /**
     * Written by the subclass setter, and null until a category is set.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView mCategory;

    /**
     * The concrete subclass passes its observable slot count and the views it has mapped.
     */
    protected DownloadedItemAdapterBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView categoryIcon, android.widget.TextView titleTv, android.widget.TextView briefTv, android.widget.TextView finishedCountTv) {
        super(bindingComponent, root, localFieldCount);
        this.categoryIcon = categoryIcon;
        this.titleTv = titleTv;
        this.briefTv = briefTv;
        this.finishedCountTv = finishedCountTv;
    }

    public abstract void setCategory(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView getCategory() {
        return mCategory;
    }


    @NonNull
    public static DownloadedItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadedItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates downloaded_item and creates the binding registered for that
        // layout id.
        return ViewDataBinding.<DownloadedItemAdapterBinding>inflateInternal(inflater, R.layout.downloaded_item, root, attachToRoot, component);
    }

    @NonNull
    public static DownloadedItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached, so the caller must add the root view to a parent.
        return inflate(inflater, null, false);
    }

    public static DownloadedItemAdapterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadedItemAdapterBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a downloaded_item layout for the cast to hold.
        return (DownloadedItemAdapterBinding) bind(component, view, R.layout.downloaded_item);
    }
}
