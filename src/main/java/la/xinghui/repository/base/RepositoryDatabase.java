/*
 * Single SQLiteOpenHelper for the repository database, made lazily by get() with the context from
 * RepositoryContext. onCreate and onUpgrade do nothing; AbstractRepository creates each table on
 * its first use.
 */
package la.xinghui.repository.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地库。各仓库在第一次用到时用 CREATE TABLE IF NOT EXISTS 建自己的表。
 */
public class RepositoryDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "repository.db";
    private static final int DB_VERSION = 1;

    private static RepositoryDatabase instance;

    private final Context context;

    private RepositoryDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized RepositoryDatabase get() {
        // 应用重新启动（新的 Application）时按新的上下文打开库
        if (instance == null || instance.context != RepositoryContext.get()) {
            instance = new RepositoryDatabase(RepositoryContext.get());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
