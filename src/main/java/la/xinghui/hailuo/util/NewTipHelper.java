/*
 * Shows a tip view and hides it again after SHOW_MILLIS, using an RxJava timer whose subscription
 * is added to the caller's CompositeDisposable.
 */
package la.xinghui.hailuo.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * “有新消息”之类的提示条：显示 3 秒后自动隐藏
 */
public class NewTipHelper {

    public static final long SHOW_MILLIS = 3000;

    public static void showNewTip(View tipView, CompositeDisposable disposables) {
        tipView.setVisibility(View.VISIBLE);
        // The hide is moved to the main thread because Observable.timer emits on a background
        // scheduler; clearing the disposables before it fires leaves the tip visible.
        disposables.add(Observable.timer(SHOW_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> tipView.setVisibility(View.GONE)));
    }
}
