/*
 * A thin wrapper that holds a context and forwards each read and write to
 * AppPreferences.forCurrentUser, looking up the user again on every call. getInstance and edit
 * each build a new object, so nothing is cached between calls.
 */
package la.xinghui.hailuo.service;

import android.content.Context;

import java.util.List;

/**
 * 当前用户的搜索历史：每个键一串关键词，最近的在前，去重，最多 10 条。
 * 存在当前用户的 AppPreferences 里。
 */
public class SearchHistoryStore {
    private final Context context;

    private SearchHistoryStore(Context context) {
        // The application context is preferred so that keeping a store does not keep an Activity
        // alive; the given context is used if there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SearchHistoryStore getInstance(Context context) {
        return new SearchHistoryStore(context);
    }

    /** 写操作的入口，与 getInstance 相同 */
    public static SearchHistoryStore edit(Context context) {
        return new SearchHistoryStore(context);
    }

    public List<String> getStringList(String key) {
        return AppPreferences.forCurrentUser(context).getList(key);
    }

    /** 关键词放到最前，已有的移到最前 */
    public SearchHistoryStore addToList(String key, String value) {
        // A null or empty keyword is ignored. The method returns this either way, so calls can be
        // chained.
        if (value != null && !value.isEmpty()) {
            AppPreferences.forCurrentUser(context).addRecentItem(key, value);
        }
        return this;
    }

    public SearchHistoryStore remove(String key) {
        AppPreferences.forCurrentUser(context).removeKey(key);
        return this;
    }
}
