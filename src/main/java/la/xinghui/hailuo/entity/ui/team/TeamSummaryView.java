package la.xinghui.hailuo.entity.ui.team;

import la.xinghui.hailuo.entity.QNFile;

/**
 * A team a user or org belongs to, shown as a tag.
 */
public class TeamSummaryView {
    public String name;
    public QNFile logo;
}
