/*
 * Observable model of a single post that screens bind to. Plain public fields carry static data.
 * `commentNum`, `isLike` and `likeNum` are private with `@Bindable` getters, and each setter
 * notifies its own property id so bound views update when a count or like state changes. The class
 * also builds topic-link markup, a grid width, and the navigation actions for the avatar and the
 * topic.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class TopicPostView extends BaseObservable implements Serializable {

    public long date;
    public String content;
    public List<YJFile> images;
    private boolean isLike;
    private int likeNum;
    public String topicId;
    public String topicTitle;
    public String postId;
    public String shareUrl;
    public String authorId;
    public AuthorView author;
    private int commentNum;
    public boolean isDesc;

    public int postCount = 0;

    /**
     * Screen width in pixels less 30dp. For example, a 1080px-wide screen at density 3 gives 1080
     * - 90 = 990.
     */
    public int cacNineGridViewWidth() {
        return ScreenUtils.getScreenWidth(App.instance) - PixelUtils.dp2px(30.0F);
    }

    /**
     * Produces an HTML anchor to the topic-detail deep link, with `topicTitle` as the link text,
     * followed by a space and the post body. `goToTopic` opens that same link.
     */
    public String buildContent() {
        return "<a href='" + String.format("bookr://club.bookr/topic_detail?topicId=%s", topicId) + "' >" +  topicTitle + "</a> " + content;
    }

    /**
     * `author` must be non-null. The order of checks matches `AuthorView.onUserAvatarClick`.
     */
    public void onUserAvatarClick(View view) {
        if (author.isAnonymous) {
            ToastUtils.showToast(view.getContext(), "无法查看匿名用户");
            return;
        }
        if (!author.verified) {
            ToastUtils.showToast(view.getContext(), "无法查看未认证用户");
            return;
        }
        if (!TextUtils.isEmpty(author.userId)) {
            ContactDetailActivity.start(view.getContext(), author.userId);
        }
    }

    public void goToTopic(View view) {
        SysUtils.sendUrlIntent(view.getContext(), String.format("bookr://club.bookr/topic_detail?topicId=%s", topicId));
    }

    @Bindable
    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Each setter writes its field before notifying, so a bound view reading the getter during the
     * notification sees the new value.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        notifyPropertyChanged(10);
    }

    public void setLike(boolean like) {
        isLike = like;
        notifyPropertyChanged(23);
    }

    @Bindable
    public boolean isLike() {
        return isLike;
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
