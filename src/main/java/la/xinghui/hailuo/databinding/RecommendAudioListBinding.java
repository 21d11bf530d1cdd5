/*
 * Gives typed access to the views of layout audio_recommend_activity_item and keeps its one
 * bindable variable, an AudioListView, in mAudioListView. A caller gets an instance from an
 * inflate method or from bind, and then fills it through setItem, which forwards to the abstract
 * setAudioListView of a concrete subclass. Nine views come through the constructor. downloadBtn
 * and playBtn add no views; they are second fields for two of those nine, so callers may use
 * either name.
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
 * Views and variables of layout audio_recommend_activity_item.xml; RecommendAudioListBindingImpl binds them.
 */
public abstract class RecommendAudioListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView progressTv;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.TextView durationTv;
    @NonNull
    public final android.widget.ImageView downloadIcon;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView fileSizeTv;
    @NonNull
    public final android.widget.LinearLayout llOtherInfos;
    @NonNull
    public final android.widget.ImageView playStateIv;
    @NonNull
    public final android.widget.TextView downloadStatusTv;
    /** Same view as downloadIcon. */
    @NonNull
    public final android.widget.ImageView downloadBtn;
    /** Same view as playStateIv. */
    @NonNull
    public final android.widget.ImageView playBtn;

    /**
     * getAudioListView reads this field back, but this class never writes it, so its value comes
     * from the subclass setter and is null by default.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.home.AudioListView mAudioListView;

    /**
     * A subclass calls this with views it has already resolved. localFieldCount is how many
     * observable slots it will register with ViewDataBinding.
     */
    protected RecommendAudioListBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView progressTv, android.widget.TextView titleTv, android.widget.TextView durationTv, android.widget.ImageView downloadIcon, android.widget.TextView dateTv, android.widget.TextView fileSizeTv, android.widget.LinearLayout llOtherInfos, android.widget.ImageView playStateIv, android.widget.TextView downloadStatusTv) {
        super(bindingComponent, root, localFieldCount);
        this.progressTv = progressTv;
        this.titleTv = titleTv;
        this.durationTv = durationTv;
        this.downloadIcon = downloadIcon;
        this.dateTv = dateTv;
        this.fileSizeTv = fileSizeTv;
        this.llOtherInfos = llOtherInfos;
        this.playStateIv = playStateIv;
        this.downloadStatusTv = downloadStatusTv;
        // These two assignments copy the parameters, so anything done through downloadBtn or
        // playBtn affects downloadIcon or playStateIv, and the reverse. Because the fields are
        // final, the pairs can never drift apart.
        this.downloadBtn = downloadIcon;
        this.playBtn = playStateIv;
    }

    /**
     * The subclass decides how the item reaches the views; setItem is the caller shown here.
     */
    public abstract void setAudioListView(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView audioListView);

    @Nullable
    public la.xinghui.hailuo.entity.ui.home.AudioListView getAudioListView() {
        return mAudioListView;
    }

    /**
     * The audio list binds a row through setItem; it is the layout variable "audioListView".
     */
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView item) {
        setAudioListView(item);
    }

    @NonNull
    public static RecommendAudioListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so binding adapters come from that global
        // setting.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecommendAudioListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null. When attachToRoot is false, root only supplies layout params and the
        // row is not attached.
        return ViewDataBinding.<RecommendAudioListBinding>inflateInternal(inflater, R.layout.audio_recommend_activity_item, root, attachToRoot, component);
    }

    @NonNull
    public static RecommendAudioListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    public static RecommendAudioListBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RecommendAudioListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding returned for audio_recommend_activity_item is this
        // type.
        return (RecommendAudioListBinding) bind(component, view, R.layout.audio_recommend_activity_item);
    }
}
