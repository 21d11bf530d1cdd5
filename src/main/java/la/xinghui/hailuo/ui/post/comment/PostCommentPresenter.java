/*
 * Drives the post comment page. It fetches the post detail with the first comment page, loads
 * further comment pages, and posts or deletes comments and replies, pushing results into the
 * activity's adapter and the binding's refresh and loading layouts. onStart must run before any
 * request, because it creates the PostApiModel that every call uses. The reply target fields are
 * shared state: onCommentClick or the page sets them, showReplyDialog reads them into the dialog,
 * and onSubmitted clears them after a successful post. Every request registers its disposable with
 * the activity through the inner Callback.
 */
package la.xinghui.hailuo.ui.post.comment;

import android.view.View;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.databinding.post.PostCommentDetaillActiviyBinding;
import la.xinghui.hailuo.databinding.post.PostDetailHeaderBinding;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;

import okhttp3.ResponseBody;

/**
 * 帖子评论页的 Presenter：加载帖子详情和第一页评论、翻页、下拉刷新，回复/删除评论和回复。
 * 回复对象（replyHint、commentId、replyId）由页面在弹出回复框前写进来。
 */
public class PostCommentPresenter extends ActivityBindingHelper<PostCommentListActivity, PostCommentDetaillActiviyBinding> {
    /**
     * Used as both the title and the hint of the reply dialog. It is null after a submit, or when
     * the comment has no author.
     */
    public String replyHint;
    /**
     * Null means the dialog posts a top-level comment on the post.
     */
    public String commentId;
    /**
     * Set only when replying to a reply; onCommentClick clears it.
     */
    public String replyId;
    /**
     * Header binding for the post detail, assigned from outside. While it is null the detail is
     * not bound.
     */
    public PostDetailHeaderBinding headerBinding;

    protected PostApiModel apiModel;

    @Override
    public void onStart() {
        // Created here, so loadData, loadMore and submissions must all come after onStart.
        apiModel = new PostApiModel(getActivity());
    }

    /**
     * Base for every request callback here. It ties each subscription to the activity's
     * disposables and does nothing on failure unless a subclass overrides loadFailed.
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

    /**
     * 加载帖子详情和第一页评论，页面先显示加载中。
     */
    public void loadData() {
        // Only the first load shows the full-page loading state. refresh goes straight to the
        // fetch, so the pull-to-refresh header is the only indicator.
        getBinding().loadingLayout.setStatus(LoadingLayout.Loading);
        fetchDetail();
    }

    /**
     * Reloads the detail and first page, which replaces the list and resets paging.
     */
    public void refresh() {
        fetchDetail();
    }

