/*
 * Caches values in a bounded in-memory LRU and, when a directory is set, in one JSON file per key
 * under a version subdirectory. get looks in memory first, then reads the file and keeps the
 * result in memory; put writes to both. transform wraps a network Observable so each remote result
 * is stored before it is emitted, and for any policy except REMOTE_ONLY a stored value is emitted
 * first. The list helpers read, copy, extend and rewrite the whole list under one key, and every
 * public data method is synchronized on the instance.
 */
package la.xinghui.hailuo.cache;

import android.content.Context;
import android.util.LruCache;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.cache.converter.JsonCacheConverter;
import la.xinghui.hailuo.cache.data.CacheResponse;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.policy.CachePolicy;

/**
 * 数据缓存：内存加磁盘，每个键一个文件。既能按 CachePolicy 与网络请求组合(transform)，
 * 也能直接存取列表(appendList / getList / remove)。
 */
public class CacheManager {
    private static CacheManager instance;

    private final int version;
    private final File cacheDir;
    private final JsonCacheConverter converter;
    private final LruCache<String, Object> memory;

    private CacheManager(Builder builder) {
        this.version = builder.version;
        this.cacheDir = builder.cacheDir;
        this.converter = builder.converter != null ? builder.converter : new JsonCacheConverter();
        // LruCache counts entries here and throws on a non-positive size, so the limit is at least
        // 1; the default is 20 values.
        this.memory = new LruCache<>(Math.max(1, builder.maxMemorySize));
    }

    /**
     * 应用共用的实例，存放在应用缓存目录下
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            Builder builder = new Builder();
            // Files go under the app's cache directory in cache-manager/v1, since the builder's
            // default version is kept.
            builder.setCacheDir(new File(context.getApplicationContext().getCacheDir(), "cache-manager"));
            builder.setConverter(new JsonCacheConverter());
            instance = builder.build();
        }
        return instance;
    }

    public <T> ObservableTransformer<T, CacheResponse<T>> transform(String key, Class<T> type, CachePolicy policy) {
        return upstream -> {
            // Each remote emission is stored under key before it is passed on, so a later
            // cache-first subscription sees it.
            Observable<CacheResponse<T>> remote = upstream.map(data -> {
                put(key, data);
                return new CacheResponse<>(data, ResultFrom.Remote);
            });
            if (policy.mode == CachePolicy.REMOTE_ONLY) {
                return remote;
            }
            // defer postpones the read until subscription, so the cache is checked when the
            // request runs rather than when the transformer is built; a missing value yields no
            // cached emission.
            Observable<CacheResponse<T>> cached = Observable.defer(() -> {
                T data = get(key, type);
                return data == null ? Observable.<CacheResponse<T>>empty()
                        : Observable.just(new CacheResponse<>(data, ResultFrom.Disk));
            });
            // concat subscribes to the network only after the cached read completes, so a cached
            // value always arrives first; a network error still ends the stream after it.
            return Observable.concat(cached, remote);
        };
    }

    public <T> ObservableTransformer<T, CacheResponse<T>> transformer(String key, Class<T> type, CachePolicy policy) {
        return transform(key, type, policy);
    }

    public synchronized <T> List<T> getList(String key, Class<T> itemType) {
        Type type = TypeToken.getParameterized(List.class, itemType).getType();
        return get(key, type);
    }

    /**
     * 把 items 追加到键下已有的列表后面
     */
    public synchronized <T> void appendList(String key, List<T> items, Class<T> itemType) {
        // Copying keeps the list instance held in memory from changing in place; for example,
        // stored [a, b] plus items [c] writes a new [a, b, c]. A null items list fails in addAll.
        List<T> list = getList(key, itemType);
        List<T> merged = list == null ? new ArrayList<>() : new ArrayList<>(list);
        merged.addAll(items);
        put(key, merged);
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        if (cacheDir != null) {
            fileOf(key).delete();
        }
    }

    /**
     * A memory hit is cast without checking, so a key must always be read with the type it was
     * written with, or the caller gets a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, Type type) {
        Object inMemory = memory.get(key);
        if (inMemory != null) {
            return (T) inMemory;
        }
        if (cacheDir == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // Any read or parse failure counts as a miss and the file stays in place; a null result is
        // not put in memory.
        try (FileInputStream in = new FileInputStream(file)) {
            T data = converter.read(in, type);
            if (data != null) {
                memory.put(key, data);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void put(String key, Object data) {
        if (data == null) {
            return;
        }
        memory.put(key, data);
        if (cacheDir == null) {
            return;
        }
        File file = fileOf(key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            converter.write(out, data);
        } catch (Exception e) {
            // Removes the partly written file so a later get does not parse a truncated value; the
            // memory copy set above stays.
            file.delete();
        }
    }

    private File fileOf(String key) {
        // Raising the version makes older files unreachable. Characters other than letters,
        // digits, underscore, dot and hyphen become underscores, so key user/list:1 maps to file
        // user_list_1.
        return new File(new File(cacheDir, "v" + version), key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public static class Builder {
        private int version = 1;
        private boolean debug;
        private File cacheDir;
        private int maxMemorySize = 20;
        private JsonCacheConverter converter;

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCacheDir(File dir) {
            this.cacheDir = dir;
            return this;
        }

        public Builder setDiskCacheDir(File dir) {
            return setCacheDir(dir);
        }

        /** 内存中最多保留的条数 */
        public Builder setMaxMemorySize(int size) {
            this.maxMemorySize = size;
            return this;
        }

        public Builder setConverter(JsonCacheConverter converter) {
            this.converter = converter;
            return this;
        }

        public CacheManager build() {
            return new CacheManager(this);
        }
    }
}
