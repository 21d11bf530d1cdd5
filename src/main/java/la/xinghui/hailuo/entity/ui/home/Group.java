/*
 * Timeline group with an optional head and foot and a rows list that starts empty. Its static
 * helper sets badge flags on entrance items, using a local store that records each known item and
 * the timestamp last saved for it.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.store.HomeEntryItemRepository;
import la.xinghui.repository.entity.HomeEntryItem;

public class Group {
    public Head head;

    public Foot foot;

    public List<Row> rows = new ArrayList<>();

    /**
     * The first pass clears every badge, stores a record for unseen items and sets aside the
     * global items. In the same pass MySubscribe is badged when its unread count is above zero.
     * The global items are then sorted newest first, and those newer than their stored ts are
     * counted. The first four get a badge, and later ones instead have their stored ts moved up to
     * the item's ts. With six newer global items, the four newest show badges and the other two
     * get their stored ts updated.
     */
    public static void processBadgetInEntryView(EntranceView entranceView) {
        AbstractRepository<HomeEntryItem, String> homeEntryItemRepository = new HomeEntryItemRepository();

        // backups 仅保存全局item
        List<EntranceView.EntranceItemView> backups = new ArrayList<>();
        for (EntranceView.EntranceItemView item : entranceView.list) {
            item.showBadget = false;
            if (item.global) {
                backups.add(item);
            }
            // 插入不存在的新item
            HomeEntryItem homeEntryItem = homeEntryItemRepository.selectByPrimaryKey(item.entranceId);
            // A stored record without a name is also replaced, so it is refilled from the current
            // item.
            if (homeEntryItem == null || homeEntryItem.getName() == null) {
                homeEntryItemRepository.insertOrReplace(item.createHomeEntryItem());
            }

            if ("MySubscribe".equals(item.name)) {
                int unreadCount = ViewUtils.getSubscribeUnreadCount(App.instance);
                item.showBadget = unreadCount > 0;
            }
        }
        // 降序排序
        Collections.sort(backups, (lhs, rhs) -> {
            if (lhs.ts == rhs.ts) {
                return 0;
            }
            return lhs.ts < rhs.ts ? 1 : -1;
        });

        int index = 0;
        // 在这里用数据库存储
        for (EntranceView.EntranceItemView entranceItem : backups) {
            HomeEntryItem homeEntryItem = homeEntryItemRepository.selectByPrimaryKey(entranceItem.entranceId);
            if (homeEntryItem == null) {
                continue;
            }
            // Items whose ts is not newer than the stored ts are skipped and are not counted
            // toward the four badges.
            if (!entranceItem.global
                    || !homeEntryItem.getEntranceId().equals(entranceItem.entranceId)
                    || entranceItem.ts <= homeEntryItem.getTs()) {
                continue;
            }
            if (++index <= 4) {
                entranceItem.showBadget = true;
            } else {
                homeEntryItem.setTs(entranceItem.ts);
                homeEntryItemRepository.update(homeEntryItem);
            }
        }

    }
}
