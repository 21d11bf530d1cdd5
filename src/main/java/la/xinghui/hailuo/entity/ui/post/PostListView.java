/*
 * A post shown as a list row. It extends BaseObservable, so data binding refreshes the row when
 * the like state, like count or comment count changes through their setters.
 */
package la.xinghui.hailuo.entity.ui.post;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.BR;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;

/**
 * A post in a list. Like and comment counts are bindable so a row updates in place.
 */
public class PostListView extends BaseObservable {
    public String postId;
    public String refKey;
    public PostAuthorView author;
    public PostContentView content;
    public long date;
    public boolean isTop;
    public boolean isLike;
    public int likeNum;
    public int commentNum;
    public ShareConfigView shareConfig;

    @Bindable
    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Each setter stores the value and then calls notifyPropertyChanged with the BR id generated
     * from the bindable getter. Writing the public field directly changes the value but does not
     * refresh bound views.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        notifyPropertyChanged(BR.commentNum);
    }

    @Bindable
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(BR.like);
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(BR.likeNum);
    }
}
