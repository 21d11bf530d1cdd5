/*
 * RxJava 2 helpers: one merges a cache stream with a remote one, several produce countdown
 * tickers, one is a scheduler transformer, one is a null-tolerant just, and one uploads a local
 * image with the AVFile SDK. Some of them deliver on the main thread through io_main or observeOn,
 * and others leave the thread to the caller.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RxUtils {
    /**
     * isEmpty subscribes to cache once to test it, and concat subscribes to it again when it had
     * items, so cache must give the same items on each subscription. For example, if cache emits A
     * and remote emits B, the result is A, B; if remote fails, the result is only A.
     */
    public static <T> Observable<T> aggrCacheAndRemote(Observable<T> cache, Observable<T> remote) {
        return cache.isEmpty().toObservable()
                .flatMap(bool -> {
                    // bool 为 true 时只返回远程数据，否则合并缓存与远程数据，并忽略远程数据的错误
                    if (bool) {
                        return remote.onErrorResumeNext((Throwable throwable) -> Observable.error(throwable));
                    } else {
                        return Observable.concat(cache, remote.onErrorResumeNext((Throwable throwable) -> Observable.empty()));
                    }
                });
    }

    /**
     * 倒计时时钟
     *
     * @param time 秒
     */
    public static Observable<Long> countDownTimer(int time) {
        // 无延时，每1秒执行一次
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)
                .map((sec) -> time - sec)
                .compose(RxUtils.<Long>io_main());
    }
    /**
     * 倒计时时钟
     *
     * @param time 秒
     */
    public static Observable<Long> countDownTimer(long time) {
        // 无延时，每1秒执行一次
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + time)
                .map((sec) -> time - sec)
                .compose(RxUtils.<Long>io_main());
    }

    /**
     * Put this early in the chain. RxJava uses the subscribeOn nearest the source, so a later
     * subscribeOn cannot move the work off io.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        // subscribe()发生在IO线程，结果在主线程接收
        return tObservable -> tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs func only on subscription and emits its single result; an exception it throws becomes
     * onError.
     */
    public static <T> Observable<T> makeObservable(Callable<T> func) {
        return Observable.fromCallable(func);
    }

    /**
     * A negative time is clamped to 0. The first tick comes after 200 ms, then one each second;
     * for example, 3 gives 3, 2, 1, 0 and then completes, delivered on the main thread.
     */
    public static Observable<Integer> countdown(int time) {
        if (time < 0) {
            time = 0;
        }
        final int countTime = time;
        return Observable.interval(200, 1000, TimeUnit.MILLISECONDS)
                .map(increaseTime -> countTime - increaseTime.intValue())
                .take(countTime + 1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * time is in milliseconds, floored to whole seconds: 5500 gives 5, 4, 3, 2, 1, 0, the first at
     * once. There is no observeOn, so values arrive on interval's computation scheduler.
     */
    public static Observable<Long> countdown(long time) {
        if (time < 0) {
            time = 0;
        }
        final long countTime = time / 1000;
        return Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .map(increaseTime -> countTime - increaseTime.intValue()).take(countTime + 1);
    }

    /**
     * defer reads value at subscribe time; a null completes with no items instead of the
     * NullPointerException that Observable.just throws.
     */
    public static <T> Observable<T> just(final T value) {
        return Observable.defer(() -> {
            if (value == null) {
                return Observable.empty();
            } else {
                return Observable.just(value);
            }
        });
    }

    /**
     * A null imagePath yields an empty stream. When compress is true, the path is replaced by a
     * compressed copy from ImageUtils. save() uploads synchronously on the subscribing thread,
     * under a name made from the current time in milliseconds. The stream emits the saved AVFile,
     * or calls onError on a missing file or an SDK error.
     */
    public static Observable<AVFile> createLeancloudFileObservable(final Context context, final String imagePath, boolean compress) {
        return just(imagePath)
                .map(imgPath -> {
                    if (compress) {
                        return ImageUtils.getCompressedImgFile(context, imgPath).getAbsolutePath();
                    } else {
                        return imgPath;
                    }
                })
                .flatMap(path -> {
                    AVFile file = null;
                    try {
                        file = AVFile.withAbsoluteLocalPath(System.currentTimeMillis() + "", path);
                        file.save();
                    } catch (FileNotFoundException e) {
                        return Observable.error(e);
                    } catch (AVException e) {
                        return Observable.error(e);
                    }
                    return just(file);
                })
                .filter(result -> {
                    return result != null;
                });
    }

}
