package la.xinghui.hailuo.entity.ui.circle.view;

/**
 * The notification settings of a circle as sent to the server.
 */
public class CircleSettingForm {
    public String circleId;
    public boolean allowCircleNotify;
    public boolean receiveNewReply;
    public boolean receiveNewTopic;
    public boolean receiveReplyComment;
    public boolean receiveReplyQuestion;
}
