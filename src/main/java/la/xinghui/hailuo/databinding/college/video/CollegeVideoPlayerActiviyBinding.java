/*
 * Declares the binding for activity_college_video: a frame that holds the video, a title text view
 * and a title string variable, plus static factories that inflate the layout or bind an existing
 * view. Subclasses put the title on screen through setTitle.
 */
package la.xinghui.hailuo.databinding.college.video;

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
 * Views and variables of layout activity_college_video.xml; CollegeVideoPlayerActiviyBindingImpl binds them.
 */
public abstract class CollegeVideoPlayerActiviyBinding extends ViewDataBinding {

    /**
     * No data is bound into this frame; callers place the player inside it.
     */
    @NonNull
    public final android.widget.FrameLayout videoContainer;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * Written by setTitle and read by getTitle and by the binding pass.
     */
    @Bindable
    protected java.lang.String mTitle;

    /**
     * localFieldCount comes from the subclass; both views are already found in the inflated tree.
     */
    protected CollegeVideoPlayerActiviyBinding(Object bindingComponent, View root, int localFieldCount, android.widget.FrameLayout videoContainer, android.widget.TextView titleTv) {
        super(bindingComponent, root, localFieldCount);
        this.videoContainer = videoContainer;
        this.titleTv = titleTv;
    }

    /**
     * Implementations store the title and schedule a rebind.
     */
    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }


    @NonNull
    public static CollegeVideoPlayerActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CollegeVideoPlayerActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_college_video and returns its binding, attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.<CollegeVideoPlayerActiviyBinding>inflateInternal(inflater, R.layout.activity_college_video, root, attachToRoot, component);
    }

    @NonNull
    public static CollegeVideoPlayerActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters are not applied by the
        // inflater.
        return inflate(inflater, null, false);
    }

    public static CollegeVideoPlayerActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CollegeVideoPlayerActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells bind which binding class to create for the view.
        return (CollegeVideoPlayerActiviyBinding) bind(component, view, R.layout.activity_college_video);
    }
}
