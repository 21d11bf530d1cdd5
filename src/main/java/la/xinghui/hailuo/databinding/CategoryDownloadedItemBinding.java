/*
 * Declares the four views and two variables of one downloaded-item row, plus factories that
 * inflate the row layout or attach to an existing row view. The views are fixed once in the
 * constructor. item and itemType are written only by the subclass setters, which also schedule the
 * row's rebind. The getters return the last values set: null for item and 0 for itemType before
 * any call.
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
 * Views and variables of layout category_download_item.xml; CategoryDownloadedItemBindingImpl binds them.
 */
public abstract class CategoryDownloadedItemBinding extends ViewDataBinding {

    /**
     * Final handles taken from the subclass's view lookup; they stay tied to this row's views for
     * the binding's life.
     */
    @NonNull
    public final android.widget.ImageView checkIv;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.TextView sizeTv;
    @NonNull
    public final android.widget.ImageView playBtn;

    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel mItem;
    /**
     * A plain int, so an unset type reads as 0, and a null Integer passed through setVariable also
     * arrives here as 0.
     */
    @Bindable
    protected int mItemType;

    /**
     * localFieldCount is passed up so the base class reserves that many watch slots; the row's
     * subclass passes 3.
     */
    protected CategoryDownloadedItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView checkIv, android.widget.TextView titleTv, android.widget.TextView sizeTv, android.widget.ImageView playBtn) {
        super(bindingComponent, root, localFieldCount);
        this.checkIv = checkIv;
        this.titleTv = titleTv;
        this.sizeTv = sizeTv;
        this.playBtn = playBtn;
    }

    /**
     * Implemented by the subclass, which only records the item and schedules a pass; the row's
     * views change on that pass.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel item);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel getItem() {
        return mItem;
    }

    public abstract void setItemType(int itemType);

    public int getItemType() {
        return mItemType;
    }


    @NonNull
    public static CategoryDownloadedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CategoryDownloadedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates category_download_item; with attachToRoot false, the row takes layout params
        // from root but is left for the caller to add.
        return ViewDataBinding.<CategoryDownloadedItemBinding>inflateInternal(inflater, R.layout.category_download_item, root, attachToRoot, component);
    }

    @NonNull
    public static CategoryDownloadedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CategoryDownloadedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CategoryDownloadedItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated row view and narrows the base class result to this type.
        return (CategoryDownloadedItemBinding) bind(component, view, R.layout.category_download_item);
    }
}
