/*
 * Gives typed access to the eight views of layout play_list_item and keeps its one bindable
 * variable, an AudioListView, in mAudioListView. A caller gets an instance from an inflate method
 * or from bind, and then fills it directly through the abstract setAudioListView. There is no
 * setItem forwarder, so code that binds rows by calling setItem cannot use this type.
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
 * Views and variables of layout play_list_item.xml; PlayListItemBindingImpl binds them.
 */
public abstract class PlayListItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView authorTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.ImageView downloadIcon;
    @NonNull
    public final android.widget.TextView downloadStatusTv;
    @NonNull
    public final android.widget.TextView durationTv;
    @NonNull
    public final android.widget.LinearLayout llOtherInfos;
    @NonNull
    public final android.widget.TextView progressTv;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * getAudioListView reads this field back, but this class never assigns it, so its value comes
     * from the subclass setter and is null by default.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.home.AudioListView mAudioListView;

    /**
     * Every field is set from a parameter, with no lookup by id. localFieldCount is how many
     * observable slots the subclass registers with ViewDataBinding.
     */
    protected PlayListItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView authorTv, android.widget.TextView dateTv, android.widget.ImageView downloadIcon, android.widget.TextView downloadStatusTv, android.widget.TextView durationTv, android.widget.LinearLayout llOtherInfos, android.widget.TextView progressTv, android.widget.TextView titleTv) {
        super(bindingComponent, root, localFieldCount);
        this.authorTv = authorTv;
        this.dateTv = dateTv;
        this.downloadIcon = downloadIcon;
        this.downloadStatusTv = downloadStatusTv;
        this.durationTv = durationTv;
        this.llOtherInfos = llOtherInfos;
        this.progressTv = progressTv;
        this.titleTv = titleTv;
    }

    /**
     * This is the only way shown to bind data into this layout, and a subclass supplies the body.
     */
    public abstract void setAudioListView(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView audioListView);

    @Nullable
    public la.xinghui.hailuo.entity.ui.home.AudioListView getAudioListView() {
        return mAudioListView;
    }


    @NonNull
    public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so binding adapters come from that global
        // setting.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null. When attachToRoot is false, root only lends layout params and the
        // inflated view is left unattached.
        return ViewDataBinding.<PlayListItemBinding>inflateInternal(inflater, R.layout.play_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    public static PlayListItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PlayListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that what ViewDataBinding.bind returns for play_list_item is this type.
        return (PlayListItemBinding) bind(component, view, R.layout.play_list_item);
    }
}
