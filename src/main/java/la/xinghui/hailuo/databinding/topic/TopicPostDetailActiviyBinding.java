/*
 * Declares the post detail screen's views and three bindable variables. The views are the header
 * bar, loading layout, pull-to-refresh frame and list. The variables are the list's adapter, its
 * layout manager and a TopicPostDetailViewModel. The subclass implements the three setters, each
 * of which stores a value and schedules a rebind, while the getters return the last stored value
 * or null. The static inflate and bind methods create or attach the binding for
 * R.layout.activity_topic_post_detail.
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
 * Views and variables of layout activity_topic_post_detail.xml; TopicPostDetailActiviyBindingImpl binds them.
 */
public abstract class TopicPostDetailActiviyBinding extends ViewDataBinding {

    @NonNull
    public final la.xinghui.hailuo.ui.view.HeaderLayout headerLayout;
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrame;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected la.xinghui.hailuo.ui.topic.TopicPostDetailViewModel mViewModel;

    /**
     * Views arrive already located by the subclass. The parameter order matches the order in which
     * they are read from the mapped array.
     */
    protected TopicPostDetailActiviyBinding(Object bindingComponent, View root, int localFieldCount, la.xinghui.hailuo.ui.view.HeaderLayout headerLayout, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrame, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.ptrFrame = ptrFrame;
        this.recyclerView = recyclerView;
    }

    public abstract void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public abstract void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.topic.TopicPostDetailViewModel viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.topic.TopicPostDetailViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static TopicPostDetailActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicPostDetailActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the activity layout and returns its binding. With attachToRoot true, the layout
        // is added to root at once.
        return ViewDataBinding.<TopicPostDetailActiviyBinding>inflateInternal(inflater, R.layout.activity_topic_post_detail, root, attachToRoot, component);
    }

    @NonNull
    public static TopicPostDetailActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TopicPostDetailActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TopicPostDetailActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view of this layout that is already inflated. The cast holds only if the
        // view came from activity_topic_post_detail.
        return (TopicPostDetailActiviyBinding) bind(component, view, R.layout.activity_topic_post_detail);
    }
}
