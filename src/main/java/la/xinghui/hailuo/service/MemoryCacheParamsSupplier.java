/*
 * Fresco Supplier that returns the same MemoryCacheParams object on every get, so the memory cache
 * limits stay fixed after construction.
 */
package la.xinghui.hailuo.service;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    public final MemoryCacheParams params;

    public MemoryCacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public final MemoryCacheParams get() {
        return this.params;
    }
}
