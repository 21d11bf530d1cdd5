package la.xinghui.hailuo.entity.model;

import la.xinghui.hailuo.entity.QNFile;

/**
 * The signed-in user's own account as the authorize and profile calls return it.
 */
public class UserAccount extends UserSummary {

    /**
     * State of the uploaded business card.
     */
    public enum CardStatus {
        Empty, Uploaded, Rejected, Verified
    }

    /**
     * Whether the user's identity has been verified.
     */
    public enum UserStatus {
        Unverified, Verified
    }

    public String mobile;
    public String token;
    public boolean hasPassword;
    public QNFile card;

    public UserAccount() {
    }
}
