/*
 * Builds the Fresco ImagePipelineConfig, which fetches images through an OkHttp client from
 * YjOkHttpFactory. Bitmaps decode to RGB_565 and are held in a memory cache whose fixed limits
 * come from MemoryCacheParamsSupplier. Two disk caches, small and main, share the app cache
 * directory but use separate subfolders. Trim registries are no-op ones, so neither cache shrinks
 * on system memory or disk pressure signals.
 */
package la.xinghui.hailuo.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;

import com.avoscloud.leanchatlib.utils.PathUtils;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

import la.xinghui.hailuo.api.YjOkHttpFactory;

public class ImagePipelineFactory {

    public static ImagePipelineConfig createImagePipeline(Context context) {

        // Arguments in order are max cache bytes, max entries, eviction queue bytes, eviction
        // queue entries and max entry size; 50 * 1024 * 1024 = 52,428,800 bytes, and the last two
        // are unlimited.
        MemoryCacheParams MEMORY_CACHE_PARAMS = new MemoryCacheParams(50 * 1024 * 1024,
                50,
                50 * 1024 * 1024,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        MemoryCacheParamsSupplier mMemoryCacheParamsSupplier = new MemoryCacheParamsSupplier(MEMORY_CACHE_PARAMS);

        //外存图片缓存设置
        DiskCacheConfig.Builder builderSmall = DiskCacheConfig.newBuilder(context);
        builderSmall.setBaseDirectoryPath(getImageCacheDir(context));
        builderSmall.setBaseDirectoryName("ImagePipelineCacheSmall");
        // 200L * 1024 * 1024 = 209,715,200 bytes; the L keeps the product in long arithmetic, and
        // the smaller 60 MB and 20 MB caps apply when the device reports low or very low free
        // space.
        builderSmall.setMaxCacheSize(200L * 1024 * 1024);
        builderSmall.setMaxCacheSizeOnLowDiskSpace(60L * 1024 * 1024);
        builderSmall.setMaxCacheSizeOnVeryLowDiskSpace(20L * 1024 * 1024);
        // The no-op registry means the small cache is never trimmed on system request, only by its
        // size caps.
        builderSmall.setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance());
        DiskCacheConfig config = builderSmall.build();

        DiskCacheConfig.Builder builderDefault = DiskCacheConfig.newBuilder(context);
        // Same base directory as the small cache; the distinct directory name keeps the two caches
        // from sharing files.
        builderDefault.setBaseDirectoryPath(getImageCacheDir(context));
        builderDefault.setBaseDirectoryName("ImagePipelineCacheDefault");
        builderDefault.setMaxCacheSize(200L * 1024 * 1024);
        builderDefault.setMaxCacheSizeOnLowDiskSpace(60L * 1024 * 1024);
        builderDefault.setMaxCacheSizeOnVeryLowDiskSpace(20L * 1024 * 1024);
        builderDefault.setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance());
        DiskCacheConfig configDefault = builderDefault.build();

        MemoryTrimmableRegistry trimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        // Registration on a no-op registry has no effect, and the registered trimmable itself
        // ignores trim calls.
        trimmableRegistry.registerMemoryTrimmable(NoOpTrimmable.INSTANCE);

        ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context, YjOkHttpFactory.create());
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory at the
        // cost of alpha.
        builder.setBitmapsConfig(Bitmap.Config.RGB_565);
        builder.setBitmapMemoryCacheParamsSupplier(mMemoryCacheParamsSupplier);
        builder.setSmallImageDiskCacheConfig(config);
        builder.setResizeAndRotateEnabledForNetwork(true);
        // Downsampling decodes large images at reduced size instead of full resolution.
        builder.setDownsampleEnabled(true);
        builder.setMainDiskCacheConfig(configDefault);
        builder.setMemoryTrimmableRegistry(trimmableRegistry);
        builder.experiment();

        return builder.build();
    }

    public static File getImageCacheDir(Context context) {
        return PathUtils.getCacheFile(context, "");
    }
}
