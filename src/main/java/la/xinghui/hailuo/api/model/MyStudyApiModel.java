/*
 * Loads the study-circle lists from StudyService (favorites, recent history, lecture topics, my
 * lectures, my own lectures, albums, circles, the study detail and search results) and removes or
 * clears records. Each request runs on the IO scheduler and delivers on the main thread. Results
 * go to the caller's RequestInf through loadSuccess or loadFailed, and addDispose hands the
 * subscription to that same RequestInf. Every successful list load copies the reply's skip into
 * the inherited skipCount, and every "more" method sends that value as its offset, so one cursor
 * is shared by all lists in this model. The first pages of my lectures, my own lectures, albums,
 * circles and the study detail go through rxCache under fixed string keys.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.StudyService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.cache.strategy.CachePolicy;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.util.HailuoUtils;

import okhttp3.ResponseBody;

/**
 * MyStudyApiModel:学习圈模块
 */
public class MyStudyApiModel extends BaseModel {
    /**
     * Created once from RestClient in the constructor; every request in this class goes through
     * it.
     */
    private StudyService studyService;
    /**
     * Disk cache used by listMyLectures, listMyOwnLectures, listMyAlbums, listMyCircles and
     * getMyStudyDetail, each of which wraps its observable with rxCache.transformer.
     */
    private RxCache rxCache;

    public MyStudyApiModel(Context context) {
        super(context);
        studyService = RestClient.getInstance().create(StudyService.class);
        // Entries are kept in the app data cache directory from HailuoUtils and written through
        // CacheSerializer; all settings are applied to the builder before build() creates the
        // cache.
        RxCache.Builder builder = new RxCache.Builder();
        builder.version(4);
        builder.debug(false);
        builder.cacheDir(HailuoUtils.getDataCacheFile(context));
        builder.serializer(new CacheSerializer());
        this.rxCache = builder.build();
    }

