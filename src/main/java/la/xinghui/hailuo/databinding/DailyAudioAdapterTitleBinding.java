/*
 * Declares the single title view and the item variable of the daily audio group header layout,
 * plus factories that inflate that layout or attach to an existing header view. titleTv is set
 * once in the constructor. The item is written only through the subclass setter, which also
 * watches it for changes, and getItem returns the last item set, or null before that.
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
 * Views and variables of layout daily_audio_stick_header.xml; DailyAudioAdapterTitleBindingImpl binds them.
 */
public abstract class DailyAudioAdapterTitleBinding extends ViewDataBinding {

    /**
     * Final handle from the subclass's view lookup; it is the only view the header exposes.
     */
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * The header's current item; the subclass reads its group title on each pass.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.download.batch.BatchDownloadItem mItem;

    /**
     * Keeps the view handle and passes the watch slot count up to the base class; the header's
     * subclass uses 1.
     */
    protected DailyAudioAdapterTitleBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleTv) {
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
    }

    /**
     * Implemented by the subclass, which also registers the item as an observable so later changes
     * to it redraw the title.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadItem item);

    @Nullable
    public la.xinghui.hailuo.ui.download.batch.BatchDownloadItem getItem() {
        return mItem;
    }


    @NonNull
    public static DailyAudioAdapterTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DailyAudioAdapterTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates daily_audio_stick_header; with attachToRoot false, the header is sized by
        // root's params but not added to it.
        return ViewDataBinding.<DailyAudioAdapterTitleBinding>inflateInternal(inflater, R.layout.daily_audio_stick_header, root, attachToRoot, component);
    }

    @NonNull
    public static DailyAudioAdapterTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DailyAudioAdapterTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DailyAudioAdapterTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated header view and narrows the base class result to this type.
        return (DailyAudioAdapterTitleBinding) bind(component, view, R.layout.daily_audio_stick_header);
    }
}
