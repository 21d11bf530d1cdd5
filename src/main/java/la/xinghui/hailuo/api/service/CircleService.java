/*
 * Declares Retrofit endpoints for circles: circle detail, paged posts, members and questions, post
 * and comment actions, answers, notice settings and search. Unlike the lecture services, these
 * paths are relative and are joined to the client's base URL. Read calls are GETs with query
 * parameters. Simple actions are form POSTs. Anything carrying user content goes as a caller-built
 * multipart body. Each call returns an RxJava Observable that sends the request only when
 * subscribed.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.response.DeleteQuestionResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.QuestionResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.CommentResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMembersResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMorePostResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMoreReplyResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.NoticeSettingResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.PostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingForm;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paged calls take a skip int that is always sent, for example skip=0, and the result type of each
 * call differs by list kind.
 */
public interface CircleService {

    //    获取圈子详情
    @GET("circle/detail")
    Observable<GetCircleDetailResponse> detail(@Query("circleId") String circleId,
                                               @Query("ts") long timestamp);

    //    获取更多帖子
    @GET("circle/post/more")
    Observable<GetMorePostResponse> more(@Query("circleId") String circleId,
                                         @Query("skip") int skip);

    //获取成员列表
    @GET("circle/members")
    Observable<GetMembersResponse> members(@Query("circleId") String circleId,
                                           @Query("skip") int skip);

    //查询圈子问题
    @GET("circle/questions")
    Observable<GetQuestionsResponse> questions(@Query("circleId") String circleId,
                                               @Query("reply") boolean reply,
                                               @Query("skip") int skip);

    //    特定圈子下的所有问题
    @GET("circle/answer/list")
    Observable<GetQuestionsResponse> listAllQuestions(@Query("circleId") String circleId,
                                                      @Query("skip") int skip);

    //    获取帖子详情
    @GET("circle/post/detail")
    Observable<GetPostDetailResponse> postDetail(@Query("postId") String postId);

    //    删除帖子
    @FormUrlEncoded
    @POST("circle/post/delete")
    Observable<ResponseBody> deletePost(@Field("postId") String postId);

    //    删除评论
    @FormUrlEncoded
    @POST("circle/reply/delete")
    Observable<ResponseBody> deleteComment(@Field("postId") String postId,
                                           @Field("commentId") String commentId);

    //     查询更多评论
    @GET("circle/comment/more")
    Observable<GetMoreReplyResponse> moreComments(@Query("postId") String postId,
                                                  @Query("skip") int skip);

    //    提问
    @POST("circle/question/add")
    Observable<QuestionResponse> question(@Body MultipartBody body);

    //    删除提问
    @FormUrlEncoded
    @POST("circle/question/delete")
    Observable<DeleteQuestionResponse> deleteQuestion(@Field("postId") String postId);

    //    回复
    @FormUrlEncoded
    @POST("circle/reply/add")
    Observable<CommentResponse> reply(@FieldMap Map<String, String> params);

    //    点赞
    @FormUrlEncoded
    @POST("circle/post/like")
    Observable<ResponseBody> likePost(@Field("postId") String postId);

    //    解答提问
    @POST("circle/answer/add")
    Observable<PostResponse> answer(@Body MultipartBody body);
    //    消息免打扰设置
    @POST("circle/settings/notice")
    Observable<NoticeSettingResponse> noticeSetting(@Body CircleSettingForm circleSettingForm);
    //    删除解答
    @FormUrlEncoded
    @POST("circle/answer/delete")
    Observable<ResponseBody> deleteAnswer(@Field("postId")String postId,
                                          @Field("answerId")String answerId);

    /**
     * post, editAnswer and editPost, like question and answer above, take one MultipartBody, so
     * every id and content part must already be in that body; Retrofit adds nothing to it.
     */
    @POST("circle/post/add")
    Observable<PostResponse> post(@Body MultipartBody body);

    @POST("circle/answer/edit")
    Observable<PostResponse> editAnswer(@Body MultipartBody body);

    @POST("circle/post/edit")
    Observable<PostResponse> editPost(@Body MultipartBody body);

    /**
     * Sends circleId, term and skip as query values; a null term is left out of the URL by
     * Retrofit rather than sent as text.
     */
    @GET("circle/search")
    Observable<PageResponse<CircleSearchView>> search(@Query("circleId") String circleId,
                                                      @Query("term") String term,
                                                      @Query("skip") int skip);

}
