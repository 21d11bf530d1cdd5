/*
 * Extends an essence post with list-item state: comments, comment and like counts, date and a
 * pinned flag. The comment list feeds the circleComments binding adapter, which renders a short
 * preview. Every comment mutator fires the same change notification, so that preview is rebuilt
 * after each change. findIndexByCommentId lets callers find a comment's position before inserting
 * or removing at it.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.circle.main.CircleCommentsItemAdapter;
import la.xinghui.hailuo.util.ViewUtils;

public class CirclePostListView extends CirclePostEssenceView {
    public int commentNum = 0;
    public int likeNum;
    public boolean isLike;
    public List<CirclePostReplyView> comments = new ArrayList<>();
    public long date;
    public boolean isTop = false;

    public CirclePostListView() {

    }

    /**
     * Both attributes must be bound. A null or empty list hides the view. Otherwise at most the
     * first two comments are shown, followed by a Y1-colored line with the total count, so five
     * comments give three rows. A new adapter and layout manager are set on every bind, and the
     * layout is then frozen so the preview does not scroll or relayout on its own.
     */
    @BindingAdapter(value = {"circleComments", "circleCommentNum"}, requireAll = true)
    public static void setAdapter(RecyclerView recyclerView, List<CirclePostReplyView> comments, int totalComments) {
        if (comments == null || comments.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            List<String> replyList = new ArrayList<>();
            for (int i = 0; i < comments.size(); i++) {
                if (i < 2) {
                    CirclePostReplyView replyView = comments.get(i);
                    replyList.add(replyView.buildReplyContent());
                }
            }
            replyList.add(ViewUtils.colorText(recyclerView.getContext().getResources().getString(R.string.circle_comment_format, totalComments), R.color.Y1));
            CircleCommentsItemAdapter adapter = new CircleCommentsItemAdapter(recyclerView.getContext(), replyList);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutFrozen(true);
        }

    }

    /**
     * Returns a zero bottom margin when there are no comments and 15dp otherwise; comments must
     * not be null here.
     */
    public int getBtnsMarginBottom() {
        if (comments.isEmpty()) {
            return 0;
        } else {
            return PixelUtils.dp2px(15);
        }
    }

    /**
     * Searches linearly and returns the first position whose commentId equals the given one. It
     * returns -1 when there is no match or when either the id or the list is null.
     */
    public int findIndexByCommentId(String commentId) {
        if (commentId == null || comments == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < comments.size(); i++) {
            if (commentId.equals(comments.get(i).commentId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Bindable
    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        notifyPropertyChanged(10);
    }

    @Bindable
    public List<CirclePostReplyView> getComments() {
        return comments;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show up here.
     */
    public void setComments(List<CirclePostReplyView> comments) {
        this.comments = comments;
        notifyPropertyChanged(11);
    }

    public void addComment(CirclePostReplyView comment) {
        comments.add(comment);
        notifyPropertyChanged(11);
    }

    /**
     * index must lie between 0 and size inclusive, as List.add requires.
     */
    public void addComment(int index, CirclePostReplyView comment) {
        comments.add(index, comment);
        notifyPropertyChanged(11);
    }

    public void removeComment(int index) {
        comments.remove(index);
        notifyPropertyChanged(11);
    }

    /**
     * Removal matches by equals, which compares only commentId, so a different instance with the
     * same id is removed.
     */
    public void removeComment(CirclePostReplyView tobeRemovedView) {
        comments.remove(tobeRemovedView);
        notifyPropertyChanged(11);
    }

    @Bindable
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(23);
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(24);
    }

}
