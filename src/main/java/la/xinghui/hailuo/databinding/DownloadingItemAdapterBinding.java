/*
 * Declares the title, progress bar, status and speed views and the item variable of the
 * in-progress download row layout, plus inflate and bind factories for R.layout.downloading_item.
 * setItem is implemented by the subclass that ViewDataBinding creates, and getItem returns the
 * stored field.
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
 * Views and variables of layout downloading_item.xml; DownloadingItemAdapterBindingImpl binds them.
 */
public abstract class DownloadingItemAdapterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView statusTv;
    @NonNull
    public final android.widget.TextView speedTv;

    /**
     * Written by the subclass setter, and null until an item is set.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel mItem;

    /**
     * The concrete subclass passes its observable slot count and the mapped views.
     */
    protected DownloadingItemAdapterBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleTv, android.widget.ProgressBar progressBar, android.widget.TextView statusTv, android.widget.TextView speedTv) {
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
        this.progressBar = progressBar;
        this.statusTv = statusTv;
        this.speedTv = speedTv;
    }

    public abstract void setItem(@Nullable la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel item);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel getItem() {
        return mItem;
    }


    @NonNull
    public static DownloadingItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadingItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates downloading_item and creates the binding registered for that
        // layout id.
        return ViewDataBinding.<DownloadingItemAdapterBinding>inflateInternal(inflater, R.layout.downloading_item, root, attachToRoot, component);
    }

    @NonNull
    public static DownloadingItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached, so the caller adds the root view to a parent.
        return inflate(inflater, null, false);
    }

    public static DownloadingItemAdapterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadingItemAdapterBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a downloading_item layout.
        return (DownloadingItemAdapterBinding) bind(component, view, R.layout.downloading_item);
    }
}
