package la.xinghui.hailuo.entity.ui.college.msg;

/**
 * A reply to a board message; replyTo is the author replied to, if any.
 */
public class MsgReplyView {
    public String replyId;
    public MsgAuthorView author;
    public MsgAuthorView replyTo;
    public String content;
    public long created;
}
