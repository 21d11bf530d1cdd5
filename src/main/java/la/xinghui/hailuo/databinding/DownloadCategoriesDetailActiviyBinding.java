/*
 * Declares the abstract binding for the activity_downloaded_category_items screen. It holds typed
 * references to its header, category bar, edit controls and RecyclerView, plus four bindable
 * variables: the adapter, the layout manager, the category and the DownloadCategoryDetailPresenter
 * view model. Callers get an instance through the static inflate or bind methods, then push values
 * through the abstract setters, which the subclass implements by marking the matching part of the
 * screen for a rebind. The getters return the last value set, which is null until its setter runs.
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
 * Views and variables of layout activity_downloaded_category_items.xml; DownloadCategoriesDetailActiviyBindingImpl binds them.
 */
public abstract class DownloadCategoriesDetailActiviyBinding extends ViewDataBinding {

    @NonNull
    public final la.xinghui.hailuo.ui.view.HeaderLayout headerLayout;
    @NonNull
    public final android.widget.LinearLayout categoryBar;
    @NonNull
    public final android.widget.TextView categoryTitleTv;
    @NonNull
    public final android.widget.TextView editBtn;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout editBar;
    @NonNull
    public final android.widget.TextView selectAllBtn;
    @NonNull
    public final android.widget.TextView deleteBtn;

    /**
     * These fields are written by the subclass setters. The adapter and layout manager reach
     * recyclerView only on rebind, not when they are set.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView mCategory;
    @Bindable
    protected la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter mViewModel;

    /**
     * headerLayout is found by id and has no binding expression. The other seven views are targets
     * of expressions in the subclass.
     */
    protected DownloadCategoriesDetailActiviyBinding(Object bindingComponent, View root, int localFieldCount, la.xinghui.hailuo.ui.view.HeaderLayout headerLayout, android.widget.LinearLayout categoryBar, android.widget.TextView categoryTitleTv, android.widget.TextView editBtn, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout editBar, android.widget.TextView selectAllBtn, android.widget.TextView deleteBtn) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.categoryBar = categoryBar;
        this.categoryTitleTv = categoryTitleTv;
        this.editBtn = editBtn;
        this.recyclerView = recyclerView;
        this.editBar = editBar;
        this.selectAllBtn = selectAllBtn;
        this.deleteBtn = deleteBtn;
    }

    /**
     * A new adapter replaces the RecyclerView's adapter on the next rebind, and null clears it.
     */
    public abstract void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Applied to recyclerView on the next rebind under its own bit, so the layout manager and the
     * adapter can change independently.
     */
    public abstract void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Only the category title is read from this object.
     */
    public abstract void setCategory(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView getCategory() {
        return mCategory;
    }

    /**
     * The view model supplies the editMode, selectAll and selectedItems observables and the four
     * click handlers. With null, the clicks are removed and the controls fall back to their
     * non-edit labels with delete disabled.
     */
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static DownloadCategoriesDetailActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadCategoriesDetailActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_downloaded_category_items and returns the binding
        // created for it, cast to this type.
        return ViewDataBinding.<DownloadCategoriesDetailActiviyBinding>inflateInternal(inflater, R.layout.activity_downloaded_category_items, root, attachToRoot, component);
    }

    @NonNull
    public static DownloadCategoriesDetailActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public static DownloadCategoriesDetailActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadCategoriesDetailActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        // Valid only for the root of a view inflated from activity_downloaded_category_items.
        return (DownloadCategoriesDetailActiviyBinding) bind(component, view, R.layout.activity_downloaded_category_items);
    }
}
