/*
 * Declares Retrofit endpoints for a live lecture: detail and intro, speakers and teacher roles,
 * the room token, start, pause and stop, material and PPT switching, Q&A, and playback settings.
 * Each annotation holds an absolute URL, which Retrofit uses as given instead of joining it to the
 * client's base URL. Every method returns an RxJava Observable that sends its HTTP request only
 * when subscribed. It emits the body parsed into the declared type, or a raw ResponseBody where
 * the caller needs only success. The interface holds no state, and any order between calls is kept
 * by callers and the server.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.response.InitPdfResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.alive.AnswerResponse;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetIntroResponse;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialResponse;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.response.alive.GetPdfDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetRecentPPTResponse;
import la.xinghui.hailuo.entity.response.alive.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.response.alive.GetTeachersResponse;
import la.xinghui.hailuo.entity.response.alive.GetUserInfoResponse;
import la.xinghui.hailuo.entity.response.alive.MaterialUrlResponse;
import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods marked FormUrlEncoded send their Field parameters as a form-encoded POST body, which
 * Retrofit requires before Field can be used; GET methods put their Query parameters in the URL
 * instead. Retrofit leaves out a String Field or Query whose value is null, so a null id reaches
 * the server as a missing parameter. Primitive arguments are always sent as text, for example
 * getMsgList with ts 0, reverse false and maxCount 20 adds ts=0&reverse=false&maxCount=20 to the
 * query.
 */
public interface ALectureService {

    //     生成文件编号
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/material/code/gen")
    Observable<InitPdfResponse> genPptManagementCode(@Field("lectureId") String lectureId);

    /**
     * Takes only the lectureId, with no timestamp or paging argument, so each subscription repeats
     * the full request and returns a fresh GetDetailResponse.
     */
    @GET("https://api.example/api/app/4.0/lecture/detail")
    Observable<GetDetailResponse> lectureDetail(@Query("lectureId") String lectureId);

    //     获取当前发言人信息
    @GET("https://api.example/api/app/4.0/lecture/user/info")
    Observable<GetUserInfoResponse> getUserInfo(@Query("lectureId") String lectureId,
                                                @Query("agoraId") int agoraId);

    //    老师点赞
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/like")
    Observable<ResponseBody> likeLecture(@Field("lectureId") String lectureId, @Field("num") int num);

    //    获取教师列表
    @GET("https://api.example/api/app/4.0/lecture/teacher/list")
    Observable<GetTeachersResponse> listTeachers(@Query("lectureId") String lectureId);

    //    获取成员列表
    @GET("https://api.example/api/app/4.0/lecture/member/list")
    Observable<GetMemberResponse> listMembers(@Query("lectureId") String lectureId,
                                              @Query("term") String term,
                                              @Query("skip") int skip);

    //     邀请成员成为讲师
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/invite/confirm")
    Observable<ResponseBody> setToTeacher(@Field("lectureId") String lectureId,
                                          @Field("userId") String userId);

    //    取消作为讲师
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/invite/cancel")
    Observable<ResponseBody> cancelTeacher(@Field("lectureId") String lectureId,
                                           @Field("userId") String userId);

    //    老师获取推流码
    @GET("https://api.example/api/app/4.0/lecture/room/token")
    Observable<GetRoomTokenResponse> getRoomToken(@Query("lectureId") String lectureId);

    //老师知道特殊信道开启
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/known")
    Observable<ResponseBody> knowRtcLine(@Field("lectureId") String lectureId);

    //老师获取互动信息列表
    @GET("https://api.example/api/app/4.0/lecture/msg/list")
    Observable<LectureService.GetMsgRecordListResponse> getMsgList(@Query("lectureId") String lectureId,
                                                    @Query("ts") long ts,
                                                    @Query("reverse") boolean reverse,
                                                    @Query("maxCount") int maxCount);

    //     开始直播
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/start")
    Observable<GetMaterialDetailResponse> startLecture(@Field("lectureId") String lectureId,
                                                       @Field("pdfId") String pdfId,
                                                       @Field("materialId") String materialId);

    //     老师暂停
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/pause")
    Observable<ResponseBody> pauseLecture(@Field("lectureId") String lectureId,
                                          @Field("desc") String desc);

    //      设置暂停信息
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/pause/reason")
    Observable<ResponseBody> givePauseReason(@Field("lectureId") String lectureId,
                                             @Field("desc") String desc);

    //      结束演讲
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/stop")
    Observable<ResponseBody> endLecture(@Field("lectureId") String lectureId);

    //      设置特殊角色
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/speaker/set")
    Observable<ResponseBody> setSpeaker(@Field("lectureId") String lectureId,
                                        @Field("userId") String userId,
                                        @Field("pdfId") String pdfId,
                                        @Field("materialId") String materialId);

    //     获取pdf url
    @GET("https://api.example/api/app/4.0/lecture/material/url")
    Observable<MaterialUrlResponse> materialUrl(@Query("pdfId") String pdfId,
                                                @Query("refresh") boolean refresh);

