/*
 * Base binding for the activity_topic screen: a header, a loading layout around a pull-to-refresh
 * list, and a footer with an add-post button. Four bindable variables feed it: the list's adapter,
 * layout manager and item decoration, plus a TopicActivityViewModel whose observables drive the
 * loading status and the footer. Each setter is abstract and implemented by the subclass, which
 * stores the value and schedules a rebind; the getters only read the stored fields. The static
 * inflate and bind overloads resolve to the library with this layout's id.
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
 * Views and variables of layout activity_topic.xml; TopicActiviyBindingImpl binds them.
 */
public abstract class TopicActiviyBinding extends ViewDataBinding {

    @NonNull
    public final la.xinghui.hailuo.ui.view.HeaderLayout headerLayout;
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.TextView addPostBtn;

    /**
     * The adapter is handed to the RecyclerView on the next rebind after it changes; null detaches
     * the current one.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    /**
     * The layout manager is applied on the next rebind after it changes.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    /**
     * The decoration is swapped in on rebind; the subclass first removes the one it added before.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Supplies the load state, the loaded flag and the add-post click handler.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.topic.TopicActivityViewModel mViewModel;

    /**
     * Seven views in layout order; the subclass passes two observable slots, for the view model's
     * load state and loaded flag.
     */
    protected TopicActiviyBinding(Object bindingComponent, View root, int localFieldCount, la.xinghui.hailuo.ui.view.HeaderLayout headerLayout, android.widget.FrameLayout contentLayout, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrameLayout, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout footerLayout, android.widget.TextView addPostBtn) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.ptrFrameLayout = ptrFrameLayout;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.addPostBtn = addPostBtn;
    }

    /**
     * Each setter is the path that marks its variable dirty; writing the field directly would not
     * schedule any rebind.
     */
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

    public abstract void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    /**
     * A null view model hides the footer and clears the add-post click listener on the next pass.
     */
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.topic.TopicActivityViewModel viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.topic.TopicActivityViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static TopicActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TopicActiviyBinding>inflateInternal(inflater, R.layout.activity_topic, root, attachToRoot, component);
    }

    @NonNull
    public static TopicActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    public static TopicActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root of an activity_topic layout and casts the result.
     */
    public static TopicActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopicActiviyBinding) bind(component, view, R.layout.activity_topic);
    }
}
