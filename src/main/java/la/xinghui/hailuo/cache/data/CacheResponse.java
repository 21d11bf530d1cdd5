/*
 * Immutable pair of a value and its source that CacheManager.transform emits; a cached value is
 * labelled Disk even when it comes from memory.
 */
package la.xinghui.hailuo.cache.data;

/**
 * CacheManager 发出的一份数据和它的来源
 */
public class CacheResponse<T> {
    private final T data;
    private final ResultFrom from;

    public CacheResponse(T data, ResultFrom from) {
        this.data = data;
        this.from = from;
    }

    public T getData() {
        return data;
    }

    public ResultFrom getFrom() {
        return from;
    }
}
