/*
 * Gives typed access to the views of layout lecture_play_back_audio_item and keeps its one
 * bindable variable, an AudioListView, in mAudio. A caller gets an instance from an inflate
 * method, or from bind for a view that already exists, and then fills the row through setItem.
 * setItem forwards to the abstract setAudio, which a concrete subclass implements. Nine views
 * arrive through the constructor, and bottomLine is looked up from the root.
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
 * Views and variables of layout lecture_play_back_audio_item.xml; LecturePlaybackAudioItemBindingImpl binds them.
 */
public abstract class LecturePlaybackAudioItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView sizeText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView downloadIcon;
    @NonNull
    public final android.widget.TextView downloadStatusTv;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.ImageView freeIcon;
    @NonNull
    public final android.widget.LinearLayout llOtherInfos;
    @NonNull
    public final android.widget.ImageView playBtn;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView progressText;
    /** Found by id R.id.bottom_line (no expression of its own). */
    @NonNull
    public final android.view.View bottomLine;

    /**
     * getAudio reads this field back, but nothing in this class writes it, so it holds whatever
     * the subclass setter last stored and is null by default.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.home.AudioListView mAudio;

    /**
     * Only a subclass calls this, passing views it has already resolved. localFieldCount tells
     * ViewDataBinding how many observable slots the subclass will register.
     */
    protected LecturePlaybackAudioItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView sizeText, android.widget.TextView titleText, android.widget.ImageView downloadIcon, android.widget.TextView downloadStatusTv, android.widget.TextView durationText, android.widget.ImageView freeIcon, android.widget.LinearLayout llOtherInfos, android.widget.ImageView playBtn, androidx.appcompat.widget.AppCompatTextView progressText) {
        super(bindingComponent, root, localFieldCount);
        this.sizeText = sizeText;
        this.titleText = titleText;
        this.downloadIcon = downloadIcon;
        this.downloadStatusTv = downloadStatusTv;
        this.durationText = durationText;
        this.freeIcon = freeIcon;
        this.llOtherInfos = llOtherInfos;
        this.playBtn = playBtn;
        this.progressText = progressText;
        // This runs after every passed-in view is stored, and the lookup searches only the subtree
        // of root, which is the inflated layout.
        this.bottomLine = root.findViewById(R.id.bottom_line);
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
     * The list adapters bind a row through setItem; it is the layout variable "audio".
     */
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView item) {
        setAudio(item);
    }

    /**
     * Passes DataBindingUtil's default component, so binding adapters come from that global
     * setting.
     */
    @NonNull
    public static LecturePlaybackAudioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LecturePlaybackAudioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, root may be null. When attachToRoot is false, root only supplies
        // layout params and the row stays unattached.
        return ViewDataBinding.<LecturePlaybackAudioItemBinding>inflateInternal(inflater, R.layout.lecture_play_back_audio_item, root, attachToRoot, component);
    }

    @NonNull
    public static LecturePlaybackAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets no container layout params until someone adds it to a
        // container.
        return inflate(inflater, null, false);
    }

    public static LecturePlaybackAudioItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one, and uses
        // the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LecturePlaybackAudioItemBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind gets this layout's id, and the cast assumes the binding it returns
        // was made for lecture_play_back_audio_item.
        return (LecturePlaybackAudioItemBinding) bind(component, view, R.layout.lecture_play_back_audio_item);
    }
}