    private void fetchDetail() {
        // The post id is copied onto the model before each fetch, so refresh uses the activity's
        // current postId.
        apiModel.postId = getActivity().postId;
        apiModel.getPostDetail(true, new Callback<GetPostDetailResponse>() {
            @Override
            public void loadSuccess(GetPostDetailResponse response) {
                // Ending the refresh on both success and failure keeps the pull header from
                // staying open.
                getBinding().ptrFrameLayout.refreshComplete();
                if (headerBinding != null) {
                    headerBinding.setItem(response.detail);
                }
                // setDatas replaces the list rather than appending to it.
                getActivity().commentAdapter.setDatas(response.list);
                // Load-more stays enabled only while the response reports more pages.
                getBinding().ptrFrameLayout.setLoadMoreEnable(response.hasMore);
                getBinding().loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getBinding().ptrFrameLayout.refreshComplete();
                // Shows only the error state; the adapter keeps whatever list it had.
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    public void loadMore() {
        // No page or cursor is passed here; the call relies on whatever position the model holds.
        apiModel.listMoreComments(new Callback<PageResponse<CommentView>>() {
            @Override
            public void loadSuccess(PageResponse<CommentView> response) {
                getActivity().appendComments(response.list);
                // Passing hasMore lets the layout stop offering more after the last page.
                getBinding().ptrFrameLayout.loadMoreComplete(response.hasMore);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getBinding().ptrFrameLayout.loadMoreFail();
            }
        });
    }

    /**
     * 弹出回复框：有 commentId 时是回复评论（有 replyId 时是回复某条回复），否则是评论帖子。
     */
    public void showReplyDialog(View view) {
        PostCommentListActivity activity = getActivity();
        AddTopicCommentDialog.Builder builder = new AddTopicCommentDialog.Builder(activity)
                .setTitle(replyHint)
                .setHint(replyHint)
                .setPostId(activity.postId)
                .setCommentId(commentId)
                .setReplyId(replyId);
        // The dialog is built once and kept on the activity. Later calls update it from a fresh
        // builder, so the same dialog shows the new target.
        if (activity.replyDialog == null) {
            activity.replyDialog = builder.build();
        } else {
            activity.replyDialog.update(builder);
        }
        // Set on each show, so the dialog always submits through this presenter.
        activity.replyDialog.setOnSubmitListener(this::submit);
        activity.replyDialog.show();
    }

    /**
     * A form with no commentId is a new comment on the post; otherwise it is a reply under that
     * comment.
     */
    private void submit(PostForm form) {
        if (form.commentId == null) {
            apiModel.addComment(form, new Callback<GetCommentResponse>() {
                @Override
                public void loadSuccess(GetCommentResponse response) {
                    onSubmitted();
                    getActivity().addComment(response.detail);
                }
            });
        } else {
            // Held in a local so the success callback adds the reply under the comment id sent
            // with this request.
            String targetCommentId = form.commentId;
            apiModel.addCommentReply(form, new Callback<GetReplyResponse>() {
                @Override
                public void loadSuccess(GetReplyResponse response) {
                    onSubmitted();
                    getActivity().addReplyToComment(targetCommentId, response.detail);
                    // The whole adapter is refreshed because the reply goes inside an existing
                    // comment row, not into a new row.
                    getActivity().commentAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs only after a successful post, so a failed post keeps the dialog open and the target
     * fields unchanged.
     */
    private void onSubmitted() {
        PostCommentListActivity activity = getActivity();
        if (activity.replyDialog != null && activity.replyDialog.isShowing()) {
            activity.replyDialog.dismiss();
        }
        // Cleared so that the next showReplyDialog without a new target comments on the post
        // itself.
        commentId = null;
        replyId = null;
        replyHint = null;
    }

    /**
     * 点评论下方的操作按钮：回复这条评论。
     */
    public void onCommentClick(CommentView item) {
        // With no author the hint is null rather than a partial label.
        replyHint = item.author == null ? null : "回复 " + item.author.nickname;
        commentId = item.commentId;
        replyId = null;
        // Passes null because showReplyDialog never reads its view argument.
        showReplyDialog(null);
    }

    /**
     * The row is removed only after the server confirms, so a failed delete leaves the screen
     * unchanged.
     */
    public void deleteComment(CommentView item) {
        apiModel.deleteComment(item.commentId, new Callback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                getActivity().removeComment(item);
                ToastUtils.showToast(getActivity(), "已删除");
            }
        });
    }

    public void deleteReply(CommentView item, ReplyView reply, int position) {
        apiModel.deleteCommentReply(item.commentId, reply.replyId, new Callback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                // Removes by position only when that slot still holds this same reply object. If
                // the list has shifted, for example after an earlier delete, it falls back to
                // removing by equality.
                if (item.replies != null && position >= 0 && position < item.replies.size()
                        && item.replies.get(position) == reply) {
                    item.replies.remove(position);
                } else if (item.replies != null) {
                    item.replies.remove(reply);
                }
                // The whole adapter is refreshed because replies are nested inside comment rows.
                getActivity().commentAdapter.notifyDataSetChanged();
                ToastUtils.showToast(getActivity(), "已删除");
            }
        });
    }
}
