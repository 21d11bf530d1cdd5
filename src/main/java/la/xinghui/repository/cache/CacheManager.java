/*
 * Caches object lists per key as JSON arrays in a private SharedPreferences file, with Gson
 * converting each element to the given class. The singleton keeps the application context of its
 * first caller; later contexts are ignored. Methods synchronize on the instance, so appendList's
 * read, add and write form one step against other calls.
 */
package la.xinghui.repository.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 key 缓存对象列表，以 JSON 存在 SharedPreferences "repository_cache" 里。
 */
public class CacheManager {

    private static final String PREFS = "repository_cache";
    private static CacheManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private CacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public synchronized <T> List<T> getList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null) {
            // An absent key yields a new empty list, never null.
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * 追加到已缓存的列表后面
     */
    public synchronized <T> void appendList(String key, List<T> items, Class<T> clazz) {
        List<T> list = getList(key, clazz);
        list.addAll(items);
        // apply updates memory at once and writes to disk in the background, so a later getList
        // sees the appended list.
        prefs.edit().putString(key, gson.toJson(list)).apply();
    }

    public synchronized void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
