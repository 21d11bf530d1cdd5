/*
 * Maps ContactEntity beans to the contact table for AbstractRepository, keyed by userId, with one
 * column per field. vip is kept as an integer. Its one extra method wraps a filtered query in an
 * RxJava Observable.
 */
package la.xinghui.repository.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import io.reactivex.Observable;
import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.ContactEntity;

/**
 * 联系人表 contact。
 */
public class ContactListRepository extends AbstractRepository<ContactEntity, String> {

    private static final String TABLE = "contact";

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
        // vip is declared INTEGER because SQLite has no boolean type; toValues and fromCursor
        // convert it.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (userId TEXT PRIMARY KEY, name TEXT, orgName TEXT,"
                + " branchName TEXT, department TEXT, avatarUrl TEXT, s TEXT, vip INTEGER)";
    }

    @Override
    protected String keyOf(ContactEntity entity) {
        return entity.getUserId();
    }

    @Override
    protected ContentValues toValues(ContactEntity e) {
        ContentValues v = new ContentValues();
        v.put("userId", e.getUserId());
        v.put("name", e.getName());
        v.put("orgName", e.getOrgName());
        v.put("branchName", e.getBranchName());
        v.put("department", e.getDepartment());
        v.put("avatarUrl", e.getAvatarUrl());
        v.put("s", e.getS());
        // true becomes 1 and false becomes 0.
        v.put("vip", e.getVip() ? 1 : 0);
        return v;
    }

    @Override
    protected ContactEntity fromCursor(Cursor c) {
        ContactEntity e = new ContactEntity();
        e.setUserId(getString(c, "userId"));
        e.setName(getString(c, "name"));
        e.setOrgName(getString(c, "orgName"));
        e.setBranchName(getString(c, "branchName"));
        e.setDepartment(getString(c, "department"));
        e.setAvatarUrl(getString(c, "avatarUrl"));
        e.setS(getString(c, "s"));
        e.setVip(getBoolean(c, "vip", false));
        return e;
    }

    /**
     * 除 userId（一般是自己）以外的全部联系人
     */
    public Observable<List<ContactEntity>> observeExcept(String userId) {
        // fromCallable defers the query until subscription, so it runs on the scheduler the
        // subscriber picks, and each subscription queries again. An exception from the query
        // arrives as onError. The <> filter drops only the row whose userId equals the argument.
        return Observable.fromCallable(() -> query("userId <> ?", new String[]{userId}, null));
    }
}
