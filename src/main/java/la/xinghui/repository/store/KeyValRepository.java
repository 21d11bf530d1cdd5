/*
 * Thin wrapper over a private SharedPreferences file named key_val that reads and writes booleans,
 * ints and per-lecture string entries. Each instance opens the file once, in its constructor.
 */
package la.xinghui.repository.store;

import android.content.Context;
import android.content.SharedPreferences;

import la.xinghui.repository.base.RepositoryContext;

/**
 * 零散的键值记录（SharedPreferences "key_val"）。
 */
public class KeyValRepository {

    private static final String PREFS = "key_val";
    private static final String LIS_ID_SUFFIX = "_LIS_ID";

    private final SharedPreferences prefs;

    public KeyValRepository() {
        // RepositoryContext.get() must return a usable Context before this constructor runs.
        prefs = RepositoryContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value. putInt behaves the same way.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * 课程里上次听到的语音消息 id，没有时为 null
     */
    public String getLisId(String lectureId) {
        // Example: lectureId "L1" reads the key "L1_LIS_ID", and removeLisId deletes that same
        // key.
        return prefs.getString(lectureId + LIS_ID_SUFFIX, null);
    }

    public void removeLisId(String lectureId) {
        prefs.edit().remove(lectureId + LIS_ID_SUFFIX).apply();
    }
}
