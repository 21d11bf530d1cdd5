package la.xinghui.hailuo.entity.event.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;

/**
 * A reply was added to a message of a class board.
 */
public class AddNewCommentEvent {
    public String classId;
    public String msgId;
    public MsgReplyView replyView;

    public AddNewCommentEvent(String classId, String msgId, MsgReplyView replyView) {
        this.classId = classId;
        this.msgId = msgId;
        this.replyView = replyView;
    }
}
