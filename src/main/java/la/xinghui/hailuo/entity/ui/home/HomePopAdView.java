package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * The ad that pops up over the home page. The image is downloaded first (downloadUrl) and shown
 * from the local copy (localUrl). closeBtnPos and closeBtnStyle pick where and how the close
 * button is drawn (1 or the default).
 */
public class HomePopAdView {
    public String adId;
    public YJFile image;
    public String downloadUrl;
    public String localUrl;
    public String url;
    public int closeBtnPos;
    public int closeBtnStyle;
}
