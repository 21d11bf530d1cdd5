package la.xinghui.hailuo.entity.event.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;

/**
 * A message of a class board was added (isNewAdded) or edited.
 */
public class BoardMsgUpdateEvent {
    public String classId;
    public MsgSummaryView msgView;
    public boolean isNewAdded;

    public BoardMsgUpdateEvent(String classId, MsgSummaryView msgView, boolean isNewAdded) {
        this.classId = classId;
        this.msgView = msgView;
        this.isNewAdded = isNewAdded;
    }
}
