package la.xinghui.hailuo.service;

import com.facebook.common.internal.k;
import com.facebook.imagepipeline.b.t;

public final class MemoryCacheParamsSupplier implements k {
    public final t params;

    public MemoryCacheParamsSupplier(t params) {
        this.params = params;
    }

    @Override
    public final Object get() {
        t memoryCacheParams = this.params;
        return memoryCacheParams;
    }
}
