/*
 * Declares the Retrofit endpoints for topics and their posts: an aggregate feed with banners,
 * topic and post details, skip-based paging, posting, commenting, liking, favoriting, deleting,
 * and a two-option vote. Detail responses carry their first page inline with skip and hasMore, so
 * a screen can continue with listMorePost or listMoreReplies. Vote is both the reply of vote() and
 * a field of GetTopicDetailResponse, and it computes the display split between its two options.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.topic.Option;
import la.xinghui.hailuo.entity.ui.topic.TopicBannerView;
import la.xinghui.hailuo.entity.ui.topic.TopicDetailView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopicService {

    @GET("topic/detail")
    Observable<GetTopicDetailResponse> getTopicDetail(@Query("topicId") String topicId);

    /**
     * Holds banners plus the first posts, with skip and hasMore for continuing through
     * listMoreAggregate. count is 0 unless the reply sets it.
     */
    class GetAggregateResponse {
        public List<TopicBannerView> banners;
        public List<TopicPostListView> list;
        public long ts;
        public int skip;
        public int count = 0;
        public boolean hasMore;
    }

    class FavResponse {
        public boolean isFav;
    }

    /**
     * hasMore and isFav stay false when the reply omits them.
     */
    class GetTopicDetailResponse {
        public TopicDetailView detail;
        public Vote vote;
        public List<TopicPostListView> posts;
        public int skip;
        public boolean hasMore = false;
        public boolean isFav = false;
    }

    class GetPostListResponse extends PageResponse<TopicPostListView> {
    }

    class PostResponse {
        public TopicPostListView detail;
    }

    /**
     * sel is -1 unless the reply sets it. Both percentage methods read options 0 and 1, so the
     * list must hold at least two entries: fewer throws IndexOutOfBoundsException, and a null list
     * throws NullPointerException.
     */
    class Vote {
        public List<Option> options;
        public int sel = -1;

        /**
         * Rounds the first option's share to a whole percent. With counts 1 and 2 the share is
         * 33.33, which rounds to 33. With no votes it returns 0 instead of dividing by zero.
         */
        public int getLeftPercent() {
            int left = options.get(0).count;
            int right = options.get(1).count;
            int sum = left + right;
            if (sum == 0) {
                return 0;
            }
            // The 100F makes this a float division. With integer math, 2*100/3 would truncate to
            // 66 instead of rounding to 67.
            float d = left * 100F / sum;
            return Math.round(d);
        }

        /**
         * Returns 100 minus the rounded left share, so the two always sum to 100 when there are
         * votes; for counts 1 and 2 it returns 67. With no votes both sides are 0.
         */
        public int getRightPercent() {
            int left = options.get(0).count;
            int right = options.get(1).count;
            int sum = left + right;
            return sum == 0 ? 0 : 100 - getLeftPercent();
        }
    }

    class GetPostDetailResponse {
        public TopicPostView detail;
        public List<TopicPostReplyView> comments;
        public int skip;
        public boolean hasMore = false;
        public boolean isFav = false;
    }

    class GetCommentListResponse extends PageResponse<TopicPostReplyView> {
    }

    class CommentResponse {
        public TopicPostReplyView comment;
    }

    @GET("topic/aggregate/detail")
    Observable<GetAggregateResponse> listAggregate(@Query("ts") long currentTimeInMillisecond);

    /**
     * The reply is an updated Vote, the same type held in GetTopicDetailResponse.
     */
    @FormUrlEncoded
    @POST("topic/vote")
    Observable<Vote> vote(@Field("topicId") String topicId, @Field("sel") int sel);

    @GET("topic/post/detail")
    Observable<GetPostDetailResponse> getPostDetail(@Query("postId") String postId);

    @GET("topic/post/more")
    Observable<GetPostListResponse> listMorePost(@Query("topicId") String topicId, @Query("skip") int skip);

    @GET("topic/aggregate/more")
    Observable<PageResponse<TopicPostListView>> listMoreAggregate(@Query("skip") int skip);

    @POST("topic/post")
    Observable<PostResponse> addPost(@Body MultipartBody requestBody);

    @FormUrlEncoded
    @POST("topic/post/like")
    Observable<ResponseBody> like(@Field("postId") String postId);

    /**
     * Each map entry becomes a form field, and Retrofit throws on a null key or value, so callers
     * should leave out missing fields rather than map them to null.
     */
    @FormUrlEncoded
    @POST("topic/post/comment")
    Observable<CommentResponse> replyComment(@FieldMap Map<String, String> body);

    /**
     * skip is the number of comments already loaded, continuing after the first page in
     * GetPostDetailResponse.
     */
    @GET("topic/post/comment/more")
    Observable<GetCommentListResponse> listMoreReplies(@Query("postId") String postId, @Query("skip") int skip);

    @FormUrlEncoded
    @POST("topic/fav")
    Observable<ResponseBody> favTopic(@Field("topicId") String topicId);

    @FormUrlEncoded
    @POST("topic/post/comment/delete")
    Observable<ResponseBody> deleteComment(@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("topic/post/delete")
    Observable<ResponseBody> deletePost(@Field("postId") String postId);

}
