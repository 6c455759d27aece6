package com.melvolor.leahy.driver.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * Starts a 60 second countdown with one tick per second.
     *
     * @param textView The TextView
     */
    public CountDownTimerUtils(TextView textView) {
        super(60000L, 1000L);
        this.mTextView = textView;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        mTextView.setText(millisUntilFinished / 1000 + "s后重发"); //设置倒计时时间
    }

    @Override
    public void onFinish() {
        mTextView.setText("点击重发 >");
        mTextView.setClickable(true);//重新获得点击
    }
}
