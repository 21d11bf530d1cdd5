/*
 * Declares the lecture row binding for user_join_lecture_item: a poster image, a title and a
 * start-time text, plus one bindable lecture value and factories that inflate the layout or bind
 * an existing view. The subclass's setLecture decides how the lecture fills these views.
 */
package la.xinghui.hailuo.databinding.contact;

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
 * Views and variables of layout user_join_lecture_item.xml; LectureJoinItemBindingImpl binds them.
 */
public abstract class LectureJoinItemBinding extends ViewDataBinding {

    /**
     * The poster, title and start views are final and set once by the constructor.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView posterIv;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.TextView startTv;

    /**
     * Written by setLecture and read back by getLecture and by the binding pass.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.response.GetUserDetailResponse.LectureView mLecture;

    /**
     * localFieldCount is supplied by the subclass. The three views arrive already found in the
     * inflated row.
     */
    protected LectureJoinItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView posterIv, android.widget.TextView titleTv, android.widget.TextView startTv) {
        super(bindingComponent, root, localFieldCount);
        this.posterIv = posterIv;
        this.titleTv = titleTv;
        this.startTv = startTv;
    }

    /**
     * Implementations store the value and schedule a rebind instead of updating the views right
     * away.
     */
    public abstract void setLecture(@Nullable la.xinghui.hailuo.entity.response.GetUserDetailResponse.LectureView lecture);

    @Nullable
    public la.xinghui.hailuo.entity.response.GetUserDetailResponse.LectureView getLecture() {
        return mLecture;
    }


    @NonNull
    public static LectureJoinItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LectureJoinItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates user_join_lecture_item and returns its binding, attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.<LectureJoinItemBinding>inflateInternal(inflater, R.layout.user_join_lecture_item, root, attachToRoot, component);
    }

    @NonNull
    public static LectureJoinItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row's root layout parameters are not applied by the inflater.
        return inflate(inflater, null, false);
    }

    public static LectureJoinItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LectureJoinItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding class bind builds for the view.
        return (LectureJoinItemBinding) bind(component, view, R.layout.user_join_lecture_item);
    }
}
