/*
 * Caches request results in an LRU memory cache of CacheDataUtil entries and, when disk use is
 * enabled and a directory is given, in one file per key named by the MD5 of the key inside a
 * version subdirectory. transformer hands the network Observable to a CacheStrategy, which
 * combines loadCache and loadRemote. loadRemote stores each result with the current time before
 * emitting it as Remote. get checks memory, then disk, and copies disk hits into memory; files
 * hold serializer JSON bytes, gzipped when compression is on.
 */
package la.xinghui.hailuo.cache;

import android.util.Log;
import android.util.LruCache;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;

/**
 * 接口数据缓存：内存(LRU，按条数)加磁盘(每个键一个文件，按版本分目录)。
 * transformer 把网络请求按 CacheStrategy 与缓存组合，发出带来源的 CacheDataUtil。
 */
public class RxCache {
    private static final String TAG = "RxCache";

    private final int version;
    private final boolean debug;
    private final File diskDir;
    /**
     * True only when the builder enabled it and a directory was given, so every disk step tests
     * just this flag.
     */
    private final boolean diskEnabled;
    private final boolean compressEnabled;
    private final CacheSerializer serializer;
    private final LruCache<String, CacheDataUtil<Object>> memory;

    private RxCache(Builder builder) {
        this.version = builder.version;
        this.debug = builder.debug;
        this.diskDir = builder.diskDir;
        this.diskEnabled = builder.diskEnabled && builder.diskDir != null;
        this.compressEnabled = builder.compressEnabled;
        this.serializer = builder.serializer != null ? builder.serializer : new CacheSerializer();
        // The limit counts entries and is at least 1, because LruCache rejects a non-positive
        // size.
        this.memory = new LruCache<>(Math.max(1, builder.memoryCount));
    }

    /**
     * The strategy decides the order of cache and network; transformObservable and load return
     * this same transformer.
     */
    public <T> ObservableTransformer<T, CacheDataUtil<T>> transformer(String key, Class<T> type, CacheStrategy strategy) {
        return upstream -> strategy.execute(this, key, upstream, type);
    }

    public <T> ObservableTransformer<T, CacheDataUtil<T>> transformObservable(String key, Class<T> type, CacheStrategy strategy) {
        return transformer(key, type, strategy);
    }

    public <T> ObservableTransformer<T, CacheDataUtil<T>> load(String key, Class<T> type, CacheStrategy strategy) {
        return transformer(key, type, strategy);
    }

    /**
     * 读缓存：有则发出一条后完成，没有则直接完成。读失败当作没有。
     */
    public <T> Observable<CacheDataUtil<T>> loadCache(String key, Type type) {
        // Deferred so the lookup runs at subscription; get turns any read failure into null, which
        // becomes an empty stream here.
        return Observable.defer(() -> {
            CacheDataUtil<T> cached = get(key, type);
            return cached == null ? Observable.<CacheDataUtil<T>>empty() : Observable.just(cached);
        });
    }

    /**
     * 请求网络，结果写入缓存后发出
     */
    public <T> Observable<CacheDataUtil<T>> loadRemote(String key, Observable<T> source) {
        return source.map(data -> {
            // The time the network result arrives becomes the entry's timestamp, both in memory
            // and in the emitted value.
            long now = System.currentTimeMillis();
            put(key, data, now);
            return new CacheDataUtil<>(ResultFrom.Remote, key, data, now);
        });
    }

