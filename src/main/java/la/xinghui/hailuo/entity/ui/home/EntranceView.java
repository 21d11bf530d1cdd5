package la.xinghui.hailuo.entity.ui.home;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.repository.entity.HomeEntryItem;

/**
 * The entry icons of the home page. Global entries carry a ts that is compared with the stored
 * one to badge entries that changed.
 */
public class EntranceView {

    public static class EntranceItemView {
        public String entranceId;
        public String name;
        public String title;
        public String icon;
        public String actionUrl;
        public boolean global;
        public long ts;
        public transient boolean showBadget;

        /**
         * The row stored for this entry.
         */
        public HomeEntryItem createHomeEntryItem() {
            HomeEntryItem item = new HomeEntryItem();
            item.setEntranceId(entranceId);
            item.setName(name);
            item.setTs(ts);
            return item;
        }
    }

    public List<EntranceItemView> list = new ArrayList<>();
}
