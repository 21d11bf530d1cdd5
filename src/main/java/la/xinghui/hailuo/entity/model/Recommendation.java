package la.xinghui.hailuo.entity.model;

/**
 * A user suggested as a friend, with why (tip) and how far the friend request has gone.
 */
public class Recommendation extends UserSummary {

    /**
     * Friend state: None / Recommend = not friends yet, Request = sent by me, Pending = waiting for
     * my approval, Done = friends.
     */
    public enum Status {
        None, Recommend, Request, Pending, Done
    }

    public String tip;
    public Status status;
    public int commonFriendNum;

    public Recommendation() {
    }
}
