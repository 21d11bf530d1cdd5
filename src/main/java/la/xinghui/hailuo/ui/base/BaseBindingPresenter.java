/*
 * Lets data-binding presenters supply a Context by returning the helper's activity from
 * getContext.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

/**
 * 数据绑定页面的 Presenter：在 ActivityBindingHelper 之上加一个 getContext，返回宿主 Activity。
 */
public class BaseBindingPresenter<A extends BaseDataBindingActivity, B extends ViewDataBinding> extends ActivityBindingHelper<A, B> {

    public Context getContext() {
        return getActivity();
    }
}
