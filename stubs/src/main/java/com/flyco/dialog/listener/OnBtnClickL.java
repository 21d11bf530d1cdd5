/*
 * Stand-in for com.flyco.dialog.listener.OnBtnClickL (Flyco dialog library, not served by a
 * registry): the click listener of one button of an alert dialog.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
