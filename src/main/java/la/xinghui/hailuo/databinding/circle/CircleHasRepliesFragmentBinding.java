/*
 * Holds the three views of the fragment layout and three bindable inputs: adapter, layout manager
 * and view model. It also offers static inflate and bind factories. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.circle_fragment_has_replies, using
 * DataBindingUtil's default component when none is passed. The setters are abstract, while the
 * getters here only return the stored fields.
 */
package la.xinghui.hailuo.databinding.circle;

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
 * Views and variables of layout circle_fragment_has_replies.xml; CircleHasRepliesFragmentBindingImpl binds them.
 */
public abstract class CircleHasRepliesFragmentBinding extends ViewDataBinding {

    /**
     * Each view field is assigned once, by the constructor, from the views the subclass has
     * mapped.
     */
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.PtrClassicFrameLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionPresenter mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass will register. The view
     * arguments arrive already cast.
     */
    protected CircleHasRepliesFragmentBinding(Object bindingComponent, View root, int localFieldCount, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, la.xinghui.ptr_lib.PtrClassicFrameLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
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

    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionPresenter viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionPresenter getViewModel() {
        return mViewModel;
    }


    /**
     * Passes the default component. root may be null, and attachToRoot decides whether the new
     * view is added to root.
     */
    @NonNull
    public static CircleHasRepliesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleHasRepliesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CircleHasRepliesFragmentBinding>inflateInternal(inflater, R.layout.circle_fragment_has_replies, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attach, so the caller must add the returned root view to a
     * parent itself.
     */
    @NonNull
    public static CircleHasRepliesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a view that is already inflated. The cast in the overload below holds only for a view
     * inflated from circle_fragment_has_replies.
     */
    public static CircleHasRepliesFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleHasRepliesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (CircleHasRepliesFragmentBinding) bind(component, view, R.layout.circle_fragment_has_replies);
    }
}
