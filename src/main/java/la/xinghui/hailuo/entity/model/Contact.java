package la.xinghui.hailuo.entity.model;

/**
 * An entry of the phone's address book as the server matched it: detail is the registered user
 * behind the number, or null when the number is not registered (then it can be invited).
 */
public class Contact {

    public enum Source {
        Mobile
    }

    public enum Status {
        Pending, Done
    }

    public String contactId;
    public String name;
    public String mobile;
    public boolean isInvite;
    public Recommendation.Status status;
    public UserSummary detail;
}
