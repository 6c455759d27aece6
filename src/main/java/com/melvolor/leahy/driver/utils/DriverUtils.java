/*
 * Static helpers that keep no state: resolving server image paths, formatting money, spotting
 * phone numbers, hiding the soft keyboard, styling part of a label and checking bank card numbers
 * with the Luhn sum.
 */
package com.melvolor.leahy.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvolor.leahy.driver.http.Url;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class DriverUtils {

    /**
     * 服务器返回的图片路径转成可加载的地址：相对路径拼上 Url.URL，完整地址原样返回，空为 ""
     */
    public static String getImgPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Any value starting with "http", https included, is treated as a full address.
        if (path.startsWith("http")) {
            return path;
        }
        // Puts exactly one slash between base and path: "upload/a.jpg" and "/upload/a.jpg" both
        // become Url.URL + "/upload/a.jpg".
        return Url.URL + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * 金额保留两位小数，空为 "0.00"
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            // Rounds half up, so "12.345" gives "12.35" and "5" gives "5.00"; toPlainString keeps
            // exponent form out. Text that is not a number comes back unchanged and untrimmed.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * 是否含有手机号码（1开头的11位号码）
     */
    public static boolean isTelnum(String str) {
        // find() searches anywhere, so text that merely contains such eleven digits, even inside a
        // longer digit run, counts as true.
        return str != null && Pattern.compile("1[3-9]\\d{9}").matcher(str).find();
    }

    /**
     * 关闭软键盘
     */
    public static void closekeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token to hide the keyboard
        // from.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * text 中第一次出现的 part 用 color 显示
     */
    public static CharSequence getSpannable(String text, String part, int color) {
        return getSpannable(text, part, color, 0);
    }

    /**
     * text 中第一次出现的 part 用 color 显示，textSize（像素）大于0时同时设为该字号
     */
    public static CharSequence getSpannable(String text, String part, int color, float textSize) {
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(part)) {
            // Only the first occurrence is styled; an empty or absent part leaves the text plain.
            int start = text.indexOf(part);
            if (start >= 0) {
                int end = start + part.length();
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textSize > 0) {
                    // The size is truncated to whole pixels, so 15.8 becomes 15.
                    spannable.setSpan(new AbsoluteSizeSpan((int) textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    /**
     * 银行卡号校验：16到19位数字，Luhn 校验通过
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the last digit, doubling every second one; a doubled value above 9 loses 9 (7
        // gives 14, then 5). For "4111111111111111" the leading 4 doubles to 8, seven doubled 1s
        // give 14 and eight plain 1s give 8: sum 30, valid.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int n = cardId.charAt(i) - '0';
            if (doubled) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
