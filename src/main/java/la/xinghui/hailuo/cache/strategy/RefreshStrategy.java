/*
 * Network-first strategy that falls back to the cache when the request fails.
 */
package la.xinghui.hailuo.cache.strategy;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;

/**
 * 先走网络并写入缓存；网络失败时改用缓存，没有缓存才把错误交出去。
 */
public class RefreshStrategy implements CacheStrategy {

    @Override
    public <T> Observable<CacheDataUtil<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
        // On error the cache is read, and switchIfEmpty re-emits the original error when there is
        // no entry, so the subscriber gets either the cached value or the network failure.
        return rxCache.loadRemote(key, source)
                .onErrorResumeNext((Throwable error) -> rxCache.<T>loadCache(key, type)
                        .switchIfEmpty(Observable.error(error)));
    }
}
