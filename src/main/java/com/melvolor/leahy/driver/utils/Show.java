/*
 * Static shortcuts for user feedback and debug logging: toasts on the application context, a
 * Snackbar on a given view, and Log.d output prefixed with underscores.
 */
package com.melvolor.leahy.driver.utils;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvolor.leahy.driver.base.BaseApplication;

public class Show {
    public static void makeToast(Object o) {
        // Concatenating with an empty string turns any object, including null, into text.
        Toast.makeText(BaseApplication.getApplication(), o + "", Toast.LENGTH_SHORT).show();
    }

    public static void logd(String s, Object o) {
        Log.d(s, "_____" + o);
    }

    /**
     * Always logs under the fixed tag json.
     */
    public static void logd(Object o) {
        Log.d("json", "_____" + o);
    }

    public static void make(View view, Object o) {
        Snackbar.make(view, o + "", Snackbar.LENGTH_SHORT).show();
    }

    public static void error() {
        Toast.makeText(BaseApplication.getApplication(), "访问失败", Toast.LENGTH_SHORT).show();
    }

    public static void noMore() {
        Toast.makeText(BaseApplication.getApplication(), "没有更多了", Toast.LENGTH_SHORT).show();
    }
}
