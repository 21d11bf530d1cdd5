/*
 * Binds CommentView items to comment rows and turns gestures on each row into calls on a
 * CommentActionListener set through setActionListener. A row or content tap asks to reply to the
 * comment, and a tap on a reply asks to reply to that reply. Removing a reply and tapping the
 * action view are passed on as well. The delete menu option reports the comment as deleted. Each
 * callback is skipped while no listener is set.
 */
package la.xinghui.hailuo.ui.post.comment;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.databinding.post.PostCommentItemBinding;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.util.HailuoUtils;

public class CommentItemAdapter extends SingleBindAdapter<CommentView, PostCommentItemBinding> {
    private CommentActionListener actionListener;
    private Context context;

    public CommentItemAdapter(Context c, List<CommentView> datas) {
        super(R.layout.post_comment_rv_item, datas);
        this.context = c;
    }

    @Override
    public void convert(CommentView item, int position, PostCommentItemBinding binding, BaseBindViewHolder<PostCommentItemBinding> holder) {
        binding.setComment(item);
        // A popup menu is built for every row, but only the current user's comments get the delete
        // option and a select listener. Menus on other users' comments therefore never report a
        // delete.
        OperatePopMenuManager.Builder operateOptionsBuilder = new OperatePopMenuManager.Builder(binding.contentView).setContainerView(binding.getRoot());
        if (HailuoUtils.isCurrentUser(context, item.author.userId)) {
            operateOptionsBuilder.setShowDelOption(true);
            operateOptionsBuilder.setOnSelectListener(optionId -> onMenuItemSelected(item, optionId));
        }
        operateOptionsBuilder.build();

        // Forwards content taps to the row view, so they get the same handling as a tap on the
        // row.
        binding.contentView.setOnClickListener(view -> holder.itemView.performClick());

        // position2 indexes item.replies, the reply list of this comment.
        binding.replyListView.setOnItemClickListener((view, position2) -> onReplyClick(item, view, position2));
        binding.replyListView.setOnItemRemoveListener((view, position2) -> onReplyRemove(item, view, position2));

        binding.actionView.setOnClickListener(view -> onCommentActionClick(item, view));
    }

    private void onMenuItemSelected(CommentView item, int optionId) {
        // Only OPTION_DELETE leads to onCommentDeleted. Other options are ignored.
        if (optionId == OperatePopMenuManager.OPTION_DELETE) {
            if (actionListener != null) {
                actionListener.onCommentDeleted(item);
            }
        }
    }

    private void onReplyClick(CommentView item, View view, int position) {
        if (actionListener != null) {
            // The hint is "回复 " followed by the reply author's nickname. Both the comment id and
            // the reply id are passed, so the answer targets that reply.
            ReplyView reqlyView = item.replies.get(position);
            String replyToText = "回复 " + reqlyView.author.nickname;
            String commentId = item.commentId;
            String replyId = reqlyView.replyId;
            actionListener.onReplyToComment(view, replyToText, commentId, replyId);
        }
    }

    private void onReplyRemove(CommentView item, View view, int position) {
        if (actionListener != null) {
            ReplyView reqlyView = item.replies.get(position);
            actionListener.onReplyRemoved(item, reqlyView, position);
        }
    }

    private void onCommentActionClick(CommentView item, View view) {
        if (actionListener != null) {
            actionListener.onCommentClicked(item);
        }
    }

    @Override
    public void onItemClick(View v, CommentView commentView, int position) {
        if (actionListener != null) {
            String replyToText = "回复 " + commentView.author.nickname;
            String commentId = commentView.commentId;
            // Replying to the comment itself passes null as the reply id, which is what separates
            // it from onReplyClick.
            actionListener.onReplyToComment(v, replyToText, commentId, null);
        }
    }

    @Override
    public boolean onItemLongClick(View v, CommentView commentView, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * In onReplyRemoved, deletedPosition is the index of deletedComment within
     * overallComment.replies.
     */
    public interface CommentActionListener {
        void onReplyRemoved(CommentView overallComment, ReplyView deletedComment, int deletedPosition);

        void onCommentClicked(CommentView overallComment);

        void onReplyToComment(View clickedView, String replyText, String commentId, String relpyId);

        void onCommentDeleted(CommentView postCommentView);
    }
}
