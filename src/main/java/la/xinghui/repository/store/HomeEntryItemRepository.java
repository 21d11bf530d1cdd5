/*
 * Maps HomeEntryItem beans to the home_entry_item table for AbstractRepository, keyed by
 * entranceId with one column per field. It adds no queries of its own; HomeEntryDao extends it to
 * delete by name.
 */
package la.xinghui.repository.store;

import android.content.ContentValues;
import android.database.Cursor;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.HomeEntryItem;

/**
 * 首页入口表 home_entry_item，记下每个入口看过的最新 ts。
 */
public class HomeEntryItemRepository extends AbstractRepository<HomeEntryItem, String> {

    /**
     * Protected rather than private so the subclass HomeEntryDao can name the table in its delete.
     */
    protected static final String TABLE = "home_entry_item";

    @Override
    protected String tableName() {
        return TABLE;
    }

    @Override
    protected String keyColumn() {
        return "entranceId";
    }

    @Override
    protected String createTableSql() {
        // name has no unique constraint, so several entrances can share a name, and a delete by
        // name removes all of them.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (entranceId TEXT PRIMARY KEY, name TEXT, ts INTEGER)";
    }

    @Override
    protected String keyOf(HomeEntryItem entity) {
        return entity.getEntranceId();
    }

    @Override
    protected ContentValues toValues(HomeEntryItem e) {
        ContentValues v = new ContentValues();
        v.put("entranceId", e.getEntranceId());
        v.put("name", e.getName());
        v.put("ts", e.getTs());
        return v;
    }

    @Override
    protected HomeEntryItem fromCursor(Cursor c) {
        HomeEntryItem e = new HomeEntryItem();
        e.setEntranceId(getString(c, "entranceId"));
        e.setName(getString(c, "name"));
        e.setTs(getLong(c, "ts", 0));
        return e;
    }
}
