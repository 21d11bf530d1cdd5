/*
 * Declares the export and delete-all buttons, the loading layout and the RecyclerView of the
 * downloading fragment layout, the bindable view model, and inflate and bind factories for
 * R.layout.fragment_downloading. The subclass that ViewDataBinding creates implements
 * setViewModel, and getViewModel only returns the stored field.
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
 * Views and variables of layout fragment_downloading.xml; DownloadingFragmentBindingImpl binds them.
 */
public abstract class DownloadingFragmentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView exportBtn;
    @NonNull
    public final android.widget.TextView deleteAllBtn;
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Written by the subclass setter, and null until one is set.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.downloading.DownloadingViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass watches.
     */
    protected DownloadingFragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView exportBtn, android.widget.TextView deleteAllBtn, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.exportBtn = exportBtn;
        this.deleteAllBtn = deleteAllBtn;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.downloading.DownloadingViewModel viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.downloading.DownloadingViewModel getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_downloading and creates the binding registered for
        // that layout id.
        return ViewDataBinding.<DownloadingFragmentBinding>inflateInternal(inflater, R.layout.fragment_downloading, root, attachToRoot, component);
    }

    @NonNull
    public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached, so the caller adds the root view to a parent itself.
        return inflate(inflater, null, false);
    }

    public static DownloadingFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a fragment_downloading layout.
        return (DownloadingFragmentBinding) bind(component, view, R.layout.fragment_downloading);
    }
}