    @SuppressWarnings("unchecked")
    public <T> CacheDataUtil<T> get(String key, Type type) {
        CacheDataUtil<Object> inMemory = memory.get(key);
        if (inMemory != null) {
            // Memory hits are rewrapped so the caller sees source Memory with the stored
            // timestamp; the cast is unchecked, so a key must keep one type.
            return new CacheDataUtil<>(ResultFrom.Memory, key, (T) inMemory.getData(), inMemory.getTimestamp());
        }
        if (!diskEnabled) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            T data = serializer.deserialize(readFile(file), type);
            if (data == null) {
                return null;
            }
            // On a disk hit the timestamp is the file's modification time, when it was last
            // written; the memory copy lets the next get for this key skip the file.
            memory.put(key, new CacheDataUtil<>(ResultFrom.Memory, key, data, file.lastModified()));
            return new CacheDataUtil<>(ResultFrom.Disk, key, data, file.lastModified());
        } catch (Exception e) {
            log("read " + key + " failed: " + e);
            return null;
        }
    }

    public void put(String key, Object data, long timestamp) {
        if (data == null) {
            return;
        }
        memory.put(key, new CacheDataUtil<>(ResultFrom.Memory, key, data, timestamp));
        if (!diskEnabled) {
            return;
        }
        try {
            // The disk write runs on the calling thread inside loadRemote's map; a failure only
            // logs and leaves the memory entry in place.
            writeFile(fileOf(key), serializer.serialize(data));
        } catch (Exception e) {
            log("write " + key + " failed: " + e);
        }
    }

    public void remove(String key) {
        memory.remove(key);
        if (diskEnabled) {
            fileOf(key).delete();
        }
    }

    public void clear() {
        memory.evictAll();
        // Only files in the current version directory are deleted; other version directories stay
        // on disk. listFiles gives null when the directory does not exist yet.
        File[] files = diskEnabled ? versionDir().listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File versionDir() {
        return new File(diskDir, "v" + version);
    }

    private File fileOf(String key) {
        // Hashing gives every key a fixed-length, file-name-safe name, so keys may contain any
        // characters.
        return new File(versionDir(), md5(key));
    }

    private byte[] readFile(File file) throws IOException {
        try (InputStream raw = new FileInputStream(file);
             InputStream in = compressEnabled ? new GZIPInputStream(raw) : raw) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void writeFile(File file, byte[] data) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Writing a .tmp file first and then renaming it means a reader never sees a half-written
        // file under the real name.
        File tmp = new File(dir, file.getName() + ".tmp");
        try (OutputStream raw = new FileOutputStream(tmp);
             OutputStream out = compressEnabled ? new GZIPOutputStream(raw) : raw) {
            out.write(data);
        }
        // The try block has already closed the streams, which completes the gzip data, before the
        // rename. If the rename fails, for instance because the target exists, the old file is
        // deleted and the rename retried; if that also fails, the key has no file.
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
    }

    private static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the name is always 32 hex digits; signum 1 makes
            // BigInteger treat the hash as positive.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            // If MD5 is unavailable, the file name is the key's decimal hashCode.
            return String.valueOf(key.hashCode());
        }
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 配置项各有两种写法(version / setVersion ...)，效果相同。
     */
    public static class Builder {
        private int version = 1;
        private boolean debug = false;
        private File diskDir;
        private boolean diskEnabled = true;
        private boolean compressEnabled = false;
        private int memoryCount = 20;
        private CacheSerializer serializer;

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder setVersion(int version) {
            return version(version);
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return debug(debug);
        }

        public Builder cacheDir(File dir) {
            this.diskDir = dir;
            return this;
        }

        public Builder setCacheDir(File dir) {
            return cacheDir(dir);
        }

        public Builder setDiskDir(File dir) {
            return cacheDir(dir);
        }

        public Builder serializer(CacheSerializer serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder setSerializer(CacheSerializer serializer) {
            return serializer(serializer);
        }

        /** 内存中最多保留的条数 */
        public Builder setMaxCount(int count) {
            this.memoryCount = count;
            return this;
        }

        public Builder setMemoryCount(int count) {
            return setMaxCount(count);
        }

        public Builder setMaxMemoryCount(int count) {
            return setMaxCount(count);
        }

        public Builder setDiskEnabled(boolean enabled) {
            this.diskEnabled = enabled;
            return this;
        }

        public Builder setDiskCacheEnabled(boolean enabled) {
            return setDiskEnabled(enabled);
        }

        public Builder setCompressEnabled(boolean enabled) {
            this.compressEnabled = enabled;
            return this;
        }

        public RxCache build() {
            return new RxCache(this);
        }
    }
}
