/*
 * Reports, for one lecture id, whether sending a message succeeded. Both values are set in the
 * constructor.
 */
package la.xinghui.hailuo.entity.event.lecture;

/**
 * Whether sending a lecture message succeeded.
 */
public class LectureMsgSendStatusEvent {
    public String lectureId;
    public boolean isSentSuc;

    public LectureMsgSendStatusEvent(String lectureId, boolean isSentSuc) {
        this.lectureId = lectureId;
        this.isSentSuc = isSentSuc;
    }
}
