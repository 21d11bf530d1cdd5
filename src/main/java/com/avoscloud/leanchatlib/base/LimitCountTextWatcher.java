/*
 * Keeps an EditText at no more than maxCount characters by trimming the end of the text after each
 * change and showing a toast.
 */
package com.avoscloud.leanchatlib.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.ToastUtils;

/**
 * 限制输入字数：超过 maxCount 时截掉多出的部分并提示。子类可重写 afterTextChanged 显示剩余字数(先调 super)。
 */
public class LimitCountTextWatcher implements TextWatcher {

    private final Context context;
    private final EditText editText;
    private final int maxCount;

    public LimitCountTextWatcher(Context context, EditText editText, int maxCount) {
        this.context = context;
        this.editText = editText;
        this.maxCount = maxCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxCount) {
            // The delete re-enters afterTextChanged, but the length is then exactly maxCount, so
            // the check ends the loop. With maxCount 10 and 13 characters pasted, characters 10 to
            // 12 are cut, and a cursor past 10 is clamped to 10.
            s.delete(maxCount, s.length());
            int selection = Math.min(editText.getSelectionEnd(), s.length());
            editText.setSelection(Math.max(0, selection));
            ToastUtils.showToast(context, "最多输入" + maxCount + "个字");
        }
    }
}
