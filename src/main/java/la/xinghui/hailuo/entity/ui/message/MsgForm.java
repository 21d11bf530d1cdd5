package la.xinghui.hailuo.entity.ui.message;

/**
 * A chat message relayed through the app server: the conversation, the message JSON and whether
 * it is transient.
 */
public class MsgForm {
    public String convId;
    public String content;
    public boolean isTransient;
}
