/*
 * Declares Retrofit endpoints for a user's own lectures: created and viewed record lists, entering
 * a room by code or password, registration, the right to create and creation itself, config and
 * limit edits, PDF upload setup, sharing, and app log upload. Each path is an absolute URL that
 * Retrofit uses as given. Calls return RxJava Observables that send the request only on
 * subscription. The entry steps getLectureStatus, enterRoom, fillRegistration and enterPassword
 * share EnterRoomResponse, so every step in the entry flow replies with the same shape.
 */
package la.xinghui.hailuo.api.service;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.alive.GetLectureSettingsResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.response.lecture.FinishResponse;
import la.xinghui.hailuo.entity.response.lecture.GetLectureLimitResponse;
import la.xinghui.hailuo.entity.response.lecture.InitResponse;
import la.xinghui.hailuo.entity.response.lecture.LectureResponse;
import la.xinghui.hailuo.entity.response.lecture.PreCreateResponse;
import la.xinghui.hailuo.entity.response.lecture.ShareResponse;
import la.xinghui.hailuo.entity.ui.lecture.LectureRecordView;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookrService {

    /**
     * Both record lists always send skip and limit, because they are primitives; for example, skip
     * 0 and limit 20 add skip=0&limit=20 to the query.
     */
    @GET("https://api.example/api/app/4.0/lecture/records/create/list")
    Observable<PageResponse<LectureRecordView>> createdList(@Query("skip")int skip,@Query("limit")int limit );

    @GET("https://api.example/api/app/4.0/lecture/records/view/list")
    Observable<PageResponse<LectureRecordView>> viewList(@Query("skip")int skip,@Query("limit")int limit );

    @GET("https://api.example/api/app/4.0/lecture/status")
    Observable<EnterRoomResponse> getLectureStatus( @Query("lectureId") String lectureId);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/enter")
    Observable<EnterRoomResponse> enterRoom(@Field("code") String code);

    /**
     * Each map entry becomes a form field, and Retrofit throws IllegalArgumentException before
     * sending if the map, or any key or value in it, is null.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/info")
    Observable<EnterRoomResponse> fillRegistration(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/password")
    Observable<EnterRoomResponse> enterPassword(@Field("lectureId") String lectureId,
                                                @Field("password") String password);

    /**
     * playback is sent as an int form field, not as a boolean; editLecturePlayback below uses the
     * same int form.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/end")
    Observable<ResponseBody> endLecture(@Field("lectureId")String lectureId,
                                        @Field("playback")int playback);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/permission/submit")
    Observable<PreCreateResponse> applyCreateAuthority(@FieldMap Map<String,String> params);

    /**
     * Takes no parameters and returns the same PreCreateResponse as applyCreateAuthority, so a
     * check and an application are read the same way.
     */
    @GET("https://api.example/api/app/4.0/lecture/create/check")
    Observable<PreCreateResponse> checkCanCreate();

    /**
     * As with the other FieldMap calls here, only what the caller puts in the map is sent, and a
     * null key or value makes Retrofit throw before the request goes out.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/create")
    Observable<GetLectureSettingsResponse> createLecture(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/delete")
    Observable<ResponseBody> deleteLecture(@Field("lectureId") String lectureId);

    @GET("https://api.example/api/app/4.0/lecture/pdf/init")
    Observable<InitResponse> pdfInitView();

    /**
     * Returns the same InitResponse type as pdfInitView, but keyed to an existing pdfId;
     * checkPdfUploaded below takes that same pdfId.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/pdf/refresh")
    Observable<InitResponse> refreshPdfUploadInfo( @Field("pdfId") String pdfId);

    @GET("https://api.example/api/app/4.0/lecture/pdf/finish")
    Observable<FinishResponse> checkPdfUploaded(@Query("pdfId")String pdfId);

    @GET("https://api.example/api/app/4.0/lecture/config/detail")
    Observable<GetLectureSettingsResponse> lectureConfigDetail(@Query("lectureId") String lectureId);

    @GET("https://api.example/api/app/4.0/lecture/limit/detail")
    Observable<GetLectureLimitResponse> limitDetail(@Query("lectureId")String lectureId);

    /**
     * updateLecture and updateLectureLimit carry no lectureId parameter of their own, so the map
     * must hold it for the server to know which lecture to edit.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/config/edit")
    Observable<GetLectureSettingsResponse> updateLecture(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/limit/edit")
    Observable<GetLectureLimitResponse> updateLectureLimit(@FieldMap Map<String, String> params);

    /**
     * The name, start, password and playback edits each send one form field next to lectureId, and
     * all return LectureResponse.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/name/edit")
    Observable<LectureResponse> editLectureName(@Field("lectureId") String lectureId,
                                                @Field("name") String name);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/start/edit")
    Observable<LectureResponse> editLectureTime(@Field("lectureId") String lectureId,
                                                @Field("start") String start);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/password/edit")
    Observable<LectureResponse> editLecturePassword(@Field("lectureId") String lectureId,
                                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/playback/edit")
    Observable<LectureResponse> editLecturePlayback(@Field("lectureId") String lectureId,
                                                    @Field("playback") int playback);

    /**
     * Not form-encoded: the caller builds the whole multipart body, including any lectureId part,
     * because the method takes no other parameter.
     */
    @POST("https://api.example/api/app/4.0/lecture/poster/edit")
    Observable<LectureResponse> editLecturePoster(@Body MultipartBody body);

    @GET("https://api.example/api/app/4.0/lecture/share/detail")
    Observable<ShareResponse> shareDetail(@Query("lectureId") String lectureId);

    /**
     * The AppLogForm is serialized as the request body by the client's converter, with no form
     * encoding.
     */
    @POST("https://api.example/api/app/4.0/log/upload")
    Observable<ResponseBody> uploadAppLog(@Body AppLogForm form);


    /**
     * Both fields are public and serialized by name. files is a list of strings and data holds
     * arbitrary JSON, so the caller alone sets its shape.
     */
    class AppLogForm {
        public List<String> files;
        public JsonElement data;
    }
}
