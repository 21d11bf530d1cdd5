/*
 * Group header data with a link, title and icon. iconResId and extraData are transient, so
 * serialization skips them.
 */
package la.xinghui.hailuo.entity.ui.home;

public class Head {
    public String moreLink;
    public String title;
    public String icon;

    public transient int iconResId;
    public transient Object extraData;
}
