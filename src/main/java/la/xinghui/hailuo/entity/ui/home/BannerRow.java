/*
 * Wraps the banner list as a single row item.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class BannerRow {
    public List<BannerView> list;
}