    //     记录演讲ppt切换Url
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/ppt/record")
    Observable<ResponseBody> recordPptStamp(@Field("lectureId") String lectureId,
                                            @Field("pptId") String pptId);

    /**
     * Lists the PPT material for a lecture in one request with no paging argument. getPrePptStamps
     * and getCurrentPPTStamps below use the same path, the same lectureId query and the same
     * response type, so for a given lecture both send an identical request; the choice between
     * them changes nothing on the wire.
     */
    @GET("https://api.example/api/app/4.0/lecture/ppt/list")
    Observable<GetMaterialResponse> getPptsMaterial(@Query("lectureId") String lectureId);

    //     获取演讲前最新的ppt方案
    @GET("https://api.example/api/app/4.0/lecture/ppt/current")
    Observable<GetRecentPPTResponse> getPrePptStamps(@Query("lectureId") String lectureId);

    //     获取演讲中最新的ppt方案
    @GET("https://api.example/api/app/4.0/lecture/ppt/current")
    Observable<GetRecentPPTResponse> getCurrentPPTStamps(@Query("lectureId") String lectureId);

    //     查询pdf文件列表
    @GET("https://api.example/api/app/4.0/lecture/material/list/app")
    Observable<GetMaterialListAppResponse> getMaterialList(@Query("lectureId") String lectureId);

    //     切换为Ppt模式
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/material/switch/ppt")
    Observable<GetMaterialDetailResponse> switchPpt(@Field("lectureId") String lectureId,
                                                    @Field("pdfId") String pdfId,
                                                    @Field("materialId") String materialId);

    //    切换到批注Pdf模式
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/material/switch/app")
    Observable<GetMaterialDetailResponse> switchToDemo(@Field("lectureId") String lectureId,
                                                       @Field("pdfId") String pdfId,
                                                       @Field("materialId") String materialId);

    //     删除演讲文件
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/material/remove")
    Observable<ResponseBody> removeMaterial(@Field("pdfId") String pdfId);

    //    获取演讲的pdf详情
    @GET("https://api.example/api/app/4.0/lecture/pdf/detail")
    Observable<GetPdfDetailResponse> getPdfDetail(@Query("pdfId") String pdfId);

    //     获取演讲文件的信息
    @GET("https://api.example/api/app/4.0/lecture/material/detail")
    Observable<GetMaterialDetailResponse> getMaterialDetail(@Query("pdfId") String pdfId);

    /**
     * Uses the same lectureId as lectureDetail but calls a separate intro path and parses a
     * different type. The Q&A calls after it key on two ids: listQuestions and addQuestion take
     * the lectureId, while questionDetail, answerQuestion and deleteAnswer take a questionId.
     * deleteAnswer also needs the answerId of the reply being removed, so a caller must hold both
     * ids.
     */
    @GET("https://api.example/api/app/4.0/lecture/intro")
    Observable<GetIntroResponse> lectureInfo(@Query("lectureId") String lectureId);

    //获取所有问题
    @GET("https://api.example/api/app/4.0/lecture/qa/list")
    Observable<PageResponse<LectureQAListView>> listQuestions(@Query("lectureId") String lectureId,
                                                              @Query("skip") int skip);

    //提问问题
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/qa/add")
    Observable<GetLectureQADetailResponse> addQuestion(@Field("lectureId") String lectureId,
                                                       @Field("content") String content);

    //获取问答详情
    @GET("https://api.example/api/app/4.0/lecture/qa/detail")
    Observable<GetLectureQADetailResponse> questionDetail(@Query("questionId") String questionId);

    //回复问题
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/qa/answer")
    Observable<AnswerResponse> answerQuestion(@Field("questionId") String questionId,
                                              @Field("content") String content);

    //删除回复
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/qa/answer/delete")
    Observable<ResponseBody> deleteAnswer(@Field("questionId") String questionId,
                                          @Field("answerId") String answerId);

    /**
     * Reads the playback info for a lecture. getPlaybackConfigDetail and setPlaybackConfig below
     * read and write its settings through a separate config path.
     */
    @GET("https://api.example/api/app/4.0/lecture/playback/info")
    Observable<GetPlaybackResponse> getPlaybackResponse(@Query("lectureId") String lectureId);

    /**
     * Returns the same GetLecturePlaybackResponse type as setPlaybackConfig, so the result of a
     * save has the same shape as a fresh read and can update the same fields.
     */
    @GET("https://api.example/api/app/4.0/lecture/playback/config/detail")
    Observable<GetLecturePlaybackResponse> getPlaybackConfigDetail(@Query("lectureId") String lectureId);

    /**
     * Sends each map entry as its own form field, and no other parameter carries the lectureId, so
     * it must be in the map. For example, a map holding lectureId and one setting produces two
     * encoded fields. Retrofit throws IllegalArgumentException for a null map or for a null key or
     * value, and does so while building the request, before anything is sent.
     */
    @FormUrlEncoded
    @POST("https://api.example/api/app/4.0/lecture/playback/config")
    Observable<GetLecturePlaybackResponse> setPlaybackConfig(@FieldMap Map<String, String> params);

}
