/*
 * Holds the state shared by the API models: the context, an optional CompositeDisposable, and a
 * paging offset and flag that subclasses read and update. It builds three ErrorAction variants
 * that pass failures on to a RequestInf listener. It also builds a disk cache that is kept
 * separately for each user.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.util.HailuoUtils;

public class BaseModel {
    /**
     * Set only by the two-argument constructor; it stays null when the one-argument constructor is
     * used.
     */
    public CompositeDisposable compositeDisposable;
    public Context context;
    /**
     * Starts at 0; subclasses send it as the request offset and overwrite it with each response's
     * skip.
     */
    public int skipCount = 0;
    //接口是否还有更多数据可以获取
    public boolean hasMore = false;

    public BaseModel(Context context) {
        this.context = context;
    }

    public BaseModel(Context context, CompositeDisposable compositeDisposable) {
        this.context = context;
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Uses the one-argument ErrorAction and forwards the raw throwable through onError.
     */
    public ErrorAction getErrorAction(final Context ctx, final RequestInf<?> listener) {
        return new ErrorAction(ctx) {
            @Override
            public void onError(Throwable throwable) {
                listener.loadFailed(throwable);
            }
        };
    }

    /**
     * Passes false and reports through onHandledError, which receives the handled
     * ResponeThrowable, not the raw throwable. It also overrides toastErrorResponse to do nothing.
     */
    public ErrorAction getHandledErrorAction(final Context ctx, final RequestInf<?> listener) {
        return new ErrorAction(ctx, false) {
            @Override
            public void onHandledError(ExceptionHandler.ResponeThrowable throwable) {
                listener.loadFailed(throwable);
            }

            @Override
            protected void toastErrorResponse(ErrorResponse errorResponse) {
                //do nothing
            }
        };
    }

    /**
     * Passes false like getHandledErrorAction, but forwards the raw throwable through onError and
     * keeps the base toastErrorResponse.
     */
    public ErrorAction getNoToastErrorAction(final Context ctx, final RequestInf<?> listener) {
        return new ErrorAction(ctx, false) {
            @Override
            public void onError(Throwable throwable) {
                listener.loadFailed(throwable);
            }
        };
    }


    /**
     * Each call builds a new cache. The directory name ends with the current user id, so entries
     * of different users land in separate folders under the app cache directory.
     */
    protected RxCache createRxCache() {
        RxCache.Builder builder = new RxCache.Builder();
        //设置可缓存接口个数
        builder.setMaxCount(4);
        //设置是否开启缓存压缩
        builder.setCompressEnabled(false);
        //设置缓存路径，这里对不同用户单独存储
        builder.setDiskDir(new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + HailuoUtils.getCurrentUserId()));
        //设置自定义序列化接口
        builder.setSerializer(new CacheSerializer());
        return builder.build();
    }
}
