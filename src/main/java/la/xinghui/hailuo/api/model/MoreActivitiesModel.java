/*
 * Loads the discovery activity list in two phases, current activities first and then expired ones,
 * and reports pages and paging state to a RequestInf and a RefreshLoadListener. The expired field
 * holds the phase and the inherited skipCount holds the server's offset. loadMoreData reads both,
 * and each response rewrites them. A refresh resets the phase to current. When the server reports
 * no more current items, the phase switches to expired with offset 0, and the first expired page
 * is fetched at once if the refreshed list is short. Refresh pages and forced load-more pages are
 * cached under separate keys in an RxCache with disk storage off.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.RefreshLoadListener;
import la.xinghui.hailuo.api.service.DiscoveryService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.cache.strategy.CachePolicy;
import la.xinghui.hailuo.cache.strategy.ForceRefreshStrategy;
import la.xinghui.hailuo.entity.ui.home.ActivityView;
import la.xinghui.hailuo.util.HailuoUtils;

public class MoreActivitiesModel extends BaseModel {
    public RefreshLoadListener loadListener;
    private RxCache rxCache;
    /**
     * Phase sent as the first argument of getMoreActivities, either
     * DiscoveryService.RECENT_ACTIVITIES or HISTORY_ACTIVITIES; it also picks the category label
     * given to built items.
     */
    public int expired;
    public DiscoveryService discoveryService;

    public MoreActivitiesModel(Context context, RefreshLoadListener loadListener) {
        super(context);
        this.loadListener = loadListener;

        discoveryService = RestClient.getInstance().getDiscoveryService();
        RxCache.Builder builder = new RxCache.Builder();
        // Holds up to 4 cached responses in memory with disk storage off; the directory comes from
        // HailuoUtils.getDataCacheFile.
        builder.setMemoryCount(4);
        builder.setDiskEnabled(false);
        builder.setDiskDir(HailuoUtils.getDataCacheFile(context));
        builder.setSerializer(new CacheSerializer());
        rxCache = builder.build();
    }

    /**
     * 加载活动列表
     *
     * @param inf           网络数据回应
     * @param expiredInf    加载更多过期活动时回应
     */
    public void loadData(boolean fromRefresh, RequestInf<List<ActivityView>> inf,  RequestInf<List<ActivityView>> expiredInf) {
        // Passes 0 as skip, so a refresh always starts from the first page of current
        // activities.
        reqData(fromRefresh, inf, 0, expiredInf);
    }

    public void loadMoreData(boolean force, RequestInf<List<ActivityView>> inf) {
        // Reads the current phase and skipCount, so a call continues from whatever the last
        // refresh or page left there.
        Observable observable = discoveryService.getMoreActivities(expired, skipCount);
        // Only a forced load goes through the cache, under Hot_Activities_List_MORE, and needs
        // unwrapping; otherwise the service response is passed on unchanged.
        if (force) {
            observable = observable.compose(rxCache.transformer("Hot_Activities_List_MORE",
                    DiscoveryService.ListActivityResponse.class, new ForceRefreshStrategy()))
                    .map(CacheDataUtil::unwrap);
        }
        Disposable disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleMoreActivities(inf, (DiscoveryService.ListActivityResponse) response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable e) {
                        // A failure only closes the load-more state through
                        // loadMoreCompleted(false, true); inf.loadFailed is not called and the
                        // ErrorAction's own handling is not run.
                        loadListener.loadMoreCompleted(false, true);
                    }
                });
        inf.addDispose(disposable);
    }

    private void handleMoreActivities(RequestInf requestInf, DiscoveryService.ListActivityResponse response) throws Exception {
        // A null response ends the call without touching state or listeners.
        if (response != null) {
            // The server's skip becomes the offset for the next loadMoreData call.
            skipCount = response.skip;
            List<ActivityView> moreList = ActivityView.compositActivityCatergory(response.list, ActivityView.getCategoryName(expired));
            requestInf.loadSuccess(moreList);
            boolean hasMore = response.hasMore;
            // When current activities run out, paging moves to the expired phase from offset 0,
            // and loadMoreCompleted(true, false) keeps load-more open; in the expired phase
            // hasMore is passed straight through, so false ends paging.
            if (!hasMore && expired == DiscoveryService.RECENT_ACTIVITIES) {
                //过期活动
                expired = DiscoveryService.HISTORY_ACTIVITIES;
                loadListener.loadMoreCompleted(true, false);
                skipCount = 0;
            } else {
                loadListener.loadMoreCompleted(hasMore, false);

            }
        }
    }

    /**
     * Every refresh restarts in the current phase.
     */
    private void reqData(boolean forceRefresh, RequestInf<List<ActivityView>> requestInf,
                         int skip, RequestInf<List<ActivityView>> expiredInf) {
        // Resets the phase before each refresh, so a refresh after paging into expired activities
        // starts again with current ones.
        expired = DiscoveryService.RECENT_ACTIVITIES;
        Observable observable = discoveryService.getMoreActivities(DiscoveryService.RECENT_ACTIVITIES, skip);
        //开启缓存
        observable = observable
                .compose(rxCache.transformer("Hot_Activities_List", DiscoveryService.ListActivityResponse.class,
                        forceRefresh ? new ForceRefreshStrategy() : CachePolicy.useCache()))
                .map(CacheDataUtil::unwrap);
        Disposable disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response ->
                        handleRefreshedActivities(requestInf, forceRefresh, expiredInf, (DiscoveryService.ListActivityResponse) response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the refresh indicator is closed before the error reaches
                        // requestInf.
                        super.onError(e);
                        loadListener.completeRefresh();
                        requestInf.loadFailed(e);
                    }
                });
        requestInf.addDispose(disposable);
    }

    private void handleRefreshedActivities(RequestInf requestInf,
                                           boolean fromFresh, RequestInf<List<ActivityView>> expiredInf,
                                           DiscoveryService.ListActivityResponse response) throws Exception {
        // The refresh indicator is closed and load-more re-enabled before the page is delivered,
        // whatever hasMore says.
        loadListener.completeRefresh();
        loadListener.enableLoadMore(true);
        skipCount = response.skip;
        List<ActivityView> compositList = ActivityView.compositActivityCatergory(response.list,
                ActivityView.getCategoryName(expired));
        requestInf.loadSuccess(compositList);
        boolean hasMore = response.hasMore;
        // When hasMore is true nothing more happens here, and load-more stays as enableLoadMore
        // left it.
        if (!hasMore && expired == DiscoveryService.RECENT_ACTIVITIES) {
            //过期活动
            expired = DiscoveryService.HISTORY_ACTIVITIES;
            skipCount = 0;
            // If the delivered list has fewer than 10 items, the first expired page is fetched at
            // once into expiredInf, with fromFresh as force. For example, 6 current items with hasMore
            // false trigger getMoreActivities(1, 0) immediately.
            if(compositList.size() < 10){
                //不足10条时继续加载过期活动
                loadMoreData(fromFresh, expiredInf);
            }else {
                // With 10 or more items, the expired phase waits for the next user-driven
                // load-more, which loadMoreCompleted(true, false) allows.
                loadListener.loadMoreCompleted(true, false);
            }
        }
    }
}
