/*
 * Judges the whole text an edit would produce, not just the typed characters, and either lets the
 * edit through or cancels it.
 */
package com.melvolor.leahy.driver.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字，最多两位小数，不能以小数点开头，整数部分不能有多余的0
 */
public class InputMoney implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");
    private EditText editText;

    public InputMoney(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Text before the edit, the new characters, then the text after: typing 5 after "0" gives
        // "05" and is refused, while "12.3" plus 4 gives "12.34" and passes.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || MONEY.matcher(result).matches()) {
            return null;
        }
        // 拒绝这次输入，保留原内容
        return dest.subSequence(dstart, dend);
    }
}
