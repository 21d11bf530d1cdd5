/*
 * Declares Retrofit endpoints for a college class: class, study plan, course and chapter details,
 * exams, check-in, and a message board. Paths are relative to the client's base URL. Most reads
 * key on classId, and chapter, course and message ids narrow them further. Writes use form fields,
 * a FieldMap, a JSON body or a multipart body, and each call returns an RxJava Observable that
 * sends the request on subscription.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.response.college.ExamAnswerResponse;
import la.xinghui.hailuo.entity.response.college.GetCheckInResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeChapterDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeStudyPlanResponse;
import la.xinghui.hailuo.entity.response.college.GetCourseDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetExamQuestionResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.response.college.ReplyMsgResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerItem;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollegeService {
    /**
     * Unlike the later calls, only classId is sent here; getChapterDetail below is the one read
     * that takes no classId.
     */
    @GET("college/detail")
    Observable<GetCollegeDetailResponse> getCollegeDetail(@Query("classId") String classId);

    @GET("college/study/plan/detail")
    Observable<GetCollegeStudyPlanResponse>  getStudyPlanDetail(@Query("classId") String classId);

    @GET("college/course/detail")
    Observable<GetCourseDetailResponse> courseDetail(@Query("classId") String classId,
                                                     @Query("courseId") String courseId);

    @GET("college/chapter/detail")
    Observable<GetCollegeChapterDetailResponse> getChapterDetail(@Query("chapterId") String chapterId);

    @GET("college/exam/detail")
    Observable<GetExamQuestionResponse> getExamDetail(@Query("classId") String classId,
                                                      @Query("chapterId") String chapterId);

    @GET("college/event/check/in/detail")
    Observable<GetCheckInResponse> getCheckinInfo(@Query("classId") String classId);

    @FormUrlEncoded
    @POST("college/event/check/in")
    Observable<ResponseBody> checkIn(@Field("classId") String classId);

    /**
     * Each entry of the map becomes a form field, and Retrofit throws IllegalArgumentException if
     * the map holds a null key or value.
     */
    @FormUrlEncoded
    @POST("college/study/plan/save")
    Observable<ResponseBody> saveStudyPlan(@FieldMap Map<String, String> map);

    /**
     * The AnswerForm is serialized as the request body by the client's converter instead of as
     * form fields, so its list of answers can be nested.
     */
    @POST("college/exam/answer")
    Observable<ExamAnswerResponse> submitAnswer(@Body AnswerForm answerForm);

    @GET("college/msg/board/list")
    Observable<GetMsgBoardResponse> listBoardMsgs(@Query("classId") String classId,
                                                  @Query("skip") int skip);

    /**
     * The caller builds the whole multipart body, including classId, because the method has no
     * other parameter.
     */
    @POST("college/msg/board/post")
    Observable<GetMsgDetailResponse> addBoardMsg(@Body MultipartBody body);

    @GET("college/msg/board/detail")
    Observable<GetMsgDetailResponse> getBoardMsgDetail(@Query("classId") String classId,
                                                       @Query("msgId") String msgId);

    /**
     * classId and msgId must match the ones passed to getBoardMsgDetail for the same message.
     */
    @FormUrlEncoded
    @POST("college/msg/board/reply")
    Observable<ReplyMsgResponse> addBoardMsgReply(@Field("classId") String classId,
                                                 @Field("msgId") String msgId,
                                                 @Field("content") String content);

    /**
     * Groups one exam submission: the class and chapter, plus every AnswerItem given, serialized
     * by field name.
     */
    class AnswerForm {
        public String classId;
        public String chapterId;
        public List<AnswerItem> answers;
    }

}
