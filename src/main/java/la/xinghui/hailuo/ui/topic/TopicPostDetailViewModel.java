/*
 * Drives the topic post detail page. It loads the post with its first replies, pages further
 * replies, handles pull-to-refresh, posts replies to the post or to a reply, and deletes a reply.
 * Each request goes through apiModel with a Callback that hands the subscription to the activity,
 * and results are pushed into the activity's reply list and the layout's loading and refresh
 * states. replyHint and commentId are the shared state for replying: they are set before
 * onReplyClick and read when the reply is submitted.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.View;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailActiviyBinding;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailHeaderBinding;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;

import okhttp3.ResponseBody;

/**
 * 话题帖子详情页的 ViewModel：加载帖子和第一页回复、翻页、下拉刷新，回复帖子或某条回复，删除自己的回复。
 * apiModel 由页面创建并设好 postId / topicId；回复前页面写入 replyHint 和 commentId。
 */
public class TopicPostDetailViewModel extends ActivityBindingHelper<TopicPostDetailActivity, TopicPostDetailActiviyBinding> {
    public TopicApiModel apiModel;
    public TopicPostDetailHeaderBinding headerBinding;
    public TopicPostListView postView;
    public boolean fromMain;
    public String replyHint;
    public String commentId;

    /**
     * Base callback: subscriptions are tied to the activity's lifetime, and failures are ignored
     * unless a subclass overrides loadFailed. The reply and delete requests rely on this, so their
     * failures show nothing.
     */
    private abstract class Callback<T> implements RequestInf<T> {
        @Override
        public void addDispose(Disposable disposable) {
            getActivity().addDisposable(disposable);
        }

        @Override
        public void loadFailed(Throwable throwable) {
        }
    }

    public void loadPostDetail() {
        // The first load shows the full-page loading state; refreshPost skips it because
        // pull-to-refresh shows its own indicator.
        getBinding().loadingLayout.setStatus(LoadingLayout.Loading);
        fetchPostDetail();
    }

    public void refreshPost() {
        fetchPostDetail();
    }

    private void fetchPostDetail() {
        apiModel.getPostDetail(new Callback<TopicService.GetPostDetailResponse>() {
            @Override
            public void loadSuccess(TopicService.GetPostDetailResponse response) {
                // The refresh indicator is stopped on both success and failure, so a pull never
                // stays stuck spinning.
                getBinding().ptrFrame.refreshComplete();
                if (response.detail != null) {
                    // 头部绑定的是列表里的帖子类型，按字段复制一份
                    Gson gson = new Gson();
                    // The Gson round trip fills a TopicPostListView with the detail's fields that
                    // share a name; fields it does not have are dropped.
                    postView = gson.fromJson(gson.toJson(response.detail), TopicPostListView.class);
                    headerBinding.setPost(postView);
                }
                // Replaces the reply list with the first page; hasMore decides whether scrolling
                // to the bottom may trigger loadMoreReplies.
                getActivity().setReplies(response.comments);
                getBinding().ptrFrame.setLoadMoreEnable(response.hasMore);
                getBinding().loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getBinding().ptrFrame.refreshComplete();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    public void loadMoreReplies() {
        apiModel.listMoreComments(new Callback<TopicService.GetCommentListResponse>() {
            @Override
            public void loadSuccess(TopicService.GetCommentListResponse response) {
                // Appends the next page; loadMoreComplete receives hasMore so load-more stops
                // after the last page.
                getActivity().addReplies(response.list);
                getBinding().ptrFrame.loadMoreComplete(response.hasMore);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getBinding().ptrFrame.loadMoreFail();
            }
        });
    }

    /**
     * 点帖子头部：回复帖子本身。
     */
    public void onHeaderClick(View view) {
        // Produces "回复 " plus the author name, or null when the post or its author is unknown, so
        // the dialog then has no title or hint.
        replyHint = postView != null && postView.author != null ? "回复 " + postView.author.name : null;
        // A null commentId makes the reply go to the post itself instead of to a reply.
        commentId = null;
        onReplyClick(view);
    }

    /**
     * 弹出回复框，提交后把新回复加到列表最前面。
     */
    public void onReplyClick(View view) {
        AddCommentDialog dialog = new AddCommentDialog.Builder(getActivity())
                .setTitle(replyHint)
                .setHint(replyHint)
                .setOptionKey("ANNONYMOUS_OPTION")
                .build();
        // The dialog is passed along so it can be closed only after the server accepts the reply;
        // on failure it stays open.
        dialog.setOnSubmitListener((anonymousOption, content) -> submitReply(dialog, anonymousOption, content));
        dialog.show();
    }

    private void submitReply(AddCommentDialog dialog, int anonymousOption, String content) {
        // commentId is copied into apiModel just before the request, because replyComment reads
        // its target from there.
        apiModel.commentId = commentId;
        apiModel.replyComment(content, anonymousOption, new Callback<TopicService.CommentResponse>() {
            @Override
            public void loadSuccess(TopicService.CommentResponse response) {
                dialog.dismiss();
                if (response.comment != null) {
                    getActivity().addReply(response.comment);
                }
            }
        });
    }

    /**
     * On success the reply is removed from the list and the post's reply count is lowered by one,
     * clamped at zero; for example, 1 becomes 0, and 0 stays 0.
     */
    public void deleteReply(TopicPostReplyView reply) {
        apiModel.deleteComment(reply.commentId, new Callback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                getActivity().removeReply(reply);
                if (postView != null) {
                    postView.setCommentNum(Math.max(0, postView.getCommentNum() - 1));
                }
                ToastUtils.showToast(getActivity(), "已删除");
            }
        });
    }
}
