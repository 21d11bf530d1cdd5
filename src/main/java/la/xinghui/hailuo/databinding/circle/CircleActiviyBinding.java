/*
 * Holds typed references to the eight views of the circle detail screen layout and its bindable
 * view model. The static factories either inflate that layout or bind a view that is already
 * inflated. The subclass fills the view fields through the protected constructor and implements
 * setViewModel. Callers inflate or bind first, then set the view model so that a binding pass can
 * fill the views.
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
 * Views and variables of layout circle_detail_activity.xml; CircleActiviyBindingImpl binds them.
 */
public abstract class CircleActiviyBinding extends ViewDataBinding {

    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView recyclerView;
    @NonNull
    public final la.xinghui.hailuo.ui.view.HeaderLayout headerLayout;
    @NonNull
    public final android.widget.LinearLayout bottomBar;
    @NonNull
    public final android.widget.TextView buyBtn;
    @NonNull
    public final android.widget.TextView questionMgrBtn;
    @NonNull
    public final android.widget.TextView addPostBtn;

    /**
     * Written only by the subclass's setViewModel; getViewModel returns it as stored, so it is
     * null until a view model is set.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.circle.main.CircleDetailViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass watches. The view arguments
     * arrive in the order the subclass reads them from its bindings array, so reordering
     * parameters breaks that mapping.
     */
    protected CircleActiviyBinding(Object bindingComponent, View root, int localFieldCount, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrameLayout, la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView recyclerView, la.xinghui.hailuo.ui.view.HeaderLayout headerLayout, android.widget.LinearLayout bottomBar, android.widget.TextView buyBtn, android.widget.TextView questionMgrBtn, android.widget.TextView addPostBtn) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.ptrFrameLayout = ptrFrameLayout;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.bottomBar = bottomBar;
        this.buyBtn = buyBtn;
        this.questionMgrBtn = questionMgrBtn;
        this.addPostBtn = addPostBtn;
    }

    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.main.CircleDetailViewModel viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.circle.main.CircleDetailViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static CircleActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the circle detail layout and returns the binding created for
        // it, typed as this class.
        return ViewDataBinding.<CircleActiviyBinding>inflateInternal(inflater, R.layout.circle_detail_activity, root, attachToRoot, component);
    }

    @NonNull
    public static CircleActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must place the returned root view.
        return inflate(inflater, null, false);
    }

    public static CircleActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated circle detail layout for the cast to hold.
        return (CircleActiviyBinding) bind(component, view, R.layout.circle_detail_activity);
    }
}
