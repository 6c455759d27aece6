/*
 * Shows a full-screen PopupWindow, built from the loading_view layout, as soon as it is
 * constructed, and optionally replaces its text. A private listener holds the actual show and
 * dismiss steps. The public show and dismiss methods call that listener only when the window's
 * showing state has to change, so repeated calls are ignored.
 */
package com.melvolor.leahy.driver.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvolor.leahy.driver.R;

public class Loading {
    private Activity activity;
    private PopupWindow loadingView;
    private OnBarClickListener listener;
    private TextView loadingText;

    public Loading(Activity activity) {
        initWindow(activity, null);
    }

    public Loading(Activity activity, String data) {
        initWindow(activity, data);
    }

    private void initWindow(Activity activity, String data) {
        this.activity = activity;
        final View view = LayoutInflater.from(activity).inflate(R.layout.loading_view, null);
        loadingText = view.findViewById(R.id.loading_text);
        // MATCH_PARENT in both directions makes the window cover the whole screen above the
        // activity.
        loadingView = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (data != null) {
            loadingText.setText(data);
        }
        // The window is displayed here, so a newly created Loading is already visible and needs no
        // separate show call.
        loadingView.showAtLocation(view, Gravity.CENTER, 0, 0);
        setOnBarClickListener(new OnBarClickListener() {
            @Override
            public void onBar(boolean isshow) {
                if (isshow) {
                    loadingView.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else {
                    loadingView.dismiss();
                }
            }
        });
    }

    public void show() {
        // Skipping this when the window is already open avoids calling showAtLocation on a window
        // that is already showing.
        if (!loadingView.isShowing()) {
            listener.onBar(true);
        }
    }

    public void dismiss() {
        if (loadingView.isShowing()) {
            listener.onBar(false);
        }
    }

    private void setOnBarClickListener(OnBarClickListener listeners) {
        listener = listeners;
    }

    private interface OnBarClickListener {
        void onBar(boolean isshow);
    }
}
