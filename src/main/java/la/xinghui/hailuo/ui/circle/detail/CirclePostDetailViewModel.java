package la.xinghui.hailuo.ui.circle.detail;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleAnswerDetailBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailActiviyBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.circle.AddNewCommentEvent;
import la.xinghui.hailuo.entity.event.circle.CircleCommentDelEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.CommentResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMoreReplyResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.circle.CircleAnswerQuestionActivity;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 圈子帖子/问题详情页：帖子（或问题及其回答）加评论列表的加载、评论、删除评论和回答。
 * 回复目标由页面写进 replyHint / replyToCommentId（为空时评论帖子本身），再调 onReplyClick。
 * 页面状态直接设在 loadingLayout 上：0 内容，2 出错，4 加载中。
 */
public class CirclePostDetailViewModel extends ActivityBindingHelper<CirclePostDetailActivity, CirclePostDetailActiviyBinding> {
    public CircleApiModel apiModel;
    public CirclePostDetailHeaderBinding headerBinding;
    public TextView answerContentTv;
    public RecyclerView contentNineGridView;
    public SingleBindAdapter<CirclePostContentView, CircleAnswerDetailBinding> contentAdapter;

    public ObservableField<CirclePostDetailView> postView = new ObservableField<>();
    public ObservableBoolean newAnswerAdded = new ObservableBoolean(false);

    public boolean fromMain;
    public boolean showAllQa;
    public String replyHint;
    public String replyToCommentId;

    public void reloadPost() {
        getBinding().loadingLayout.setStatus(LoadingLayout.Loading);
        refreshPost();
    }

    public void refreshPost() {
        apiModel.getPostDetail(new RequestInf<GetPostDetailResponse>() {
            @Override
            public void loadSuccess(GetPostDetailResponse response) {
                getActivity().stopRefresh();
                bindPost(response.detail);
                getActivity().replyAdapter.setDatas(response.detail.comments);
                apiModel.skipCount = response.skip;
                getActivity().setLoadMoreEnabled(true);
                getBinding().refreshView.loadMoreComplete(response.hasMore);
                getBinding().loadingLayout.setStatus(LoadingLayout.Success);
                // 从通知进来时带着 commentId，滚到那条评论
                if (getActivity().commentId != null) {
                    int index = response.detail.findIndexByCommentId(getActivity().commentId);
                    if (index >= 0) {
                        getActivity().scrollToReply(index);
                    }
                }
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().stopRefresh();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    private void bindPost(CirclePostDetailView detail) {
        postView.set(detail);
        headerBinding.setItem(detail);
        if (detail.content != null) {
            if (answerContentTv != null) {
                BindingAdapters.bindIconLinkText(answerContentTv, detail.content.content);
            }
            if (contentNineGridView != null) {
                BindingAdapters.bindNineImages(contentNineGridView, detail.content.images);
            }
        }
        if (contentAdapter != null) {
            contentAdapter.setDatas(detail.answers);
        }
    }

    public void loadMoreReplies() {
        apiModel.listMoreComments(new RequestInf<GetMoreReplyResponse>() {
            @Override
            public void loadSuccess(GetMoreReplyResponse response) {
                getActivity().replyAdapter.addDatas(response.list);
                getBinding().refreshView.loadMoreComplete(response.hasMore);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getBinding().refreshView.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    /**
     * 打开评论框；打开后清掉回复目标，下次默认评论帖子本身。
     */
    public void onReplyClick(View view) {
        AddCommentDialog.Builder builder = new AddCommentDialog.Builder(getActivity());
        builder.setTitle("评论");
        builder.setHint(replyHint != null ? replyHint : "请输入内容");
        builder.setAnnonymous(false);
        final AddCommentDialog dialog = builder.build();
        final String targetId = replyToCommentId;
        dialog.setOnSubmitListener((option, text) -> submitReply(dialog, targetId, option, text));
        dialog.show();
        replyHint = null;
        replyToCommentId = null;
    }

    private void submitReply(AddCommentDialog dialog, String targetId, int option, String text) {
        getActivity().showProgressWithMessage("正在提交...");
        apiModel.replyComment(targetId, option, text, new RequestInf<CommentResponse>() {
            @Override
            public void loadSuccess(CommentResponse response) {
                getActivity().hideLoading();
                dialog.superDismiss();
                ToastUtils.showToast(getActivity(), "发布成功");
                getActivity().addReply(response.detail);
                CirclePostDetailView detail = postView.get();
                if (detail != null) {
                    EventBus.getDefault().post(new AddNewCommentEvent(detail.circleId, detail.postId, response.detail));
                }
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideLoading();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    /**
     * 自己的评论长按：只有一项“删除”。
     */
    public void onReplyLongClick(CirclePostReplyView replyView) {
        final CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), new String[]{"删除"}, null);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            dialog.dismiss();
            if (position == 0) {
                deleteReply(replyView);
            }
        });
        dialog.show();
    }

    public void deleteReply(CirclePostReplyView replyView) {
        apiModel.deleteComment(replyView.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                getActivity().removeReply(replyView);
                CirclePostDetailView detail = postView.get();
                if (detail != null) {
                    detail.setCommentNum(Math.max(detail.getCommentNum() - 1, 0));
                    EventBus.getDefault().post(new CircleCommentDelEvent(detail.circleId, detail.postId, replyView));
                }
            }

            @Override
            public void loadFailed(Throwable throwable) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    /**
     * 点自己的回答：编辑或删除。别人的回答不响应。
     */
    public void onContentClick(CirclePostContentView contentView, int position) {
        CirclePostDetailView detail = postView.get();
        if (detail == null || contentView.author == null
                || !HailuoUtils.isCurrentUser(getActivity(), contentView.author.userId)) {
            return;
        }
        final CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), new String[]{"编辑", "删除"}, null);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL((parent, view, pos, id) -> {
            dialog.dismiss();
            if (pos == 0) {
                String question = detail.question != null ? detail.question.question : null;
                CircleAnswerQuestionActivity.startEdit(getActivity(), detail.circleId, detail.postId, question, contentView);
            } else if (pos == 1) {
                deleteAnswer(detail, contentView);
            }
        });
        dialog.show();
    }

    private void deleteAnswer(CirclePostDetailView detail, CirclePostContentView contentView) {
        apiModel.deleteAnswer(contentView.contentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                contentAdapter.removeItem(contentView);
                detail.answers.remove(contentView);
                // 问题的回答删光了，它回到未回复问题里
                if (detail.type == CircleEnums.PostType.Question && detail.answers.isEmpty()) {
                    EventBus.getDefault().post(new CircleQuestionAnswerDelEvent(detail));
                }
            }

            @Override
            public void loadFailed(Throwable throwable) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }
}
