package la.xinghui.hailuo.entity.model;

import la.xinghui.hailuo.entity.QNFile;

/**
 * A user in a ranked list: summary line, influence (impact) and its rate.
 */
public class UserList extends UserSummary {
    public String summary;
    public int impact;
    public int impactRate;
    public QNFile poster;

    public UserList() {
    }
}
