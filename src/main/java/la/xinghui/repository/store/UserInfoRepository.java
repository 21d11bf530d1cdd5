/*
 * Maps UserInfo2 objects to and from rows of the user_info SQLite table, keyed by userId. The
 * overridden hooks give the base repository the table name, key column, schema and the two-way row
 * conversion. updateAvatar rewrites one column of one stored row. toValues and fromCursor must
 * name the same columns that createTableSql declares.
 */
package la.xinghui.repository.store;

import android.content.ContentValues;
import android.database.Cursor;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.UserInfo2;

/**
 * 用户信息表 user_info。
 */
public class UserInfoRepository extends AbstractRepository<UserInfo2, String> {

    private static final String TABLE = "user_info";

    @Override
    protected String tableName() {
        return TABLE;
    }

    @Override
    protected String keyColumn() {
        return "userId";
    }

    @Override
    protected String createTableSql() {
        // userId is the PRIMARY KEY that keyColumn and keyOf name. vip is the only non-text column
        // and is stored as INTEGER.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (userId TEXT PRIMARY KEY, name TEXT, nickname TEXT,"
                + " alias TEXT, avatar TEXT, department TEXT, orgName TEXT, position TEXT, s TEXT, vip INTEGER)";
    }

    @Override
    protected String keyOf(UserInfo2 entity) {
        return entity.getUserId();
    }

    @Override
    protected ContentValues toValues(UserInfo2 e) {
        ContentValues v = new ContentValues();
        v.put("userId", e.getUserId());
        v.put("name", e.getName());
        v.put("nickname", e.getNickname());
        v.put("alias", e.getAlias());
        v.put("avatar", e.getAvatar());
        v.put("department", e.getDepartment());
        v.put("orgName", e.getOrgName());
        v.put("position", e.getPosition());
        v.put("s", e.getS());
        // vip is written as 1 or 0 to fit the INTEGER column, and fromCursor reads it back with
        // false as the fallback.
        v.put("vip", e.isVip() ? 1 : 0);
        return v;
    }

    @Override
    protected UserInfo2 fromCursor(Cursor c) {
        UserInfo2 e = new UserInfo2();
        e.setUserId(getString(c, "userId"));
        e.setName(getString(c, "name"));
        e.setNickname(getString(c, "nickname"));
        e.setAlias(getString(c, "alias"));
        e.setAvatar(getString(c, "avatar"));
        e.setDepartment(getString(c, "department"));
        e.setOrgName(getString(c, "orgName"));
        e.setPosition(getString(c, "position"));
        e.setS(getString(c, "s"));
        e.setVip(getBoolean(c, "vip", false));
        return e;
    }

    /**
     * 只改头像：调用方(换头像之后)传入的是新头像的 url
     */
    public int updateAvatar(String userId, String avatar) {
        ContentValues v = new ContentValues();
        v.put("avatar", avatar);
        // Only avatar is put in the values, so the row's other columns keep what they hold. The
        // userId is bound as an argument, and when that id is not stored the WHERE clause matches
        // no row.
        return updateColumns(v, "userId = ?", new String[]{userId});
    }
}
