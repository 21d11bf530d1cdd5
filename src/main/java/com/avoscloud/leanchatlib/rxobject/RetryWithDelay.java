/*
 * Turns each upstream error into either a delayed retry or the final error, for use with
 * retryWhen.
 */
package com.avoscloud.leanchatlib.rxobject;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 用于 retryWhen：出错后等待 retryDelayMillis 毫秒重试，最多 maxRetries 次，之后把最后的错误传下去。
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Counts across every subscription that uses this instance and is never reset.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // With maxRetries 3 and 1000 ms, errors 1 to 3 each resubscribe after one second,
                // and the fourth error is passed downstream.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
