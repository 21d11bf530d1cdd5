/*
 * Declares the abstract binding for one row of the batch_download_item layout: a check icon,
 * title, download status text and a divider, bound to a BatchDownloadItem and a showDivider flag.
 * The static inflate and bind methods return the concrete binding created for that layout. The
 * subclass implements the two setters.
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
 * Views and variables of layout batch_download_item.xml; DownloadItemAdapterBindingImpl binds them.
 */
public abstract class DownloadItemAdapterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView checkIv;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.TextView downloadStatusTv;
    @NonNull
    public final android.view.View divider;

    @Bindable
    protected la.xinghui.hailuo.ui.download.batch.BatchDownloadItem mItem;
    /**
     * A primitive, so it reads false until setShowDivider is called.
     */
    @Bindable
    protected boolean mShowDivider;

    /**
     * The four view references come from the inflated layout and stay fixed for the life of the
     * binding.
     */
    protected DownloadItemAdapterBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView checkIv, android.widget.TextView titleTv, android.widget.TextView downloadStatusTv, android.view.View divider) {
        super(bindingComponent, root, localFieldCount);
        this.checkIv = checkIv;
        this.titleTv = titleTv;
        this.downloadStatusTv = downloadStatusTv;
        this.divider = divider;
    }

    public abstract void setItem(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item);

    @Nullable
    public la.xinghui.hailuo.ui.download.batch.BatchDownloadItem getItem() {
        return mItem;
    }

    public abstract void setShowDivider(boolean showDivider);

    public boolean getShowDivider() {
        return mShowDivider;
    }


    @NonNull
    public static DownloadItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates batch_download_item and returns the binding created for it,
        // cast to this type.
        return ViewDataBinding.<DownloadItemAdapterBinding>inflateInternal(inflater, R.layout.batch_download_item, root, attachToRoot, component);
    }

    @NonNull
    public static DownloadItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public static DownloadItemAdapterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadItemAdapterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of a batch_download_item inflation.
        return (DownloadItemAdapterBinding) bind(component, view, R.layout.batch_download_item);
    }
}
