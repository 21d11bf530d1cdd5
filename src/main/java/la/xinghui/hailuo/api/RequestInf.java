/*
 * Implementations such as DefaultReqCallback may ignore addDispose, leaving the request
 * uncancellable.
 */
package la.xinghui.hailuo.api;

import io.reactivex.disposables.Disposable;

/**
 * 接口请求回调：发起时交出订阅以便页面销毁时取消，成功回结果，失败回异常。
 */
public interface RequestInf<T> {

    void loadSuccess(T t);

    void loadFailed(Throwable throwable);

    void addDispose(Disposable disposable);
}