    /**
     * 加载学习圈的收藏列表
     */
    public void listFavs(int isStudyHome, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        // Sends the current skipCount rather than 0, so the page that comes back depends on the
        // last reply that set the shared cursor.
        requestInf.addDispose(studyService.listFavs(isStudyHome, skipCount).map(response -> {
                    // 为每条记录生成标签
                    List<StudyRecordView> list = response.list;
                    // This map sits before observeOn, so buildTags runs on the IO thread and the
                    // UI receives records with their tags already built; a null list passes
                    // through unchanged.
                    if (list != null) {
                        for (StudyRecordView view : list) {
                            view.buildTags();
                        }
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> loadFavs(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * Stores the reply's skip before calling loadSuccess, so a "load more" fired from inside the
     * callback already sends the new offset; for example, a reply with skip 20 makes the next
     * request ask from 20.
     */
    private void loadFavs(RequestInf requestInf, PageResponse favs) throws Exception {
        skipCount = favs.skip;
        requestInf.loadSuccess(favs);
    }

    /**
     * 加载学习圈的最近浏览列表
     */
    public void listBrowsedHistories(int isStudy, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        // Same flow as listFavs against the recent-records endpoint: the current skipCount as
        // offset, tags built on the IO thread, and the cursor updated by loadBrowsedHistories.
        requestInf.addDispose(studyService.listRecentStudyRecords(isStudy, skipCount).map(response -> {
                    // 为每条记录生成标签
                    List<StudyRecordView> list = response.list;
                    if (list != null) {
                        for (StudyRecordView view : list) {
                            view.buildTags();
                        }
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> loadBrowsedHistories(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 加载学习圈的最近浏览列表
     */
    private void loadBrowsedHistories(RequestInf filterRequestInf, PageResponse browsedHistories) throws Exception {
        // Cursor update comes before delivery, in the same order as loadFavs.
        skipCount = browsedHistories.skip;
        filterRequestInf.loadSuccess(browsedHistories);
    }

    /**
     * 加载讲座专题列表
     */
    public void listLectureTopics(boolean isFromCache, int isSub, int subMode, RequestInf<LectureService.GetSeriesResponse> requestInf) {
        // Always asks for offset 0 without the cache, so it restarts the topic list; its reply
        // sets skipCount for listMoreLectureTopics.
        requestInf.addDispose(studyService.listLectureTopic(0, isSub, subMode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(getSeriesResponse -> loadLectureTopics(requestInf, getSeriesResponse), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    /**
     * 更新讲座专题页码
     */
    private void loadLectureTopics(RequestInf requestInf, LectureService.GetSeriesResponse getSeriesResponse) throws Exception {
        skipCount = getSeriesResponse.skip;
        requestInf.loadSuccess(getSeriesResponse);
    }

    /**
     * 加载更多讲座专题
     */
    public void listMoreLectureTopics(int isSub, int subMode, RequestInf<LectureService.GetSeriesResponse> requestInf) {
        // Continues from skipCount, which holds the topic offset only if no other list in this
        // model has loaded since the last topic reply.
        requestInf.addDispose(studyService.listLectureTopic(skipCount, isSub, subMode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(getSeriesResponse -> loadMoreLectureTopics(requestInf, getSeriesResponse), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    /**
     * 更新讲座专题页码
     */
    private void loadMoreLectureTopics(RequestInf requestInf, LectureService.GetSeriesResponse getSeriesResponse) throws Exception {
        skipCount = getSeriesResponse.skip;
        requestInf.loadSuccess(getSeriesResponse);
    }

    /**
     * 学习圈收藏的讲座列表
     */
    public void listMyLectures(boolean isFromCache, int isSub, int sortType, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        // isSub 1 uses the "My_Study_Lectures" cache entry; any other value uses
        // "My_Sub_Lectures_Not_Sub".
        String cacheKey = isSub == 1 ? "My_Study_Lectures" : "My_Sub_Lectures_Not_Sub";
        // The chosen CachePolicy strategy goes to rxCache.transformer, and CacheDataUtil::getData
        // then turns the transformer's output back into the response that loadMyLectureList reads.
        CacheStrategy cacheStategy = isFromCache ? CachePolicy.fromCache() : CachePolicy.fromRemote();
        // First page at offset 0; listMoreMyLectures continues from the skip this reply stores and
        // does not go through the cache.
        requestInf.addDispose(studyService.listMyLectures(0, isSub, sortType)
                .compose(rxCache.transformer(cacheKey, StudyService.GetMyLectureListResponse.class, cacheStategy))
                .map(CacheDataUtil::getData).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(myLectures -> loadMyLectureList(requestInf, myLectures), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新学习圈收藏的讲座列表页码
     */
    private void loadMyLectureList(RequestInf requestInf, StudyService.GetMyLectureListResponse myLectures) throws Exception {
        skipCount = myLectures.skip;
        requestInf.loadSuccess(myLectures);
    }

    /**
     * 学习圈创建/管理的讲座列表
     */
    public void listMyOwnLectures(boolean isFromCache, int isSub, int sortType, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        String cacheKey = isSub == 1 ? "My_Study_Lectures" : "My_Sub_Lectures_Not_Sub";
        CacheStrategy cacheStategy = isFromCache ? CachePolicy.fromCache() : CachePolicy.fromRemote();
        // First page of the lectures created or managed by the user, at offset 0 and through the
        // cache; its skip feeds listMoreMyOwnLectures.
        requestInf.addDispose(studyService.listMyOwnLectures(0, isSub, sortType)
                .compose(rxCache.transformer(cacheKey, StudyService.GetMyLectureListResponse.class, cacheStategy))
                .map(CacheDataUtil::getData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(myLectures -> loadMyOwnLectureList(requestInf, myLectures), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新学习圈创建/管理的讲座列表页码
     */
    private void loadMyOwnLectureList(RequestInf requestInf, StudyService.GetMyLectureListResponse myLectures) throws Exception {
        skipCount = myLectures.skip;
        requestInf.loadSuccess(myLectures);
    }

    /**
     * 加载更多我收藏的讲座列表
     */
    public void listMoreMyLectures(int isSub, int sortType, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        // No cache here: later pages always come from the server, starting at skipCount.
        requestInf.addDispose(studyService.listMyLectures(skipCount, isSub, sortType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(myLectures -> loadMoreMyLectures(requestInf, myLectures), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新更多我收藏的讲座列表的页数
     */
    private void loadMoreMyLectures(RequestInf requestInf, StudyService.GetMyLectureListResponse myLectures) throws Exception {
        skipCount = myLectures.skip;
        requestInf.loadSuccess(myLectures);
    }

    /**
     * 加载更多我创建的讲座列表
     */
    public void listMoreMyOwnLectures(int isSub, int sortType, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        // Later pages of the user's own lectures come straight from the server at skipCount, with
        // the same isSub and sortType as the first page.
        requestInf.addDispose(studyService.listMyOwnLectures(skipCount, isSub, sortType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(myLectures -> loadMoreMyOwnLectures(requestInf, myLectures), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新更多我创建的讲座列表的页数
     */
    private void loadMoreMyOwnLectures(RequestInf requestInf, StudyService.GetMyLectureListResponse myLectures) throws Exception {
        skipCount = myLectures.skip;
        requestInf.loadSuccess(myLectures);
    }

    /**
     * 学习圈中我收藏的专辑列表
     */
    public void listMyAlbums(boolean isFromCache, int type, int isSubscribe, RequestInf<StudyService.GetAlbumListResponse> requestInf) {
        CacheStrategy cacheStrategy = isFromCache ? CachePolicy.fromCache() : CachePolicy.fromRemote();
        // Every type and isSubscribe value shares the single cache key "My_Sub_Album"; the first
        // page is requested at offset 0.
        requestInf.addDispose(studyService.listMyAlbums(0, type, isSubscribe).compose(rxCache.transformer("My_Sub_Album", StudyService.GetAlbumListResponse.class, cacheStrategy))
                .map(CacheDataUtil::getData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> loadMyAlbums(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新学习圈中我收藏的专辑列表的页数
     */
    private void loadMyAlbums(RequestInf requestInf, StudyService.GetAlbumListResponse response) throws Exception {
        skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * 加载更多我的专辑列表
     */
    public void listMoreMyAlbums(int type, int isSubscribe, RequestInf<StudyService.GetAlbumListResponse> requestInf) {
        // Later album pages come straight from the server at skipCount, without the cache.
        requestInf.addDispose(studyService.listMyAlbums(skipCount, type, isSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> loadMoreMyAlbums(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新我的专辑分页数
     */
    private void loadMoreMyAlbums(RequestInf requestInf, StudyService.GetAlbumListResponse response) throws Exception {
        skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * 加载我的圈子列表
     */
    public void listMyCircles(boolean isFromCache, RequestInf<StudyService.GetCircleListResponse> requestInf) {
        CacheStrategy cacheStrategy = isFromCache ? CachePolicy.fromCache() : CachePolicy.fromRemote();
        // The circle list starts at offset 0 under the cache key "My_Sub_Circles"; its skip feeds
        // listMoreMyCircles.
        requestInf.addDispose(studyService.listCircle(0).compose(rxCache.transformer("My_Sub_Circles", StudyService.GetCircleListResponse.class, cacheStrategy))
                .map(CacheDataUtil::getData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> loadCircleList(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 刷新我的圈子滚动的页数
     */
    private void loadCircleList(RequestInf requestInf, StudyService.GetCircleListResponse response) throws Exception {
        skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * 加载更多我的圈子列表
     */
    public void listMoreMyCircles(RequestInf<StudyService.GetCircleListResponse> requestInf) {
        // Continues the circle list from skipCount, without the cache.
        requestInf.addDispose(studyService.listCircle(skipCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> loadMoreMyCircles(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 刷新我的圈子列表的页码
     */
    private void loadMoreMyCircles(RequestInf requestInf, StudyService.GetCircleListResponse response) throws Exception {
        skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * 我的学习圈详情
     */
    public void getMyStudyDetail(boolean isFromCache, RequestInf<StudyService.GetMineStudyResponse> requestInf) {
        // Resets the shared cursor to 0 before the request, so even a failed load leaves later
        // "more" calls starting from the beginning; a successful reply then sets the cursor to its
        // own skip.
        skipCount = 0;
        CacheStrategy cacheStrategy = isFromCache ? CachePolicy.fromCache() : CachePolicy.fromRemote();
        // Cached under "My_STUDY_Data"; this is the only request here that builds its ErrorAction
        // with true.
        requestInf.addDispose(studyService.getStudyDetail().compose(rxCache.transformer("My_STUDY_Data", StudyService.GetMineStudyResponse.class, cacheStrategy))
                .map(CacheDataUtil::getData)
                .map(response -> {
                    // 按日期分组并生成标签
                    List<StudyRecordView> list = response.list;
                    // Copies each record's date into group so the list can be sectioned by day,
                    // then builds tags; this map runs after the cache step, so records read from
                    // the cache get the same treatment.
                    if (list != null) {
                        for (StudyRecordView view : list) {
                            view.group = view.date;
                            view.buildTags();
                        }
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> loadMyStudyDetail(requestInf, response), new ErrorAction(context, true) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 刷新我的学习圈详情的页码
     */
    private void loadMyStudyDetail(RequestInf requestInf, StudyService.GetMineStudyResponse response) throws Exception {
        skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * 加载更多的记录(最近浏览/我收藏) [学习圈]
     */
    public void listMoreRecords(RequestInf<PageResponse<StudyRecordView>> requestInf) {
        // Next page of the records shown with the study detail, starting at skipCount; records are
        // grouped by date the same way getMyStudyDetail groups them.
        requestInf.addDispose(studyService.moreRecords(skipCount).map(response -> {
                    // 按日期分组并生成标签
                    List<StudyRecordView> list = response.list;
                    if (list != null) {
                        for (StudyRecordView view : list) {
                            view.group = view.date;
                            view.buildTags();
                        }
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> loadMoreRecords(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 刷新学习圈的页码
     */
    private void loadMoreRecords(RequestInf filterRequestInf, PageResponse moreRecords) throws Exception {
        skipCount = moreRecords.skip;
        filterRequestInf.loadSuccess(moreRecords);
    }

    /**
     * 删除记录(最近浏览/我收藏) [学习圈]
     */
    public void removeRecord(boolean isCleared, String studyId, RequestInf<ResponseBody> requestInf) {
        // isCleared true removes a browsing-history entry and false cancels a favorite; neither
        // path changes skipCount.
        Observable<ResponseBody> observable = isCleared
                ? studyService.removeHistoryBrowsedRecord(studyId)
                : studyService.cancelFav(studyId);

        requestInf.addDispose(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    /**
     * 清空最近浏览的记录
     */
    public void clearHistoryBrowsedRecord(int isStudy, RequestInf<ResponseBody> requestInf) {
        // Clears the browsing records for the given isStudy value, and the raw ResponseBody goes
        // straight to loadSuccess.
        requestInf.addDispose(studyService.clearBrowsedRecords(isStudy)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                }));

    }

    /**
     * 搜索学习记录
     */
    public void searchStudyRecords(String keyword, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        // Sends skipCount as the offset along with the keyword, so a new keyword starts at 0 only
        // when the cursor is already 0.
        requestInf.addDispose(studyService.searchStudyRecords(keyword, skipCount).map(response -> {
                    // 为每条记录生成标签
                    List<StudyRecordView> list = response.list;
                    if (list != null) {
                        for (StudyRecordView view : list) {
                            view.buildTags();
                        }
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> loadSearchResults(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * 更新搜索结果的页码
     */
    private void loadSearchResults(RequestInf filterRequestInf, PageResponse searchResults) throws Exception {
        // Cursor update comes before delivery, as in loadFavs.
        skipCount = searchResults.skip;
        filterRequestInf.loadSuccess(searchResults);
    }

}
