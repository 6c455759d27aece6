/*
 * Counts down from a given duration in one-second ticks and writes the remaining time into a
 * TextView as minutes and seconds. When it ends, it shows a waiting text and notifies a listener.
 * The timer starts itself in the constructor, so setOnCountDownListener has to be called before
 * the duration runs out.
 */
package com.melvolor.leahy.driver.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 描述：倒计时计时器
 */

public class MyCountDownTimer extends CountDownTimer {
    private OnCountDownListener onCountDownListener;
    private TextView mTextView;

    public MyCountDownTimer(TextView textView, long millisInFuture) {
        super(millisInFuture, 1000);
        this.mTextView = textView;
        this.start();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // Below 60 seconds the minute part is always 00. Otherwise, for example, 125 seconds
        // splits into 125 / 60 = 2 and 125 % 60 = 5 and is shown as 02:05.
        if (seconds <= 59) {
            mTextView.setText(String.format("00:%02d秒", seconds));
        } else {
            mTextView.setText(String.format("%02d:%02d秒", seconds / 60, seconds % 60));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFinish() {
        mTextView.setText("正在接单...");
        onCountDownListener.onFinish();
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public interface OnCountDownListener {
        void onFinish();
    }
}
