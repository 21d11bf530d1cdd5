/*
 * Selects how CacheManager.transform combines the cache and the network, using an int mode.
 */
package la.xinghui.hailuo.cache.policy;

/**
 * CacheManager 的缓存策略
 */
public class CachePolicy {
    /** 有缓存先发缓存，再发网络结果 */
    public static final int CACHE_AND_REMOTE = 0;
    /** 只走网络，结果写入缓存 */
    public static final int REMOTE_ONLY = 1;

    /**
     * transform tests only REMOTE_ONLY; any other value, including unknown ones, gives cache then
     * network.
     */
    public final int mode;

    public CachePolicy(int mode) {
        this.mode = mode;
    }

    public static CachePolicy defaultPolicy() {
        return new CachePolicy(CACHE_AND_REMOTE);
    }
}
