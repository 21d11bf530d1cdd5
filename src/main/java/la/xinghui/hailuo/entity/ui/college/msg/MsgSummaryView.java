/*
 * Message summary for display, with author, content, creation time, optional link and image. The
 * reply and the reply count are observable, so bound views refresh when setReply or setReplyCount
 * runs.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;

public class MsgSummaryView extends BaseObservable {
    public String msgId;
    public MsgAuthorView author;
    public String content;
    public long created;
    public Link link;
    public YJFile image;

    /**
     * Starts at 0. The field is public, so writing it directly skips the notification that
     * setReplyCount sends.
     */
    public int replyCount = 0;

    public MsgReplyView reply;

    @Bindable
    public MsgReplyView getReply() {
        return reply;
    }

    @Bindable
    public int getReplyCount() {
        return replyCount;
    }

    public void setReply(MsgReplyView reply) {
        this.reply = reply;
        notifyPropertyChanged(40);
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        notifyPropertyChanged(41);
    }
}
