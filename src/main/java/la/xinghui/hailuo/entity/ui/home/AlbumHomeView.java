package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * An album shown on the home page.
 */
public class AlbumHomeView {
    public String albumId;
    public String title;
    public String brief;
    public YJFile cover;
    public String actionUrl;
}
