package la.xinghui.hailuo.entity.ui.circle.view;

/**
 * A member in a circle's member list, with their org.
 */
public class CircleMemberView extends CircleBasicUserView {
    public String orgName;
}
