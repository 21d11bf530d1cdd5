package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;

/**
 * The reply just added to a board message.
 */
public class ReplyMsgResponse {
    public MsgReplyView detail;
}
