/*
 * Shows a post's comments below a header view, with paging, pull-to-refresh and replies. initViews
 * inflates the header into the view model's headerBinding, builds the comment adapter and its
 * header wrapper, and wires refresh and load-more to the view model. afterInit registers with
 * EventBus, reads postId and other query params, binds the adapter and loads the first page. Row
 * gestures store a reply hint and target ids on the view model and open its reply dialog. The view
 * model changes the list through addComment, appendComments, removeComment and addReplyToComment.
 */
package la.xinghui.hailuo.ui.post.comment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.databinding.post.PostCommentDetaillActiviyBinding;
import la.xinghui.hailuo.databinding.post.PostCommentItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;
import la.xinghui.hailuo.ui.post.view.ReplyItemListView;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostCommentListActivity extends BaseDataBindingActivity<PostCommentDetaillActiviyBinding, PostCommentPresenter> {
    protected SingleBindAdapter<CommentView, PostCommentItemBinding> commentAdapter;

    protected RecyclerAdapterWithHF headerAdapter;
    protected AddTopicCommentDialog replyDialog;
    protected String postId;
    protected boolean fromList;
    private LinearLayoutManager layoutManager;

    private void initCommentAdapter() {
        // Handles rows the same way CommentItemAdapter does, but calls the view model directly
        // instead of going through a listener.
        commentAdapter = new SingleBindAdapter<CommentView, PostCommentItemBinding>(R.layout.post_comment_rv_item, new ArrayList()) {
            @Override
            public void convert(CommentView item, int position, PostCommentItemBinding binding, BaseBindViewHolder<PostCommentItemBinding> holder) {
                binding.setComment(item);
                OperatePopMenuManager.Builder operateOptionsBuilder = new OperatePopMenuManager.Builder(binding.contentView).setContainerView(binding.getRoot());
                if (HailuoUtils.isCurrentUser(activityContext, item.author.userId)) {
                    operateOptionsBuilder.setShowDelOption(true);
                    operateOptionsBuilder.setOnSelectListener(optionId -> onMenuItemSelected(item, optionId));
                }
                operateOptionsBuilder.build();

                binding.contentView.setOnClickListener(view -> holder.itemView.performClick());

                binding.replyListView.setOnItemClickListener(new ReplyItemListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ReplyView reqlyView = item.replies.get(position);
                        String replyToText = "回复 " + reqlyView.author.nickname;
                        // The hint, comment id and reply id are set before showReplyDialog, so the
                        // dialog opens aimed at this reply.
                        getViewModel().replyHint = replyToText;
                        getViewModel().commentId = item.commentId;
                        getViewModel().replyId = reqlyView.replyId;
                        getViewModel().showReplyDialog(view);
                    }
                });
                binding.replyListView.setOnItemRemoveListener(new ReplyItemListView.OnItemRemoveListener() {
                    @Override
                    public void onItemRemove(View view, int position) {
                        ReplyView reqlyView = item.replies.get(position);
                        getViewModel().deleteReply(item, reqlyView, position);
                    }
                });

                binding.actionView.setOnClickListener(view -> onCommentActionClick(item, view));
            }

            private void onMenuItemSelected(CommentView item, int optionId) {
                // Only OPTION_DELETE deletes the comment.
                if (optionId == OperatePopMenuManager.OPTION_DELETE) {
                    getViewModel().deleteComment(item);
                }
            }

            private void onCommentActionClick(CommentView item, View view) {
                getViewModel().onCommentClick(item);
            }

            @Override
            public void onItemClick(View v, CommentView commentView, int position) {
                String replyToText = "回复 " + commentView.author.nickname;
                getViewModel().replyHint = replyToText;
                getViewModel().commentId = commentView.commentId;
                getViewModel().showReplyDialog(v);
            }

            @Override
            public boolean onItemLongClick(View v, CommentView commentView, int position) {
                return false;
            }
        };
        headerAdapter = new RecyclerAdapterWithHF(commentAdapter);
        // Uses headerBinding, so initViews inflates it before calling initCommentAdapter.
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
    }

    private void loadMoreComments() {
        getViewModel().loadMore();
    }

    private void onReload(View v) {
        loadComments();
    }

    private void loadComments() {
        // Without a postId nothing loads, and that includes the reload button.
        if (postId != null) {
            getViewModel().loadData();
        }
    }

    @Override
    public void afterInit() {
        EventBus.getDefault().register(this);
        postId = queryParams.get("postId");
        // Boolean.valueOf is true only for "true", ignoring case. A missing param therefore gives
        // false.
        fromList = Boolean.valueOf(queryParams.get("fromList"));
        String defaultCommentId = queryParams.get("commentId");
        // Binds headerAdapter, which initCommentAdapter built from initViews.
        getBinding().setAdapter(headerAdapter);
        loadComments();
    }

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.app_header_bg_color));
        setStatusBarDark(true);
        // Inflated without a parent so its root can be added as an adapter header.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.post_detail_header_view, null, false);
        refreshLayout = getBinding().ptrFrameLayout;

        initCommentAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refresh();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMoreComments());

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);

        getBinding().loadingLayout.setOnReloadListener((v) -> onReload(v));
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    /**
     * Only the first comment with a matching id gets the reply. With no match, or no adapter,
     * nothing changes.
     */
    public void addReplyToComment(String commentId, ReplyView reply) {
        if (commentAdapter != null) {
            for (CommentView commentView : commentAdapter.getDatas()) {
                if (commentView.commentId.equals(commentId)) {
                    commentView.addReply(reply);
                    break;
                }
            }
        }
    }

    public void onHeaderItemClick(View v, int position) {
        if (headerAdapter != null) {
            headerAdapter.dispatchItemClick(position, v);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_comment_detail;
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
    }

    public void addComment(CommentView commentView) {
        commentAdapter.addItem(0, commentView);
        // The wrapper places headers before the comments, so the new first comment sits at the
        // header count. With one header, that is position 1.
        layoutManager.scrollToPosition(headerAdapter.getHeaderCount());
    }

    public void appendComments(List<CommentView> items) {
        commentAdapter.addDatas(items);
    }

    public void removeComment(CommentView item) {
        commentAdapter.removeItem(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 1006 brings image paths under "extra_result_items", and request 1100 brings
            // members from ChooseAtMembersActivity. Both results are dropped unless replyDialog is
            // set and showing.
            if (requestCode == 1006) {
                if (data == null) return;
                ArrayList<String> images = data.getStringArrayListExtra("extra_result_items");
                if (replyDialog != null && replyDialog.isShowing()) {
                    replyDialog.setImages(images);
                }
            } else if (requestCode == 1100) {
                if (data == null) return;
                ArrayList<AtMember> atMembers = data.getParcelableArrayListExtra("SELECTED_MEMBERS");
                if (replyDialog != null && replyDialog.isShowing()) {
                    replyDialog.insertAtMembers(atMembers);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in afterInit, so EventBus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
