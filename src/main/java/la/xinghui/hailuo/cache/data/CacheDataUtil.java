/*
 * Immutable value that RxCache emits: the data, where it came from, its cache key and a
 * millisecond timestamp.
 */
package la.xinghui.hailuo.cache.data;

/**
 * RxCache 发出的一份数据：内容、来源、缓存键和写入时间。
 */
public class CacheDataUtil<T> {
    private final ResultFrom from;
    private final String key;
    private final T data;
    /**
     * Milliseconds since the epoch: request time for remote results, file modification time for
     * disk reads.
     */
    private final long timestamp;

    public CacheDataUtil(ResultFrom from, String key, T data, long timestamp) {
        this.from = from;
        this.key = key;
        this.data = data;
        this.timestamp = timestamp;
    }

    public T getData() {
        return data;
    }

    /** 同 getData，供 map(CacheDataUtil::extractData) 取出内容 */
    public T extractData() {
        return data;
    }

    /**
     * 取出 CacheDataUtil 的内容。参数按 Object 接收，未声明泛型的 Observable 也能
     * map(CacheDataUtil::unwrap)。
     */
    @SuppressWarnings("unchecked")
    public static <R> R unwrap(Object cacheData) {
        // Throws ClassCastException if the argument is not a CacheDataUtil; R is unchecked, so a
        // wrong type fails where the result is used.
        return ((CacheDataUtil<R>) cacheData).getData();
    }

    public ResultFrom getFrom() {
        return from;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
