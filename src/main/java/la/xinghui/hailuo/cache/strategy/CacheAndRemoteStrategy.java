/*
 * Cache-first strategy: emits the cached value if there is one, then the network result.
 */
package la.xinghui.hailuo.cache.strategy;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;

/**
 * 有缓存先发缓存，再请求网络并写入缓存后发出网络结果。
 */
public class CacheAndRemoteStrategy implements CacheStrategy {

    @Override
    public <T> Observable<CacheDataUtil<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
        // concat subscribes to the network only after the cache read completes; a network error
        // reaches the subscriber after any cached value.
        return Observable.concat(rxCache.<T>loadCache(key, type), rxCache.loadRemote(key, source));
    }
}
