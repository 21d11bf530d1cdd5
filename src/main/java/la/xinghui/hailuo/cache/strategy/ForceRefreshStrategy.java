/*
 * Network-only strategy: each result is stored through loadRemote and emitted as Remote.
 */
package la.xinghui.hailuo.cache.strategy;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;

/**
 * 只走网络，结果写入缓存；网络失败即失败。
 */
public class ForceRefreshStrategy implements CacheStrategy {

    @Override
    public <T> Observable<CacheDataUtil<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
        // The cache is written but never read here, so errors reach the subscriber unchanged.
        return rxCache.loadRemote(key, source);
    }
}
