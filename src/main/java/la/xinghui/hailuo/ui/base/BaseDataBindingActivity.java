/*
 * Activity base that inflates its layout through data binding and creates the helper of type M by
 * reflection. onCreate runs this fixed order: bind the layout, create M, initViewModel, initViews,
 * attach, onStart, afterInit. onDestroy stops the helper and unbinds before the base teardown.
 */
package la.xinghui.hailuo.ui.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.ParameterizedType;

import la.xinghui.ptr_lib.PtrFrameLayout;

public abstract class BaseDataBindingActivity<B extends ViewDataBinding, M extends ActivityBindingHelper> extends BaseActivity {
    private B binding;
    private M viewModel;
    /**
     * Stays null unless a subclass assigns it, and every refresh method checks for that.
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

    public final B getBinding() {
        return binding;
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



    public void finishRefresh(boolean loadMoreEnable, String msg) {
        if(null != refreshLayout) {
            refreshLayout.finishRefreshing(loadMoreEnable,msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // Reads the second type argument from the direct superclass, so the concrete class must
        // extend this one with real type arguments and M needs a no-argument constructor.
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

    }

    @Override
    protected  void onDestroy() {
        // The helper stops and the binding is released before the base class tears down.
        this.viewModel.onStop();
        this.getBinding().unbind();
        super.onDestroy();
    }

    public void  startRefresh() {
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
