/*
 * Declares the views of a live replay list row and the bindable live playback it shows; the
 * subclass supplies the setter and the binding logic.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;

public abstract class LiveReplayItemBinding extends ViewDataBinding{

    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final TextView descText;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final TextView titleText;
    /**
     * Set through setLivePlayback and read by the subclass when it binds.
     */
    @Bindable
    protected LivePlaybackView mLivePlayback;

    /**
     * localFieldCount is the number of observable slots the subclass may register.
     */
    protected LiveReplayItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView downloadIcon, TextView descText, SimpleDraweeView coverImage, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.downloadIcon = downloadIcon;
        this.descText = descText;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }


    public abstract void setLivePlayback(@Nullable LivePlaybackView livePlayback);

}
