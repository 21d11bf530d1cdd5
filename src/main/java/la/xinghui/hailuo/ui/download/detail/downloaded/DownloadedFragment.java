/*
 * Shows the list of downloaded categories, which it loads from the download manager on the io
 * scheduler, and keeps that list in step with later changes. The view model's categories list and
 * the adapter are changed together. A full load replaces both, a DownloadCategoryChangeEvent adds,
 * updates or removes one entry, and DownloadedViewModel calls removeCategory after a delete.
 * onActivityCreated relies on initViews having already built the adapter and set loadingLayout.
 * The event registration and any pending load are released in onDestroyView.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.databinding.DownloadedFragmentBinding;
import la.xinghui.hailuo.databinding.DownloadedItemAdapterBinding;
import la.xinghui.hailuo.entity.event.DownloadCategoryChangeEvent;
import la.xinghui.hailuo.filedownload.db.DownloadRecordManager;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailActivity;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.hailuo.util.MemberUtils;
import la.xinghui.repository.entity.DownloadCategory;

public class DownloadedFragment extends BaseDataBindingFragment<DownloadedFragmentBinding,DownloadedViewModel> {
    private SingleBindAdapter<DownloadCategoryView,DownloadedItemAdapterBinding> adapter;
    private LoadingLayout loadingLayout;
    /**
     * Keeps the list-load subscription so onDestroyView can cancel it when the view is torn down.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Returns true without a check when the content is not flagged. Otherwise the result depends
     * on paid membership, and the click handler flags only categoryType 3.
     */
    private boolean checkMembership(boolean isCategoryContent){
        if(!isCategoryContent){
            return true;
        }
        return MemberUtils.isPaidMember(getActivity());
    }
    private void initList() {
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(hostContext)
                .marginResId(R.dimen.common_margin_32,R.dimen.common_margin_32)
                .colorResId(R.color.app_divider_color)
                .build());
        getBinding().setLayoutManager(new LinearLayoutManager(hostContext));
        // adapter must already exist at this point; initViews creates it.
        getBinding().setAdapter(adapter);
    }

    private void onReload(View v) {
        loadDownloaded();
    }

    private void showList(List<DownloadCategoryView> categories) throws Exception{
        // An empty result only switches to the Empty state and leaves any earlier categories in
        // the view model and the adapter as they were.
        if (categories.isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // Clearing first keeps a reload from adding the same rows twice.
            getViewModel().categories.clear();
            getViewModel().categories.addAll(categories);
            adapter.setDatas(getViewModel().categories);
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    private void showError(Throwable e) throws Exception {
        loadingLayout.setStatus(LoadingLayout.Error);
        LogUtils.logException(e);
    }

    private void onCategoryChanged(DownloadCategoryView downloadCategory) throws Exception {
        // Matches on categoryId, so for a known category the newly built view is not inserted;
        // only its status is copied onto the row already shown.
        DownloadCategoryView found = getViewModel().findCategory(downloadCategory.categoryId);
        if (found == null) {
            //添加新的分类
            getViewModel().categories.add(0, downloadCategory);
            // A new category goes to the top of both the view model list and the adapter, which
            // keeps their positions aligned.
            adapter.addItem(0,downloadCategory);
            // The first category added to an Empty or Error list has to switch the layout to
            // Success so that the list is shown.
            if (loadingLayout.getStatus() != LoadingLayout.Success) {
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else {
            // A status of 0 on a known category removes it from both lists, and a list that ends
            // up empty shows the Empty state. For example, status 0 for the only row leaves
            // categories empty and switches the layout to Empty.
            if (downloadCategory.downloadStatus.get() == 0) {
                getViewModel().categories.remove(found);
                adapter.removeItem(found);
                if (getViewModel().categories.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            } else {
                // Any non-zero status is set on the existing row's ObservableInt, so the bound row
                // refreshes without being rebuilt.
                found.downloadStatus.set(downloadCategory.downloadStatus.get());
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadDownloaded() {
        // Loading is shown first, and showList or showError replaces it on the main thread.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadDisposables.add(DownloadHelper.getManager(hostContext)
                .getDownloadedCategories()
                .map(records -> {
                    List<DownloadCategoryView> newData = new ArrayList<>();
                    for (DownloadCategory record : records) {
                        newData.add(DownloadHelper.toCategoryView(record));
                    }
                    return newData;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showList, this::showError));
    }

    public void removeCategory(DownloadCategoryView downloadCategory){
        // Changes only the adapter. DownloadedViewModel has already removed the entry from its
        // categories list before calling this.
        adapter.removeItem(downloadCategory);
        if(adapter.getDatas().isEmpty()){
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers before the first load starts, so category changes posted during the load are
        // also received.
        EventBus.getDefault().register(this);
        initList();
        loadDownloaded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels the pending load but leaves the container usable, so a later view can add
        // to it again.
        loadDisposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DownloadCategoryChangeEvent event) {
        // The queryCategory argument is evaluated right away on the posting thread, before compose
        // applies any scheduler. Only the mapping and the delivery to onCategoryChanged follow the
        // composed schedulers.
        RxUtils.just(new DownloadRecordManager().queryCategory(event.categoryId))
                .map(DownloadHelper::toCategoryView)
                .compose(RxUtils.io_main())
                .subscribe(this::onCategoryChanged);
    }

    @Override
    public void initViews() {
        loadingLayout = getBinding().loadingLayout;
        loadingLayout.setEmptyText(getResources().getString(R.string.no_downloaded_data))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReload);
        adapter = new SingleBindAdapter<DownloadCategoryView,DownloadedItemAdapterBinding>(
                R.layout.downloaded_item,
                new ArrayList<>()) {
            @Override
            public void convert(DownloadCategoryView downloadCategoryView,
                                int position,
                                DownloadedItemAdapterBinding downloadedItemAdapterBinding,
                                BaseBindViewHolder<DownloadedItemAdapterBinding> viewHolder) {
                // Binds the row's DownloadCategoryView as the category variable, which drives the
                // DownloadCategoryView binding adapters.
                downloadedItemAdapterBinding.setCategory(downloadCategoryView);
            }

            @Override
            public void onItemClick(View view, DownloadCategoryView item, int position) {
                // Only categoryType 3 triggers the membership check. A non-member sees
                // MemberShipTipsDialog, and the detail screen is not opened.
                if(!checkMembership(item.categoryType == 3)){
                    new MemberShipTipsDialog(hostContext,"您的会员已到期", hostContext.getResources().getString(R.string.join_membership_btn_txt)).show();
                    return;
                }
                DownloadCategoryDetailActivity.start(getContext(), item);
            }

            @Override
            public boolean onItemLongClick(View view, DownloadCategoryView item, int position) {
                // A long press opens the view model's delete menu for that row.
                getViewModel().showMenu(item);
                return true;
            }
        };
    }
    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloaded;
    }
}
