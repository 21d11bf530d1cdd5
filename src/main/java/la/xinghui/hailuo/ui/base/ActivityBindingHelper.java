/*
 * Gives a helper object access to a data-binding activity's binding and CompositeDisposable once
 * attach has been called; before that every getter returns null. onStart and onStop are empty and
 * can be overridden.
 */
package la.xinghui.hailuo.ui.base;

import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;

public class ActivityBindingHelper<A extends BaseDataBindingActivity, B extends ViewDataBinding> {
    private B binding;
    private CompositeDisposable disposables;

    public final A getActivity() {
        return activity;
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final B getBinding() {
        return binding;
    }

    private A activity;

    public final void attach(A activity) {
        this.activity = activity;
        this.binding = (B) activity.getBinding();
        this.disposables = activity.disposables;
    }

    public void onStart() {

    }


    public void onStop() {

    }

}
