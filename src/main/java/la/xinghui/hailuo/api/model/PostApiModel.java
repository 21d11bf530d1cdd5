/*
 * Wraps PostService calls for a post, its comments and replies, likes, votes, deletions, a topic's
 * post list and @-member lookup. Each call hands its subscription to the caller's RequestInf and
 * reports through loadSuccess or one of BaseModel's error actions. Paged reads copy skip and
 * hasMore from the reply into the inherited fields, and the next "more" call sends that skipCount.
 * One cursor therefore serves comments, posts, the topic detail and @-members alike. The public
 * postId and topicId have to be set before the methods that read them.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;

import java.io.File;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.PostService;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.response.post.topic.GetTopicDetailResponse;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Description: Post 相关接口
 */
public class PostApiModel extends BaseModel {
  private PostService postService;
  /**
   * Read by listMorePost and getTopicDetail; set by the two-argument constructor or assigned
   * directly.
   */
  public String topicId;
  /**
   * Read by getPostDetail, listMoreComments and deletePost, which pass it along as is, so it has
   * to be set before those calls.
   */
  public String postId;
  public String commentId;

  public PostApiModel(Context context) {
    super(context);
    postService = RestClient.getInstance().create(PostService.class);
  }

  /**
   * Stores skip and hasMore from the detail reply before delivering it, so a listMoreComments call
   * made from loadSuccess continues from the detail's offset.
   */
  private void loadPostDetail(RequestInf requestInf, GetPostDetailResponse getPostDetailResponse) throws Exception {
    skipCount = getPostDetailResponse.skip;
    hasMore = getPostDetailResponse.hasMore;
    requestInf.loadSuccess(getPostDetailResponse);
  }

  public PostApiModel(Context context, String topicId) {
    // Chains to the one-argument constructor so postService exists before topicId is set.
    this(context);
    this.topicId = topicId;
  }

  public void getPostDetail(boolean updatePage, RequestInf<GetPostDetailResponse> requestInf) {
    requestInf.addDispose(postService.getPostDetail(postId, updatePage)
      .compose(RxUtils.io_main())
      .subscribe(getPostDetailResponse -> loadPostDetail(requestInf, getPostDetailResponse),
        getHandledErrorAction(context, requestInf))
    );
  }

  public void listMoreComments(RequestInf<PageResponse<CommentView>> requestInf) {
    // Sends the skipCount left by getPostDetail or by the previous comment page.
    requestInf.addDispose(postService.listMoreReplies(postId, skipCount)
      .compose(RxUtils.io_main())
      .subscribe(pageResponse -> loadMoreReplies(requestInf, pageResponse),
        getNoToastErrorAction(context, requestInf))
    );
  }

  private void loadMoreReplies(RequestInf requestInf, PageResponse commentsResponse) throws Exception {
    skipCount = commentsResponse.skip;
    hasMore = commentsResponse.hasMore;
    requestInf.loadSuccess(commentsResponse);
  }

