/*
 * Plain data for a joined circle: id, name, cover, brief and link.
 */
package la.xinghui.hailuo.entity.ui.study;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * A circle the user joined.
 */
public class CircleView {
    public String circleId;
    public String name;
    public YJFile cover;
    public String brief;
    public String url;
}
