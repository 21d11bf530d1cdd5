package la.xinghui.hailuo.entity.ui.study;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * An album the user subscribed to.
 */
public class AlbumSubView {
    public String albumId;
    public String title;
    public YJFile cover;
    public String brief;
    public String url;
}
