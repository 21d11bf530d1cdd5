package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * A home banner: its image and the url a tap opens.
 */
public class BannerView {
    public YJFile image;
    public String url;
}
