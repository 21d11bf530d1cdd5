/*
 * Gives a helper access to a data-binding fragment and its CompositeDisposable; getDisposables
 * reads the fragment's field on each call, so it throws a NullPointerException before attach.
 * onStart and onStop are empty overridable hooks.
 */
package la.xinghui.hailuo.ui.base;

import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;

public class FragmentBindingHelper<F extends BaseDataBindingFragment, B extends ViewDataBinding> {
    private F fragment;


    public final CompositeDisposable getDisposables() {
        return fragment.disposables;
    }

    public final F getFragment() {
        return fragment;
    }


    public final void attach(F fragment) {
        this.fragment = fragment;
        fragment.getBinding();
    }

    public void onStart() {

    }


    public void onStop() {

    }

}
