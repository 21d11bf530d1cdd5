/*
 * Single-table SQLite repository: subclasses supply the table name, key column, create statement
 * and row mapping, and every read and write goes through db(). db() opens the shared writable
 * database and runs the create statement the first time each table is used with that database
 * object, remembering this per database in a static weak map. Keys are bound as strings through
 * String.valueOf. The cursor helpers turn missing columns and SQL NULL into null or a given
 * default.
 */
package la.xinghui.repository.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

/**
 * 一张表的增删改查。子类给出表名、主键列、建表语句和实体与行的互转；
 * 所有 SQL 的值都以参数传入。
 *
 * @param <T> 实体
 * @param <K> 主键
 */
public abstract class AbstractRepository<T, K> {

    /** 每个打开的库里已建过的表 */
    private static final Map<SQLiteDatabase, Set<String>> createdTables = new WeakHashMap<>();

    protected abstract String tableName();

    protected abstract String keyColumn();

    /** 建表语句，用 CREATE TABLE IF NOT EXISTS */
    protected abstract String createTableSql();

    protected abstract K keyOf(T entity);

    protected abstract ContentValues toValues(T entity);

    protected abstract T fromCursor(Cursor cursor);

    protected SQLiteDatabase db() {
        SQLiteDatabase db = RepositoryDatabase.get().getWritableDatabase();
        // Locked so two threads cannot both see a table as new and run its create statement
        // together; weak keys let an entry go once its database object is no longer referenced.
        synchronized (createdTables) {
            Set<String> tables = createdTables.get(db);
            if (tables == null) {
                tables = new HashSet<>();
                createdTables.put(db, tables);
            }
            if (!tables.contains(tableName())) {
                db.execSQL(createTableSql());
                tables.add(tableName());
            }
        }
        return db;
    }

    // ---------------- 查 ----------------

    public T selectByPrimaryKey(K key) {
        // A null key returns null without querying; otherwise the key is bound as text, e.g. key
        // 42 binds "42".
        if (key == null) {
            return null;
        }
        List<T> list = query(keyColumn() + " = ?", new String[]{String.valueOf(key)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> loadAll() {
        return query(null, null, null);
    }

    public Observable<List<T>> rxLoadAll() {
        // fromCallable runs the load only at subscription, on whatever thread subscribes, not when
        // this method is called.
        return Observable.fromCallable(this::loadAll);
    }

    /**
     * 按主键读一条；没有时不发出数据直接完成
     */
    public Observable<T> observeById(K key) {
        // defer repeats the lookup at each subscription, so subscribing again reads the current
        // row.
        return Observable.defer(() -> {
            T entity = selectByPrimaryKey(key);
            return entity == null ? Observable.<T>empty() : Observable.just(entity);
        });
    }

    protected List<T> query(String selection, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even if fromCursor throws part way through.
        try (Cursor cursor = db().query(tableName(), null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    // ---------------- 增 / 改 ----------------

    public long insert(T entity) {
        return db().insert(tableName(), null, toValues(entity));
    }

    /**
     * With CONFLICT_REPLACE a row clashing on a unique or primary key is replaced by the new one;
     * the result is the new row id, or -1 on error.
     */
    public long insertOrReplace(T entity) {
        return db().insertWithOnConflict(tableName(), null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertOrReplaceList(List<T> entities) {
        if (entities == null) {
            return;
        }
        SQLiteDatabase db = db();
        // One transaction covers the whole list: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back every insert of this call.
        db.beginTransaction();
        try {
            for (T entity : entities) {
                db.insertWithOnConflict(tableName(), null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long save(T entity) {
        return insertOrReplace(entity);
    }

    public int update(T entity) {
        // Matches rows on the entity's key; returns the number of rows changed, 0 when no row has
        // that key.
        return db().update(tableName(), toValues(entity), keyColumn() + " = ?", new String[]{String.valueOf(keyOf(entity))});
    }

    protected int updateColumns(ContentValues values, String where, String[] args) {
        return db().update(tableName(), values, where, args);
    }

    // ---------------- 删 ----------------

    public int delete(T entity) {
        return deleteByKey(keyOf(entity));
    }

    public int deleteByKey(K key) {
        // String.valueOf turns a null key into the text null, which is then bound as the value.
        return db().delete(tableName(), keyColumn() + " = ?", new String[]{String.valueOf(key)});
    }

    public int deleteAll() {
        // A null where clause deletes every row of the table.
        return db().delete(tableName(), null, null);
    }

    // ---------------- 行读取 ----------------

    protected static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A column missing from the cursor (index -1) and a NULL value both yield null; the other
        // getters build on this.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    protected static Long getLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getLong(i);
    }

    protected static Integer getInt(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getInt(i);
    }

    protected static Boolean getBoolean(Cursor c, String column) {
        Integer value = getInt(c, column);
        // Any non-zero integer reads as true; e.g. 2 gives true and 0 gives false.
        return value == null ? null : value != 0;
    }

    protected static long getLong(Cursor c, String column, long def) {
        Long value = getLong(c, column);
        // The default covers both a missing column and a NULL value.
        return value == null ? def : value;
    }

    protected static int getInt(Cursor c, String column, int def) {
        Integer value = getInt(c, column);
        return value == null ? def : value;
    }

    protected static boolean getBoolean(Cursor c, String column, boolean def) {
        Boolean value = getBoolean(c, column);
        return value == null ? def : value;
    }
}
