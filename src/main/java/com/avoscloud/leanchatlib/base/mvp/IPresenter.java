/*
 * Declares the two lifecycle hooks, onStart and onDestroy, that a presenter implements.
 */
package com.avoscloud.leanchatlib.base.mvp;

/**
 * Presenter 的生命周期
 */
public interface IPresenter {
    void onStart();

    void onDestroy();
}
