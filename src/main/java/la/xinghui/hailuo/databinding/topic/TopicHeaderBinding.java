/*
 * Gives typed access to the topic header layout's title TextView and holds the TopicDetailView it
 * shows. The static inflate and bind methods create or attach the concrete binding for
 * R.layout.topic_header_view. Callers pass a detail object through setDetail, which the subclass
 * stores in mDetail before scheduling a rebind. getDetail returns whatever was last set, possibly
 * null.
 */
package la.xinghui.hailuo.databinding.topic;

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
 * Views and variables of layout topic_header_view.xml; TopicHeaderBindingImpl binds them.
 */
public abstract class TopicHeaderBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleTv;

    @Bindable
    protected la.xinghui.hailuo.entity.ui.topic.TopicDetailView mDetail;

    /**
     * Takes the title view that the subclass has already found in the inflated hierarchy.
     * localFieldCount sizes the base class's table of watched observables.
     */
    protected TopicHeaderBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleTv) {
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
    }

    public abstract void setDetail(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicDetailView detail);

    @Nullable
    public la.xinghui.hailuo.entity.ui.topic.TopicDetailView getDetail() {
        return mDetail;
    }


    @NonNull
    public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, so binding adapters come from it
        // unless the four-argument overload is given another component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TopicHeaderBinding>inflateInternal(inflater, R.layout.topic_header_view, root, attachToRoot, component);
    }

    @NonNull
    public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TopicHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TopicHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopicHeaderBinding) bind(component, view, R.layout.topic_header_view);
    }
}
