/*
 * Gives typed access to the views of layout lecture_repay_audio_item and keeps its one bindable
 * variable, an AudioListView, in mAudio. A caller gets an instance from an inflate method or from
 * bind, and then fills the row through setItem, which forwards to the abstract setAudio of a
 * concrete subclass. Eight views arrive through the constructor. downloadBtn is not a ninth view
 * but a second field for one of them.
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
 * Views and variables of layout lecture_repay_audio_item.xml; LectureReplayItemBindingImpl binds them.
 */
public abstract class LectureReplayItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView downloadText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView downloadStatusView;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.TextView sizeText;
    @NonNull
    public final android.widget.LinearLayout llOtherInfos;
    @NonNull
    public final android.widget.ImageView playBtn;
    @NonNull
    public final android.widget.TextView progressText;
    /** Same view as downloadStatusView. */
    @NonNull
    public final android.widget.ImageView downloadBtn;

    /**
     * getAudio reads this field back, but this class never writes it, so its value comes from the
     * subclass setter and is null by default.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.home.AudioListView mAudio;

    /**
     * A subclass calls this with resolved views. localFieldCount is how many observable slots it
     * will register with ViewDataBinding.
     */
    protected LectureReplayItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView downloadText, android.widget.TextView titleText, android.widget.ImageView downloadStatusView, android.widget.TextView durationText, android.widget.TextView sizeText, android.widget.LinearLayout llOtherInfos, android.widget.ImageView playBtn, android.widget.TextView progressText) {
        super(bindingComponent, root, localFieldCount);
        this.downloadText = downloadText;
        this.titleText = titleText;
        this.downloadStatusView = downloadStatusView;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.llOtherInfos = llOtherInfos;
        this.playBtn = playBtn;
        this.progressText = progressText;
        // This is a plain copy of the parameter, not a lookup, so a listener or state change made
        // through either field lands on the same ImageView.
        this.downloadBtn = downloadStatusView;
    }

    /**
     * The subclass decides how the item reaches the views; setItem is the caller shown here.
     */
    public abstract void setAudio(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView audio);

    @Nullable
    public la.xinghui.hailuo.entity.ui.home.AudioListView getAudio() {
        return mAudio;
    }

    /**
     * The replay list binds a row through setItem; it is the layout variable "audio".
     */
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView item) {
        setAudio(item);
    }

    @NonNull
    public static LectureReplayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes DataBindingUtil's default component, so binding adapters come from that global
        // setting.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LectureReplayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null. When attachToRoot is false, it only supplies layout params and the row
        // is not attached.
        return ViewDataBinding.<LectureReplayItemBinding>inflateInternal(inflater, R.layout.lecture_repay_audio_item, root, attachToRoot, component);
    }

    @NonNull
    public static LectureReplayItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets no container layout params.
        return inflate(inflater, null, false);
    }

    public static LectureReplayItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LectureReplayItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding ViewDataBinding.bind returns for
        // lecture_repay_audio_item is this type.
        return (LectureReplayItemBinding) bind(component, view, R.layout.lecture_repay_audio_item);
    }
}
