/*
 * Wraps TopicService calls for topics, posts, comments and votes, running each through
 * RxUtils.io_main and giving the Disposable to the caller's RequestInf. The topicId, postId and
 * commentId fields choose what most calls act on, so callers set them before calling. The
 * inherited skipCount and hasMore form a single paging cursor: every list or detail response
 * overwrites them, and the listMore methods send skipCount back. A first page or detail must
 * therefore load before its listMore call. Aggregate listing also keeps a per-user timestamp in
 * AppPreferences between calls.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.api.service.TopicService.CommentResponse;
import la.xinghui.hailuo.api.service.TopicService.GetAggregateResponse;
import la.xinghui.hailuo.api.service.TopicService.GetCommentListResponse;
import la.xinghui.hailuo.api.service.TopicService.GetPostDetailResponse;
import la.xinghui.hailuo.api.service.TopicService.GetPostListResponse;
import la.xinghui.hailuo.api.service.TopicService.GetTopicDetailResponse;
import la.xinghui.hailuo.api.service.TopicService.PostResponse;
import la.xinghui.hailuo.api.service.TopicService.Vote;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.service.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TopicApiModel extends BaseModel {
    private TopicService topicService;
    public String topicId;
    public String postId;
    public String commentId;

    /**
     * Chains to the one-argument constructor first, so the service exists before topicId is set.
     */
    public TopicApiModel(Context context, String topicId) {
        this(context);
        this.topicId = topicId;
    }

    public TopicApiModel(Context context) {
        super(context);
        this.topicService = RestClient.getInstance().create(TopicService.class);
    }

    public void getTopicDetail(RequestInf<GetTopicDetailResponse> inf) {
        inf.addDispose(topicService.getTopicDetail(topicId).compose(RxUtils.io_main())
                .subscribe(response -> applyTopicDetail(inf, response), getNoToastErrorAction(context, inf)));
    }

    /**
     * Stores the cursor before calling loadSuccess, so a listMore call made from inside that
     * callback already sees the new skip.
     */
    private void applyTopicDetail(RequestInf<GetTopicDetailResponse> inf, GetTopicDetailResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        inf.loadSuccess(response);
    }

    public void listAggregatedTopics(RequestInf<GetAggregateResponse> inf) {
        // The saved timestamp is read when this method runs. The response's ts is stored in
        // doOnNext, before the result reaches the subscriber. A user's first call sends 0L, the
        // getLong default.
        inf.addDispose(topicService.listAggregate(getSavedTopicAggregatedTs())
                .doOnNext(response -> saveAggregatedTs(response))
                .compose(RxUtils.io_main())
                .subscribe(response -> applyAggregate(inf, response), getNoToastErrorAction(context, inf)));
    }

    private void applyAggregate(RequestInf<GetAggregateResponse> inf, GetAggregateResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        inf.loadSuccess(response);
    }

    /**
     * Only ts is persisted; skip and hasMore are set afterwards in applyAggregate.
     */
    private void saveAggregatedTs(GetAggregateResponse response) throws Exception {
        updateTopicAggregatedTs(response.ts);
    }

    /**
     * Read per current user under TOPIC_AGGREGATE_TS; it returns 0L when nothing has been stored
     * yet.
     */
    private long getSavedTopicAggregatedTs() {
        return AppPreferences.forCurrentUser(context).getLong(
                "TOPIC_AGGREGATE_TS", 0L);
    }

    private void updateTopicAggregatedTs(long ts) {
        AppPreferences.forCurrentUser(context).putLong("TOPIC_AGGREGATE_TS", ts);
    }

    /**
     * Resumes from whatever skipCount the last list or detail response in this instance left.
     * Because every list shares that one cursor, loading a different list in between changes where
     * this call resumes.
     */
    public void listMoreAggregatedTopics(RequestInf<PageResponse<TopicPostListView>> inf) {
        inf.addDispose(topicService.listMoreAggregate(skipCount).compose(RxUtils.io_main())
                .subscribe(response -> applyMoreAggregate(inf, response), getNoToastErrorAction(context, inf)));
    }

    /**
     * Example: a page answering skip 20 and hasMore false leaves skipCount at 20 and hasMore false
     * on this model for the next call.
     */
    private void applyMoreAggregate(RequestInf<PageResponse<TopicPostListView>> inf, PageResponse<TopicPostListView> response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        inf.loadSuccess(response);
    }

    /**
     * Pages posts of the current topicId, starting from the shared skipCount.
     */
    public void listMorePost(RequestInf<GetPostListResponse> inf) {
        inf.addDispose(topicService.listMorePost(topicId, skipCount).compose(RxUtils.io_main())
                .subscribe(response -> applyPostList(inf, response), getNoToastErrorAction(context, inf)));
    }

    /**
     * Replies are paged by the postId field, not topicId. The starting skip can come from
     * getPostDetail, which also writes skipCount.
     */
    public void listMoreComments(RequestInf<GetCommentListResponse> inf) {
        inf.addDispose(topicService.listMoreReplies(postId, skipCount).compose(RxUtils.io_main())
                .subscribe(response -> applyCommentList(inf, response), getNoToastErrorAction(context, inf)));
    }

    /**
     * The only read here that uses getHandledErrorAction; list reads use the no-toast variant and
     * writes use getErrorAction.
     */
    public void getPostDetail(RequestInf<GetPostDetailResponse> inf) {
        inf.addDispose(topicService.getPostDetail(postId).compose(RxUtils.io_main())
                .subscribe(response -> applyPostDetail(inf, response), getHandledErrorAction(context, inf)));
    }

    /**
     * The body is built on the caller's thread before subscription, and topicId is the only field
     * it uses.
     */
    public void addPost(String content, int anonymous, List<String> filePaths, RequestInf<PostResponse> inf) {
        MultipartBody body = buildAddPostMultiPartBody(content, anonymous, filePaths);
        inf.addDispose(topicService.addPost(body).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Acts on the topicId field and hands the ResponseBody to the caller without parsing it.
     */
    public void favTopic(RequestInf<ResponseBody> inf) {
        inf.addDispose(topicService.favTopic(topicId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void deletePost(RequestInf<ResponseBody> inf) {
        inf.addDispose(topicService.deletePost(postId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * The postId parameter shadows the field, and this call leaves the field unchanged.
     */
    public void likePost(String postId, RequestInf<ResponseBody> inf) {
        inf.addDispose(topicService.like(postId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Uses the commentId parameter; the commentId field is not touched and is read only when
     * replying.
     */
    public void deleteComment(String commentId, RequestInf<ResponseBody> inf) {
        inf.addDispose(topicService.deleteComment(commentId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * option is sent as given, together with the topicId field.
     */
    public void votePoint(int option, RequestInf<Vote> inf) {
        inf.addDispose(topicService.vote(topicId, option).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Which of topicId, postId and commentId reach the server depends on which fields are non-null
     * at call time.
     */
    public void replyComment(String content, int anonymous, RequestInf<CommentResponse> inf) {
        inf.addDispose(topicService.replyComment(buildCommentFormMap(content, anonymous)).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    private void applyPostList(RequestInf<GetPostListResponse> inf, GetPostListResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        inf.loadSuccess(response);
    }

    private void applyCommentList(RequestInf<GetCommentListResponse> inf, GetCommentListResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        inf.loadSuccess(response);
    }

    /**
     * A post detail resets the cursor as well, so comment paging continues from the skip this
     * response returns.
     */
    private void applyPostDetail(RequestInf<GetPostDetailResponse> inf, GetPostDetailResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        inf.loadSuccess(response);
    }

    /**
     * All three ids come from the fields, and any unset one is left out of the map. anonymous is
     * sent under the key option.
     */
    private Map<String, String> buildCommentFormMap(String content, int anonymous) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicId", topicId);
        map.put("postId", postId);
        map.put("commentId", commentId);
        map.put("content", content);
        map.put("option", String.valueOf(anonymous));
        // Removing nulls through the values() view drops whole entries. Example: with topicId t1,
        // postId p1 and commentId null, the form carries only topicId, postId, content and option.
        // A null content is dropped the same way.
        map.values().removeAll(Collections.singleton(null));
        return map;
    }

    private MultipartBody buildAddPostMultiPartBody(String content, int anonymous, List<String> filePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("topicId", topicId);
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("option", String.valueOf(anonymous));
        // Each path becomes its own part named file, so several images repeat that name; an empty
        // list sends only the three text parts.
        for (String path : filePaths) {
            File file = new File(path);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            // the full local path is sent as the part's file name
            builder.addFormDataPart("file", path, fileBody);
        }
        // The builder would otherwise produce multipart/mixed; FORM makes the body
        // multipart/form-data.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
