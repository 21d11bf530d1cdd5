/*
 * Declares the Retrofit endpoints for posts: creating posts, comments and replies as multipart
 * bodies, paging posts, replies and @-mentionable members by skip offset, liking and removing
 * items, and voting. Every path is relative, so each resolves against the base URL of the Retrofit
 * instance. The like and remove calls return a raw ResponseBody, so callers learn only whether the
 * request succeeded. Some method names match TopicService, but they target different paths and
 * response types.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.response.post.topic.GetTopicDetailResponse;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostService {

    /**
     * The caller builds the whole MultipartBody, including its parts and boundary, and Retrofit
     * sends it as-is with its multipart content type.
     */
    @POST("post/add")
    Observable<GetPostDetailResponse> addPost(@Body MultipartBody requestBody);

    @GET("topic/new/detail")
    Observable<GetTopicDetailResponse> getTopicDetail(@Query("topicId") String topicId);

    /**
     * t selects the sort order, and skip is the number of posts already loaded.
     */
    @GET("topic/new/posts")
    Observable<PageResponse<PostListView>> listMorePost(@Query("topicId") String topicId, @Query("t") int sortType, @Query("skip") int skip);

    @GET("post/detail")
    Observable<GetPostDetailResponse> getPostDetail(@Query("postId") String postId, @Query("fromList") boolean fromList);

    @FormUrlEncoded
    @POST("post/remove")
    Observable<ResponseBody> deletePost(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("post/like")
    Observable<ResponseBody> like(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("post/comment/like")
    Observable<ResponseBody> likeComment(@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("post/comment/remove")
    Observable<ResponseBody> deleteComment(@Field("commentId") String commentId);

    /**
     * A reply is identified by both its comment id and its reply id, so both fields must be sent.
     */
    @FormUrlEncoded
    @POST("post/reply/like")
    Observable<ResponseBody> likeReplyComment(@Field("commentId") String commentId, @Field("replyId") String replyId);

    /**
     * Like addPost and addComment, the caller assembles the full multipart body.
     */
    @POST("post/reply/add")
    Observable<GetReplyResponse> replyComment(@Body MultipartBody requestBody);

    @FormUrlEncoded
    @POST("post/reply/remove")
    Observable<ResponseBody> deleteReplyComment(@Field("commentId") String commentId, @Field("replyId") String replyId);

    @GET("post/comment/more")
    Observable<PageResponse<CommentView>> listMoreReplies(@Query("postId") String postId, @Query("skip") int skip);

    /**
     * term filters the candidates, postType and refKey narrow the scope, and skip pages through
     * the results.
     */
    @GET("post/at/members")
    Observable<PageResponse<AtMember>> listAtMembers(@Query("postType") String postType, @Query("refKey") String refKey, @Query("term") String term, @Query("skip") int skip);

    @POST("post/comment/add")
    Observable<GetCommentResponse> addComment(@Body MultipartBody requestBody);

    /**
     * The converter serializes the VoteForm as the request body.
     */
    @POST("post/vote")
    Observable<VoteResponse> vote(@Body VoteForm voteForm);

}
