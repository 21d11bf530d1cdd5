/*
 * Declares the abstract binding for one row of the each_day_voice_item_layout list. It holds typed
 * references to the row's views and the bound AudioListView, and its static inflate and bind
 * methods produce instances. Every inflate overload ends in inflateInternal with the same layout
 * resource, and the bind overloads resolve an existing view against that layout, so what comes
 * back is the concrete subclass the data binding runtime creates for it. That subclass implements
 * setItem and fills the view fields through the protected constructor.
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
 * Views and variables of layout each_day_voice_item_layout.xml; DailyAudioItemAdapterBindingImpl binds them.
 */
public abstract class DailyAudioItemAdapterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.LinearLayout llOtherInfos;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDuration;
    @NonNull
    public final android.widget.TextView tvProgress;
    @NonNull
    public final android.widget.TextView tvDownloadStatus;
    @NonNull
    public final android.widget.ImageView ivDownload;

    @Bindable
    protected la.xinghui.hailuo.entity.ui.home.AudioListView mItem;

    /**
     * localFieldCount is the number of observable slots the subclass watches, and the subclass
     * passes 2. The view arguments come already looked up from the inflated layout and are stored
     * once, which is why the fields are final.
     */
    protected DailyAudioItemAdapterBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivPlay, android.widget.TextView tvTitle, android.widget.LinearLayout llOtherInfos, android.widget.TextView tvDate, android.widget.TextView tvDuration, android.widget.TextView tvProgress, android.widget.TextView tvDownloadStatus, android.widget.ImageView ivDownload) {
        super(bindingComponent, root, localFieldCount);
        this.ivPlay = ivPlay;
        this.tvTitle = tvTitle;
        this.llOtherInfos = llOtherInfos;
        this.tvDate = tvDate;
        this.tvDuration = tvDuration;
        this.tvProgress = tvProgress;
        this.tvDownloadStatus = tvDownloadStatus;
        this.ivDownload = ivDownload;
    }

    /**
     * The subclass implements this. It registers the item for change notifications and schedules a
     * rebind. A null item is allowed, and the bound views then receive null and zero values.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView item);

    @Nullable
    public la.xinghui.hailuo.entity.ui.home.AudioListView getItem() {
        return mItem;
    }


    @NonNull
    public static DailyAudioItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DailyAudioItemAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates each_day_voice_item_layout and returns the binding created for
        // that layout, cast to this type.
        return ViewDataBinding.<DailyAudioItemAdapterBinding>inflateInternal(inflater, R.layout.each_day_voice_item_layout, root, attachToRoot, component);
    }

    @NonNull
    public static DailyAudioItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied and the view is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static DailyAudioItemAdapterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DailyAudioItemAdapterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an each_day_voice_item_layout inflation,
        // because bind looks the binding up by that layout id.
        return (DailyAudioItemAdapterBinding) bind(component, view, R.layout.each_day_voice_item_layout);
    }
}
