package la.xinghui.hailuo.entity.event;

/**
 * A friend was added; the flag tells whether the new-friends screen did it itself.
 */
public class NewFriendAddedEvent {
    public boolean isFromContactNewFriendActivity;

    public NewFriendAddedEvent(boolean isFromContactNewFriendActivity) {
        this.isFromContactNewFriendActivity = isFromContactNewFriendActivity;
    }
}
