/*
 * Holds one comment on a circle post and builds its display text, with colored names and an
 * optional reply target. Identity is the commentId, which removal by object in the post list
 * relies on.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.graphics.Color;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.yj.gs.R;

import la.xinghui.hailuo.util.ViewUtils;

public class CirclePostReplyView extends BaseObservable {
    public String commentId;
    public CircleBasicUserView author;
    public CircleBasicUserView replyTo;
    public String comment;
    public long date;
    /**
     * Transient, so serializers that honor the modifier skip it and it starts as white.
     */
    private transient int itemBgColor = Color.WHITE;

    /**
     * Equality and hash code use only commentId, which must be non-null.
     */
    @Override
    public int hashCode() {
        return commentId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CirclePostReplyView that = (CirclePostReplyView) o;
        return commentId.equals(that.commentId);
    }

    public static final String RELPY_TXT = "回复 ";
    public static final String REPLY_DIVIDER_CHAR = ":  ";
    /**
     * Without replyTo the text is a colored "author:  " followed by the comment. With replyTo it
     * is the colored author, a plain 回复 , a colored "target:  ", and then the comment.
     */
    public String buildReplyContent() {
        if (replyTo == null) {
            return ViewUtils.colorText(author.name + REPLY_DIVIDER_CHAR, R.color.Y1) + comment;
        } else {
            return ViewUtils.colorText(author.name, R.color.Y1) + "回复 " + ViewUtils.colorText(replyTo.name + REPLY_DIVIDER_CHAR, R.color.Y1) + comment;
        }
    }

    /**
     * Leaves out the author. Without replyTo it returns only the comment; with replyTo it prefixes
     * a Y2-colored reply label.
     */
    public String buildDetailViewReplyContent() {
        if (replyTo == null) {
            return comment;
        }
        return ViewUtils.colorText(RELPY_TXT + replyTo.name + REPLY_DIVIDER_CHAR, R.color.Y2) + comment;
    }

    @Bindable
    public int getItemBgColor() {
        return itemBgColor;
    }

    public void setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
        notifyPropertyChanged(20);
    }
}
