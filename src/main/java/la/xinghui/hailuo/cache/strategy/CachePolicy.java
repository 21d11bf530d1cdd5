/*
 * Static factories that return a new CacheStrategy on each call; several of the names give the
 * same behavior.
 */
package la.xinghui.hailuo.cache.strategy;

/**
 * 常用的缓存策略
 */
public class CachePolicy {

    /** 先缓存后网络 */
    public static CacheStrategy fromCache() {
        // fromCache, defaultStrategy, useCache, policyForFirstLoad and firstLoadStrategy all
        // return cache-then-network.
        return new CacheAndRemoteStrategy();
    }

    /** 网络优先，失败时用缓存 */
    public static CacheStrategy fromRemote() {
        // fromRemote, policyForRefresh and reloadStrategy all return network first, falling back
        // to the cache on error.
        return new RefreshStrategy();
    }

    public static CacheStrategy defaultStrategy() {
        return new CacheAndRemoteStrategy();
    }

    public static CacheStrategy useCache() {
        return new CacheAndRemoteStrategy();
    }

    /** 只走网络 */
    public static CacheStrategy forceRefresh() {
        // Network only; the cache is written but never used to cover an error.
        return new ForceRefreshStrategy();
    }

    /** 首次进入：先展示缓存，再刷新 */
    public static CacheStrategy policyForFirstLoad() {
        return new CacheAndRemoteStrategy();
    }

    /** 之后的刷新：网络优先 */
    public static CacheStrategy policyForRefresh() {
        return new RefreshStrategy();
    }

    public static CacheStrategy firstLoadStrategy() {
        return new CacheAndRemoteStrategy();
    }

    public static CacheStrategy reloadStrategy() {
        return new RefreshStrategy();
    }
}
