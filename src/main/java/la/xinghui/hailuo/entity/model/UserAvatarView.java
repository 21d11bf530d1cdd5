package la.xinghui.hailuo.entity.model;

import la.xinghui.hailuo.entity.QNFile;

/**
 * A user shown by avatar and name (e.g. the lecturers a gift can go to).
 */
public class UserAvatarView {
    public String userId;
    public String name;
    public QNFile avatar;
}
