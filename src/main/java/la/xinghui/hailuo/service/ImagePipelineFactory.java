package la.xinghui.hailuo.service;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.b.a.c_2;

import com.avoscloud.leanchatlib.utils.PathUtils;
import com.facebook.common.memory.d_2;
import com.facebook.imagepipeline.b.t;
import com.facebook.imagepipeline.backends.okhttp3.a_2;
import com.facebook.imagepipeline.c.i;

import java.io.File;

import la.xinghui.hailuo.api.YjOkHttpFactory;

public class ImagePipelineFactory {

    public static i createImagePipeline(Context context) {

        t MEMORY_CACHE_PARAMS = new t(50 * 1024 * 1024,
                50,
                50 * 1024 * 1024,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        MemoryCacheParamsSupplier mMemoryCacheParamsSupplier = new MemoryCacheParamsSupplier(MEMORY_CACHE_PARAMS);

        //外存图片缓存设置
        c_2.b_2 builderSmall = c_2.m(context);
        builderSmall.p(getImageCacheDir(context));
        builderSmall.o("ImagePipelineCacheSmall");
        builderSmall.r(200L * 1024 * 1024);
        builderSmall.s(60L * 1024 * 1024);
        builderSmall.t(20L * 1024 * 1024);
        builderSmall.q(c.b.d.a.c_2.b());
        c_2 config = builderSmall.n();

        c_2.b_2 builderDefault = c_2.m(context);
        builderDefault.p(getImageCacheDir(context));
        builderDefault.o("ImagePipelineCacheDefault");
        builderDefault.r(200L * 1024 * 1024);
        builderDefault.s(60L * 1024 * 1024);
        builderDefault.t(20L * 1024 * 1024);
        builderDefault.q(c.b.d.a.c_2.b());
        c_2 configDefault = builderDefault.n();

        com.facebook.common.memory.c_2 trimmableRegistry = d_2.b();
        trimmableRegistry.a(NoOpTrimmable.INSTANCE);

        i.b_2 builder = a_2.a(context, YjOkHttpFactory.create());
        builder.M(Bitmap.Config.RGB_565);
        builder.L(mMemoryCacheParamsSupplier);
        builder.S(config);
        builder.R(true);
        builder.N(true);
        builder.O(configDefault);
        builder.P(trimmableRegistry);
        builder.K();

        return builder.flatMap();
    }

    public static File getImageCacheDir(Context context) {
        return PathUtils.getCacheFile(context, "");
    }
}
