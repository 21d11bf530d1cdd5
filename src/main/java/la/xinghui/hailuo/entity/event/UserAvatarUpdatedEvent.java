package la.xinghui.hailuo.entity.event;

/**
 * The user's avatar changed: the file key and its url.
 */
public class UserAvatarUpdatedEvent {
    public String key;
    public String url;

    public UserAvatarUpdatedEvent(String key, String url) {
        this.key = key;
        this.url = url;
    }
}
