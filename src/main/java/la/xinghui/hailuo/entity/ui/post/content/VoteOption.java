package la.xinghui.hailuo.entity.ui.post.content;

import java.io.Serializable;

/**
 * One option of a vote: its text, how many chose it and the percent (rate).
 */
public class VoteOption implements Serializable {
    public String option;
    public int num;
    public int rate;
    public boolean isVoted;
    public transient boolean isSelected;
}
