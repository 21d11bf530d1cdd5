/*
 * Declares the views and bindable variables of the daily audio batch download screen, plus
 * factories that inflate that layout or attach to an existing view. The seven view handles are
 * fixed once in the constructor. The four variables are written only by the subclass setters,
 * which schedule a rebind, and each getter returns the last value set, or null before that.
 * Callers inflate or bind, then set the adapter, layout manager, item decoration and presenter in
 * any order, since each change is applied on the next binding pass.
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
 * Views and variables of layout activity_daily_audio_batch_download.xml; DailyAudioBatchDownloadBindingImpl binds them.
 */
public abstract class DailyAudioBatchDownloadBinding extends ViewDataBinding {

    /**
     * View handles from the subclass's lookup; they are final, so they point to the same views for
     * the binding's life.
     */
    @NonNull
    public final android.widget.ImageView backBtn;
    @NonNull
    public final android.widget.TextView titleTv;
    @NonNull
    public final android.widget.TextView selectAllTv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout bottomBar;
    @NonNull
    public final android.widget.TextView selectedCountTv;
    @NonNull
    public final android.widget.TextView downloadBtn;

    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    /**
     * Decoration requested for the list; the subclass attaches it and removes the one it attached
     * before, so setting a new value replaces rather than stacks.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.ItemDecoration mItemDecoration;
    @Bindable
    protected la.xinghui.hailuo.ui.download.batch.BatchDownloadPresenter mViewModel;

    /**
     * localFieldCount is passed up so the base class reserves that many watch slots; this screen's
     * subclass uses 2.
     */
    protected DailyAudioBatchDownloadBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView backBtn, android.widget.TextView titleTv, android.widget.TextView selectAllTv, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout bottomBar, android.widget.TextView selectedCountTv, android.widget.TextView downloadBtn) {
        super(bindingComponent, root, localFieldCount);
        this.backBtn = backBtn;
        this.titleTv = titleTv;
        this.selectAllTv = selectAllTv;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.selectedCountTv = selectedCountTv;
        this.downloadBtn = downloadBtn;
    }

    /**
     * Implemented by the subclass; the list receives the new adapter on the next binding pass, not
     * inside this call.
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

    /**
     * Implemented by the subclass; setting null removes the current decoration on the next pass
     * without adding another.
     */
    public abstract void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration);

    @Nullable
    public androidx.recyclerview.widget.RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    /**
     * Implemented by the subclass; the presenter supplies the click handlers and the selection
     * observables read during each pass.
     */
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadPresenter viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.download.batch.BatchDownloadPresenter getViewModel() {
        return mViewModel;
    }


    @NonNull
    public static DailyAudioBatchDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DailyAudioBatchDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_daily_audio_batch_download; with attachToRoot false, root only
        // supplies layout params.
        return ViewDataBinding.<DailyAudioBatchDownloadBinding>inflateInternal(inflater, R.layout.activity_daily_audio_batch_download, root, attachToRoot, component);
    }

    @NonNull
    public static DailyAudioBatchDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    public static DailyAudioBatchDownloadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DailyAudioBatchDownloadBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout and narrows the base class result to this
        // type.
        return (DailyAudioBatchDownloadBinding) bind(component, view, R.layout.activity_daily_audio_batch_download);
    }
}
