/*
 * Declares the binding for the post comment detail screen: a header, a loading wrapper, a
 * pull-to-refresh frame that contains a list, and a comment bar with its text. It also carries
 * three bindable values, the list adapter, the layout manager and a PostCommentPresenter, each
 * with a getter and an abstract setter. Static factories inflate activity_post_comment_detail or
 * bind an existing view to this class. How the three values reach the views is left to the
 * subclass's setters.
 */
package la.xinghui.hailuo.databinding.post;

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
 * Views and variables of layout activity_post_comment_detail.xml; PostCommentDetaillActiviyBindingImpl binds them.
 */
public abstract class PostCommentDetaillActiviyBinding extends ViewDataBinding {

    /**
     * The header and the loading wrapper are final and set once by the constructor for callers to
     * use.
     */
    @NonNull
    public final la.xinghui.hailuo.ui.view.HeaderLayout headerLayout;
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    /**
     * The refresh frame and the list inside it are exposed, so callers can listen for refresh and
     * scroll the list directly.
     */
    @NonNull
    public final la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * The comment bar and its text view stay with the binding for its whole life.
     */
    @NonNull
    public final android.widget.LinearLayout commentBar;
    @NonNull
    public final android.widget.TextView commentTv;

    /**
     * Adapter for the list. It is written by setAdapter and read by getAdapter.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    /**
     * Layout manager for the list. It is kept apart from the adapter so each can be replaced on
     * its own.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    /**
     * Presenter object stored under the name viewModel; the subclass's setViewModel writes it.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.post.comment.PostCommentPresenter mViewModel;

    /**
     * localFieldCount comes from the subclass. All six views are already found in the inflated
     * tree, in the order they are assigned.
     */
    protected PostCommentDetaillActiviyBinding(Object bindingComponent, View root, int localFieldCount, la.xinghui.hailuo.ui.view.HeaderLayout headerLayout, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, la.xinghui.ptr_lib.PtrClassicFrameLayout ptrFrameLayout, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout commentBar, android.widget.TextView commentTv) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.ptrFrameLayout = ptrFrameLayout;
        this.recyclerView = recyclerView;
        this.commentBar = commentBar;
        this.commentTv = commentTv;
    }

    /**
     * Implementations store the adapter and schedule a rebind.
     */
    public abstract void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Implementations store the layout manager and schedule a rebind.
     */
    public abstract void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Implementations store the presenter and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.post.comment.PostCommentPresenter viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.post.comment.PostCommentPresenter getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static PostCommentDetaillActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PostCommentDetaillActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns the matching binding.
        return ViewDataBinding.<PostCommentDetaillActiviyBinding>inflateInternal(inflater, R.layout.activity_post_comment_detail, root, attachToRoot, component);
    }

    @NonNull
    public static PostCommentDetaillActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater does not apply the root's layout parameters.
        return inflate(inflater, null, false);
    }

    public static PostCommentDetaillActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PostCommentDetaillActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells bind which binding class to build for the given view.
        return (PostCommentDetaillActiviyBinding) bind(component, view, R.layout.activity_post_comment_detail);
    }
}
