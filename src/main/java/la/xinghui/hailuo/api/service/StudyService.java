/*
 * Declares the Retrofit calls behind a user's study area: the study home, lecture, album and topic
 * lists, circles, browse history and favorites, plus removing and clearing records. Lists page by
 * a skip count, and the lecture, album and topic lists also take isBuy and sort, with values
 * supplied by the constants below. Several response types are empty PageResponse subclasses that
 * only fix the item type.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.study.AlbumSubView;
import la.xinghui.hailuo.entity.ui.study.ChartRecordView;
import la.xinghui.hailuo.entity.ui.study.CircleView;
import la.xinghui.hailuo.entity.ui.study.EBookSubView;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StudyService {
    /**
     * Values for the isBuy and sort query parameters. Interface fields are implicitly public
     * static final.
     */
    int IS_BUY = 1;
    int SORT_LATEST_ADDED = 1;
    int SORT_LATEST_STUDY = 2;

    @GET("mine/study/home")
    Observable<GetMineStudyResponse> getStudyDetail();
    @GET("study/mine/lecture/list")
    Observable<GetMyLectureListResponse> listMyLectures(@Query("skip") int skip, @Query("isBuy") int isBuy, @Query("sort") int sort);

    /**
     * Takes the same parameters and returns the same type as listMyLectures, but uses a different
     * path.
     */
    @GET("study/mine/lecture/third/list")
    Observable<GetMyLectureListResponse> listMyOwnLectures(@Query("skip") int skip, @Query("isBuy") int isBuy, @Query("sort") int sort);

    @GET("study/mine/album/list")
    Observable<GetAlbumListResponse> listMyAlbums(@Query("skip") int skip, @Query("isBuy") int isBuy, @Query("sort") int sort);

    /**
     * Reuses the series response type declared in LectureService.
     */
    @GET("study/mine/topic/list")
    Observable<LectureService.GetSeriesResponse> listLectureTopic(@Query("skip") int skip, @Query("isBuy") int isBuy, @Query("sort") int sort);

    @GET("subscribe/circle/list")
    Observable<GetCircleListResponse> listCircle(@Query("skip") int skip);

    /**
     * t filters the history by type; listFavs takes the same pair of parameters.
     */
    @GET("user/view/list")
    Observable<PageResponse<StudyRecordView>> listRecentStudyRecords(@Query("t") int type, @Query("skip") int skip);

    @GET("user/fav/list")
    Observable<PageResponse<StudyRecordView>> listFavs(@Query("t") int type, @Query("skip") int skip);

    @FormUrlEncoded
    @POST("user/view/remove")
    Observable<ResponseBody> removeHistoryBrowsedRecord(@Field("id") String recordId);

    @FormUrlEncoded
    @POST("user/fav/cancel")
    Observable<ResponseBody> cancelFav(@Field("id") String favId);

    @GET("mine/study/records/search")
    Observable<PageResponse<StudyRecordView>> searchStudyRecords(@Query("term") String keyword, @Query("skip") int skip);

    @GET("mine/study/records/more")
    Observable<PageResponse<StudyRecordView>> moreRecords(@Query("skip") int skip);

    /**
     * The type is sent as the form field named type, while the list calls use the query name t.
     */
    @FormUrlEncoded
    @POST("user/view/clear")
    Observable<ResponseBody> clearBrowsedRecords(@Field("type") int type);

    /**
     * The subclass keeps AlbumSubView in its generic superclass, where reflection-based converters
     * can read it; the other empty subclasses rely on the same effect.
     */
    class GetAlbumListResponse extends PageResponse<AlbumSubView> {
    }

    class GetEBookListResponse extends PageResponse<EBookSubView> {
    }

    class GetCircleListResponse extends PageResponse<CircleView> {
    }

    class FavResponse {
        public String favId;
    }

    /**
     * Adds chart records next to the paged study records.
     */
    class GetMineStudyResponse extends PageResponse<StudyRecordView> {
        public List<ChartRecordView> chartRecords;
    }

    /**
     * Adds a userId next to the page of lectures.
     */
    class GetMyLectureListResponse extends PageResponse<LectureHomeView> {
        public String userId;
    }
}
