/*
 * A request callback that ignores success, only logs failures and keeps no Disposable, so the
 * request cannot be cancelled through it.
 */
package la.xinghui.hailuo.api;

import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.disposables.Disposable;

/**
 * 不关心结果的请求回调：成功不做事，失败只记日志，订阅不登记。
 * 需要结果时覆盖 loadSuccess。
 */
public class DefaultReqCallback<T> implements RequestInf<T> {

    @Override
    public void loadSuccess(T t) {
    }

    @Override
    public void loadFailed(Throwable throwable) {
        LogUtils.logException(throwable);
    }

    @Override
    public void addDispose(Disposable disposable) {
    }
}
