package la.xinghui.hailuo.cache.strategy;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;

/**
 * 缓存与网络的组合方式
 */
public interface CacheStrategy {

    <T> Observable<CacheDataUtil<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type);
}
