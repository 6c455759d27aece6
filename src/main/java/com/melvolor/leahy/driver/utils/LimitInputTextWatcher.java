/*
 * Cleans the bound field after every edit by rewriting its text without the disallowed characters.
 */
package com.melvolor.leahy.driver.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框只保留字母、数字和符号（可打印的 ASCII 字符），空格、中文等其他字符输入后即被去掉
 */
public class LimitInputTextWatcher implements TextWatcher {

    private static final String REGEX = "[^!-~]";
    private EditText et;

    public LimitInputTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // [^!-~] matches anything outside the range '!' to '~', so "ab c" becomes "abc".
        String inputStr = str.replaceAll(REGEX, "");
        if (!str.equals(inputStr)) {
            // The watcher detaches while rewriting; otherwise setText would trigger
            // afterTextChanged again on its own change.
            et.removeTextChangedListener(this);
            et.setText(inputStr);
            // The cursor goes to the end, even when the edit was in the middle.
            et.setSelection(inputStr.length());
            et.addTextChangedListener(this);
        }
    }
}
