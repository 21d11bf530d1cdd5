/*
 * Models one reply on a post and builds the text for it in three display forms, plus an
 * avatar-click action. Each form joins the author's name, an optional "回复" target name, a divider
 * and `content`, differing in colour resource and in which names appear.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import java.io.Serializable;

import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.ViewUtils;

public class TopicPostReplyView implements Serializable {
    public String postId;
    public String topicId;
    public String content;
    public String commentId;
    public long date;
    public AuthorView author;
    public AuthorView replyTo;
    public static final String RELPY_TXT = "回复";
    public static final String REPLY_DIVIDER_CHAR = ":  ";

    /**
     * Here the divider is coloured along with the name it follows. In `buildReplyContent` the
     * divider stays outside the coloured part. `author` must be non-null.
     */
    public String buildAggregateReplyContent() {
        if (replyTo == null) {
            return ViewUtils.coloredText(author.name + REPLY_DIVIDER_CHAR, R.color.Y1) + content;
        } else {
            return ViewUtils.coloredText(author.name, R.color.Y1) + RELPY_TXT + ViewUtils.coloredText(replyTo.name + REPLY_DIVIDER_CHAR, R.color.Y1) + content;
        }
    }

    /**
     * Omits the author entirely and so does not read `author`. A reply with a target becomes "回复",
     * the highlighted target name, the divider, then `content`.
     */
    public String buildDetailViewReplyContent() {
        if (replyTo == null) {
            return content;
        } else  {
            return "回复" + ViewUtils.coloredText(replyTo.name, R.color.reply_hl_color) + REPLY_DIVIDER_CHAR + content;
        }
    }

    /**
     * Same layout as `buildAggregateReplyContent`, but names use the highlight colour and the
     * divider is left uncoloured.
     */
    public String buildReplyContent() {
        if (replyTo == null) {
            return ViewUtils.coloredText(author.name, R.color.reply_hl_color) + REPLY_DIVIDER_CHAR + content;
        } else {
            return ViewUtils.coloredText(author.name, R.color.reply_hl_color) + RELPY_TXT + ViewUtils.coloredText(replyTo.name, R.color.reply_hl_color) + REPLY_DIVIDER_CHAR + content;
        }
    }



    /**
     * Two replies match when both `commentId` and `postId` match. Both must be non-null on this
     * object, or a `NullPointerException` is thrown. `removeComment(TopicPostReplyView)` in the
     * list view relies on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TopicPostReplyView that = (TopicPostReplyView) o;
        if (!commentId.equals(that.commentId)) return false;
        return postId.equals(that.postId);
    }

    @Override
    public int hashCode() {
        int result = commentId.hashCode();
        result = 31 * result + postId.hashCode();
        return result;
    }

    /**
     * Checks anonymity, then verification, then a non-empty `userId` on `author`. The toasts here
     * are worded differently from the ones in `AuthorView`.
     */
    public void onUserAvatarClick(View view) {
        if (author.isAnonymous) {
            ToastUtils.showToast(view.getContext(), "匿名用户无法查看");
            return;
        }
        if (!author.verified) {
            ToastUtils.showToast(view.getContext(), "未认证用户无法查看");
            return;
        }
        if (!TextUtils.isEmpty(author.userId)) {

            ContactDetailActivity.start(view.getContext(), author.userId);
        }
    }
}
