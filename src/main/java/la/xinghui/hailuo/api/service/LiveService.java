/*
 * Declares the Retrofit endpoints for live sessions: status and detail lookups, message history
 * and transient message lists, RTC room detail and token, likes and transient message removal.
 * Each returns an RxJava Observable; both message-list calls reuse
 * LectureService.GetMsgRecordListResponse, so lecture and live histories share one paged shape.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.rtc.GetRTCDetailResponse;
import la.xinghui.hailuo.entity.response.rtc.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveService {
    class GetLiveStatusResponse {
        /**
         * isOnline starts false and the other fields start null.
         */
        public boolean isOnline = false;
        public String address;
        public LiveStatus status;
        public String statusDesc;
    }

    @GET("live/check/status")
    Observable<GetLiveStatusResponse> checkStatus(@Query("liveId") String liveId);

    class GetLiveDetailResponse {
        public LiveDetailView detail;
    }

    @GET("live/detail")
    Observable<GetLiveDetailResponse> liveDetail(@Query("liveId") String liveId);

    /**
     * 直播消息相关接口
     */
    @GET("live/msg/list")
    Observable<LectureService.GetMsgRecordListResponse> getMsgList(@Query("convId") String conversationId, @Query("ts") long timestamp, @Query("maxCount") int maxCount);

    @GET("live/rtc/detail")
    Observable<GetRTCDetailResponse> liveRtcDetail(@Query("liveId") String liveId);

    @GET("live/rtc/token")
    Observable<GetRoomTokenResponse> rtcRoomToken(@Query("liveId") String liveId);

    /**
     * Takes the same three parameters as getMsgList but reads from the transient list path.
     */
    @GET("live/msg/list/transient")
    Observable<LectureService.GetMsgRecordListResponse> listTransient(@Query("convId") String conversationId, @Query("ts") long timestamp, @Query("maxCount") int maxCount);

    /**
     * Posts to the same lecture/like path as LectureService.likeLiveLecture, but the lectureId
     * argument goes out as the liveId field.
     */
    @FormUrlEncoded
    @POST("lecture/like")
    Observable<ResponseBody> likeLiveLecture(@Field("liveId") String lectureId, @Field("num") int count);

    @FormUrlEncoded
    @POST("live/msg/transient/remove")
    Observable<ResponseBody> removeTransient(@Field("msgId") String messageId);

}
