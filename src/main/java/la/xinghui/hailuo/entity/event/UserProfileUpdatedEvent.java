package la.xinghui.hailuo.entity.event;

/**
 * The user's profile changed; isComplete tells whether it is now complete.
 */
public class UserProfileUpdatedEvent {
    public boolean isComplete;

    public UserProfileUpdatedEvent(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
