package la.xinghui.hailuo.entity.event.lecture;

/**
 * Switches a lecture conversation to the backup message channel.
 */
public class UseBackupMsgEvent {
    public String convId;

    public UseBackupMsgEvent(String convId) {
        this.convId = convId;
    }
}
