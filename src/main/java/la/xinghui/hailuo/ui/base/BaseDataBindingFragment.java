/*
 * Fragment counterpart of the data-binding activity base. onCreateView inflates the layout without
 * attaching it, creates the helper of type M by reflection, then runs initViewModel, initViews,
 * attach, onStart and afterInit, and returns the binding's root. onDestroyView stops the helper
 * and unbinds, so a fragment recreating its view repeats the whole sequence.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.ParameterizedType;

import la.xinghui.ptr_lib.PtrFrameLayout;

public abstract class BaseDataBindingFragment<B extends ViewDataBinding, M extends FragmentBindingHelper> extends BaseFragment {
    private B binding;
    private M viewModel;
    /**
     * Stays null unless a subclass assigns it, in which case the refresh setters do nothing.
     */
    protected PtrFrameLayout refreshLayout;

    public abstract int getLayoutId();


    public void setLoadMoreEnabled(boolean enabled) {
        if (null != refreshLayout) {
            refreshLayout.setLoadMoreEnable(enabled);
        }
    }

    public void afterInit() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // The concrete fragment must extend this class directly with real type arguments, and M
        // needs a no-argument constructor.
        Class<M> entityClass = (Class<M>)((ParameterizedType)getClass().
                getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            viewModel = entityClass.newInstance();
            initViewModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        viewModel.attach(this);
        viewModel.onStart();
        afterInit();
        return binding.getRoot();
    }

    @Override
    public  void onDestroyView() {
        // Runs before super so the helper and binding are released while the view still exists.
        this.viewModel.onStop();
        this.getBinding().unbind();
        super.onDestroyView();
    }

    public final B getBinding() {
        return binding;
    }

    public Context getHostContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    public final M getViewModel() {
        return viewModel;
    }

    public abstract void initViewModel();

    public abstract void initViews() ;

    public void setRefreshEnabled(boolean enabled) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshEnable(enabled);
        }
    }

    public void startRefresh() {
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    public void stopRefresh() {
        if (null != refreshLayout) {
            refreshLayout.stopRefreshing();
        }
    }


}
