package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView;

/**
 * A board message with its first replies.
 */
public class GetMsgDetailResponse {
    public MsgDetailView detail;
}