  public void addComment(PostForm postForm, RequestInf<GetCommentResponse> requestInf) {
    // Comments, replies and posts are all sent as multipart forms built by buildPostMultiPartBody.
    MultipartBody multipartBody = buildPostMultiPartBody(postForm);
    requestInf.addDispose(postService.addComment(multipartBody)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void addCommentReply(PostForm postForm, RequestInf<GetReplyResponse> requestInf) {
    MultipartBody multipartBody = buildPostMultiPartBody(postForm);
    requestInf.addDispose(postService.replyComment(multipartBody)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void likePost(String postId, RequestInf<ResponseBody> requestInf) {
    // One-shot actions like this one leave skipCount and hasMore alone and deliver the raw
    // ResponseBody.
    requestInf.addDispose(postService.like(postId)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void likeComment(String commentId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(postService.likeComment(commentId)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void likeCommentReply(String commentId, String replyId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(postService.likeReplyComment(commentId, replyId)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void vote(VoteForm voteForm, RequestInf<VoteResponse> requestInf) {
    requestInf.addDispose(postService.vote(voteForm)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void deleteComment(String commentId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(postService.deleteComment(commentId)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void deleteCommentReply(String commentId, String replyId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(postService.deleteReplyComment(commentId, replyId)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void addPost(PostForm postForm, RequestInf<GetPostDetailResponse> requestInf) {
    MultipartBody multipartBody = buildPostMultiPartBody(postForm);
    requestInf.addDispose(postService.addPost(multipartBody)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void deletePost(RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(postService.deletePost(postId)
      .compose(RxUtils.io_main())
      .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  private MultipartBody buildPostMultiPartBody(PostForm postForm) {
    MultipartBody.Builder builder = new MultipartBody.Builder();
    postForm.addFormParts(builder);
    if (postForm.imgFiles != null) {
      for (String imgPath : postForm.imgFiles) {
        builder.addFormDataPart("file", imgPath,
          RequestBody.create(MediaType.parse("image/*"), new File(imgPath)));
      }
    }
    // FORM makes the body multipart/form-data.
    builder.setType(MultipartBody.FORM);
    return builder.build();
  }

  /**
   * 加载更多 post
   */
  public void listMorePost(RequestInf<PageResponse<PostListView>> requestInf) {
    // Uses the default sort 0.
    listMorePost(0, requestInf);
  }

  /**
   * 加载更多 post
   *
   * @param sort       排序方式
   * @param requestInf
   */
  public void listMorePost(int sort, RequestInf<PageResponse<PostListView>> requestInf) {
    // Uses the topicId field and the shared skipCount.
    requestInf.addDispose(postService.listMorePost(topicId, sort, skipCount)
      .compose(RxUtils.io_main())
      .subscribe(pageResponse -> loadMorePosts(requestInf, pageResponse),
        getNoToastErrorAction(context, requestInf))
    );
  }

  private void loadMorePosts(RequestInf requestInf, PageResponse postsResponse) throws Exception {
    skipCount = postsResponse.skip;
    hasMore = postsResponse.hasMore;
    requestInf.loadSuccess(postsResponse);
  }

  public void getTopicDetail(RequestInf<GetTopicDetailResponse> requestInf) {
    // Its reply sets skipCount and hasMore, so listMorePost continues from the topic detail's
    // offset.
    requestInf.addDispose(postService.getTopicDetail(topicId)
      .compose(RxUtils.io_main())
      .subscribe(response -> loadTopicDetail(requestInf, response),
        getNoToastErrorAction(context, requestInf))
    );
  }

  private void loadTopicDetail(RequestInf requestInf, GetTopicDetailResponse getTopicDetailResponse) throws Exception {
    skipCount = getTopicDetailResponse.skip;
    hasMore = getTopicDetailResponse.hasMore;
    requestInf.loadSuccess(getTopicDetailResponse);
  }

  public Observable<PageResponse<AtMember>> listAtMembers(PostType postType, String name, String topicId) {
    // Returns the request without threads or a subscription; the cursor moves only when the caller
    // subscribes and a page arrives, through doOnNext(updatePaging). The topicId argument is used
    // here, not the field.
    return postService.listAtMembers(postType.name(), name, topicId, skipCount)
      .doOnNext(this::updatePaging);
  }

  public void listAtMembers(PostType postType, String name, String topicId, RequestInf<PageResponse<AtMember>> requestInf) {
    // Same request as the Observable variant, but subscribed here, with paging and delivery done
    // by loadAtMembers.
    requestInf.addDispose(postService.listAtMembers(postType.name(), name, topicId, skipCount)
      .compose(RxUtils.io_main())
      .subscribe(pageResponse -> loadAtMembers(requestInf, pageResponse),
        getNoToastErrorAction(context, requestInf))
    );
  }

  /**
   * 加载@成员 分页控制
   */
  private void loadAtMembers(RequestInf requestInf, PageResponse<AtMember> atPageResponse) throws Exception {
    skipCount = atPageResponse.skip;
    hasMore = atPageResponse.hasMore;
    requestInf.loadSuccess(atPageResponse);
  }

  /**
   * 共用部分分页控制
   */
  private void updatePaging(PageResponse<AtMember> atPageResponse) throws Exception {
    // Same cursor update as loadAtMembers without delivery, for the Observable variant.
    skipCount = atPageResponse.skip;
    hasMore = atPageResponse.hasMore;
  }

}
