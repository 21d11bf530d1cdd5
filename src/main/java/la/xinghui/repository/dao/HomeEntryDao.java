/*
 * Deletes home entry rows by their name column, using the table constant and storage access
 * inherited from HomeEntryItemRepository.
 */
package la.xinghui.repository.dao;

import la.xinghui.repository.store.HomeEntryItemRepository;

/**
 * 首页入口表的按类型操作。入口的类型即入口名 name（如 "Lecture"）。
 */
public class HomeEntryDao extends HomeEntryItemRepository {

    public int deleteByType(String type) {
        return db().delete(TABLE, "name = ?", new String[]{type});
    }
}
