package la.xinghui.hailuo.entity.ui.user;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * An item of a user's cloud store.
 */
public class StoreView {
    public String title;
    public YJFile cover;
    public String url;
}
