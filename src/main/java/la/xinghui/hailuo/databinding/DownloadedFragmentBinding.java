/*
 * Declares the loading layout, the RecyclerView and the three bindable variables (adapter, layout
 * manager, view model) of the downloaded-list fragment layout, together with static ways to get a
 * binding. inflate builds the view tree from R.layout.fragment_downloaded, and bind attaches to a
 * view that already exists. Both go through ViewDataBinding, which creates the concrete subclass
 * that implements the abstract setters. The getters only return the stored fields, and updating
 * views is left to that subclass.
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
 * Views and variables of layout fragment_downloaded.xml; DownloadedFragmentBindingImpl binds them.
 */
public abstract class DownloadedFragmentBinding extends ViewDataBinding {

    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * These protected fields are written by the subclass setters and read back by the getters
     * below. Each is null until it is set.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass needs.
     */
    protected DownloadedFragmentBinding(Object bindingComponent, View root, int localFieldCount, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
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

    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedViewModel viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was set with
        // DataBindingUtil.setDefaultComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DownloadedFragmentBinding>inflateInternal(inflater, R.layout.fragment_downloaded, root, attachToRoot, component);
    }

    @NonNull
    public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the caller must add the returned root view
        // itself.
        return inflate(inflater, null, false);
    }

    public static DownloadedFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // bind(component, view, layoutId) looks up the binding class for fragment_downloaded, so
        // the view must be that layout's root.
        return (DownloadedFragmentBinding) bind(component, view, R.layout.fragment_downloaded);
    }
}
