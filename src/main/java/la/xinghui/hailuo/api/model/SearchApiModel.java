/*
 * Runs search-related HomeService requests on the io scheduler and delivers their results on the
 * Android main thread to the caller's RequestInf. The RequestInf also keeps each Disposable, so it
 * can cancel a request that is still running.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

public class SearchApiModel extends BaseModel {

    private HomeService homeService;

    public SearchApiModel(Context context) {
        super(context);
        this.homeService = RestClient.getInstance().getHomeService();
    }

    public void getHotKeys(final RequestInf<List<SearchHotKey>> requestInf) {
        requestInf.addDispose(homeService.getHotSearchKeys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        requestInf.loadFailed(e);
                    }
                }));
    }

    /**
     * type, keyword and cursor are passed untouched to homeService.search; this class keeps no
     * paging state of its own.
     */
    public void search(int type, String keyword, String cursor, final RequestInf<SearchResponse> requestInf) {
        requestInf.addDispose(homeService.search(type, keyword, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        requestInf.loadFailed(e);
                    }
                }));
    }
}
