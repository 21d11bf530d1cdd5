/*
 * Gives every fragment shared lifecycle plumbing: one main-thread handler and one
 * CompositeDisposable, each under several field names, a reused loading dialog, an optional
 * loading/retry state view, and page-time statistics. lazyLoad runs at most once per view, and
 * only after a subclass has set viewReady and the fragment is visible. The check runs from
 * onActivityCreated and setUserVisibleHint, and onDestroyView resets the flags so a new view loads
 * again. LoadCallback ties a request's dialog and disposable to the fragment.
 */
package la.xinghui.hailuo.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.ptr_lib.PtrFrameLayout;

/**
 * 所有 Fragment 的基类：保存宿主 Context，提供主线程 Handler、请求的 CompositeDisposable、
 * 加载对话框、加载/重试状态页，以及可见且视图就绪后才触发的 lazyLoad。
 */
public class BaseFragment extends Fragment {
    protected Context context;
    /** 宿主 Activity，onAttach 时赋值 */
    public Activity activity;
    protected Activity baseActivity;
    protected Context activityContext;
    protected Context hostContext;

    protected Unbinder unbinder;

    /** 三个名字指向同一个主线程 Handler */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Handler mainHandler = handler;
    protected Handler uiHandler = handler;

    /** 四个名字指向同一个 CompositeDisposable，onDestroy 时清掉 */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    public CompositeDisposable disposables = compositeDisposable;
    public CompositeDisposable disposableManager = compositeDisposable;
    protected CompositeDisposable fragmentDisposables = compositeDisposable;

    /** 加载中/空/重试状态页，由 initLoadingAndRetry 生成 */
    protected LoadingAndRetryManager stateView;

    /** 子类在视图准备好后置 true，配合可见性触发 lazyLoad */
    protected boolean viewReady = false;
    protected boolean isVisibleToUser = false;
    /**
     * lazyLoaded limits lazyLoad to one run per view. pageEventBegun lets onPause end only an
     * event that onResume began.
     */
    private boolean lazyLoaded = false;
    private boolean pageEventBegun = false;

    protected LoadingDialog2 loadingDialog;

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        activity = getActivity();
        baseActivity = activity;
        activityContext = activity;
        hostContext = ctx;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Picks up a hint that was already true before this point, so a fragment visible from the
        // start still gets its first lazy-load check.
        if (getUserVisibleHint()) {
            isVisibleToUser = true;
        }
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    /**
     * Private and called only from onActivityCreated and setUserVisibleHint, so viewReady must be
     * true before one of them runs; otherwise lazyLoad waits for the next true visibility hint.
     */
    private void tryLazyLoad() {
        if (viewReady && isVisibleToUser && !lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 视图就绪且对用户可见时调用一次：默认加载一次数据(refreshData)。
     */
    protected void lazyLoad() {
        refreshData();
    }

    /**
     * 重新加载数据，子类实现。
     */
    protected void refreshData() {
    }

    /** 加载数据，子类实现。 */
    protected void loadData() {
    }

    /** 重新加载数据，子类实现。 */
    protected void reloadData() {
    }

    /** 下拉刷新控件的共同设置：横向滑动时不触发下拉。刷新回调由页面自己设置。 */
    protected void setupPtrFrame(PtrFrameLayout ptrFrame) {
        ptrFrame.disableWhenHorizontalMove(true);
    }

    /** 重新加载消息，子类实现。 */
    protected void reloadMessages() {
    }

    /** 重新加载(聊天/直播页)，子类实现。 */
    protected void reload() {
    }

    /** 重新加载直播数据，子类实现。 */
    protected void reloadLiveData() {
    }

    /**
     * 状态页上点了重试。
     */
    protected void onLoadRetry() {
        // Shows the loading state when a state view exists, then reruns refreshData, which does
        // nothing unless a subclass overrides it.
        showLoadingAndRefresh();
    }

    protected void showLoadingAndRefresh() {
        if (stateView != null) {
            stateView.showLoading();
        }
        refreshData();
    }

    /**
     * root 直接交给 LoadingAndRetryManager.generate，重试区和空页面都回到 onLoadRetry。
     */
    public void initLoadingAndRetry(Object root) {
        stateView = LoadingAndRetryManager.generate(root, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                // Retry clicks are bound only when the retry view contains ll_retry_view;
                // otherwise this listener leaves that view without a click handler.
                View reloadLayout = retryView.findViewById(R.id.ll_retry_view);
                if (reloadLayout != null) {
                    reloadLayout.setOnClickListener(v -> onLoadRetry());
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                emptyView.setOnClickListener(v -> onLoadRetry());
            }
        });
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String msg) {
        // With no host activity no dialog is shown. The dialog is built once and then reused, with
        // only its message changed on later calls.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity(), msg, true);
        } else {
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    public void showProgress(String msg) {
        showLoading(msg);
    }

    public void hideLoading() {
        // Dismisses only a dialog that is showing, so calls made before showLoading, or repeated
        // calls, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    protected String getPageName() {
        return "page";
    }

    /**
     * 和 BaseActivity 一样：返回 null 时不记录页面时长事件。
     */
    protected String getEventName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timed event only when an event name exists, the fragment isn't hidden and it
        // is attached.
        if (getEventName() != null && !isHidden() && getActivity() != null) {
            StatsManager.getInstance().onBeginEvent(getActivity(), getPageName(), getEventName());
            pageEventBegun = true;
        }
    }

    @Override
    public void onPause() {
        if (pageEventBegun && getEventName() != null && getActivity() != null) {
            // Cleared first so a second onPause without an onResume in between sends no extra end
            // event.
            pageEventBegun = false;
            StatsManager.getInstance().onEndEvent(getActivity(), getPageName(), getEventName());
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Resetting both flags lets a recreated view lazy-load again once the subclass sets
        // viewReady for it.
        viewReady = false;
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        // clear disposes every added request but keeps the composite usable; all four alias fields
        // see the same effect.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * 请求回调：构造时显示加载框，成功或失败时关掉；请求的 Disposable 交给本页面统一释放。
     * 子类覆盖 loadSuccess / loadFailed 时先调 super。
     */
    public class LoadCallback<T> implements RequestInf<T> {
        /**
         * Also controls hiding: a callback built without the dialog never dismisses the shared
         * dialog when it finishes.
         */
        private final boolean showDialog;

        public LoadCallback() {
            this(true);
        }

        public LoadCallback(boolean showDialog) {
            this.showDialog = showDialog;
            // The dialog is shown during construction, so create the callback on the main thread.
            if (showDialog) {
                showLoading();
            }
        }

        @Override
        public void addDispose(Disposable disposable) {
            addDisposable(disposable);
        }

        @Override
        public void loadSuccess(T response) {
            if (showDialog) {
                hideLoading();
            }
        }

        @Override
        public void loadFailed(Throwable throwable) {
            if (showDialog) {
                hideLoading();
            }
        }
    }
}
