/*
 * Screen for the SMS verification step of login: it reads the phone number from the "iphone"
 * intent extra, requests a code as soon as it opens, and lets the user resend it or submit the
 * entered code. getCode and verificationCode each post to the server through OkHttpUtils and react
 * in their callbacks, sharing the loading window and the countdown timer held in fields. A code
 * accepted with result 200 opens ActivityLoginInputPwdNew with the phone and code, and onDestroy
 * stops the countdown.
 */
package com.melvolor.leahy.driver.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseMeActivity;
import com.melvolor.leahy.driver.bean.CodeBean;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.IdentifyingCodeView;
import com.melvolor.leahy.driver.ui.TouchImageButton;
import com.melvolor.leahy.driver.utils.CountDownTimerUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 登录验证
 */

public class ActivityLoginInputCode extends BaseMeActivity {

    @BindView(R.id.login_return)
    TouchImageButton loginReturn;
    @BindView(R.id.login_title)
    TextView loginTitle;
    @BindView(R.id.login_hint)
    TextView loginHint;
    @BindView(R.id.mCodeView)
    IdentifyingCodeView mCodeView;
    @BindView(R.id.login_button_hint)
    TextView loginButtonHint;
    @BindView(R.id.login_next)
    Button loginNext;
    // 等待窗口
    private Loading loading;
    // 倒计时
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_login);
        // Views must be bound before initView, which sets their text and visibility; calling it
        // earlier would hit null fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The first request is sent here without creating a Loading window, so loading is still null
     * in its callbacks, which is why they check for null before dismissing.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        // 获取数据
        getCode();
        loginHint.setVisibility(View.VISIBLE);
        loginHint.setText("正在发送验证码...");
        loginReturn.setVisibility(View.VISIBLE);
        loginTitle.setText("输入验证码");
        mCodeView.setVisibility(View.VISIBLE);
        loginButtonHint.setVisibility(View.VISIBLE);
        loginNext.setText("下一步");
    }

    @OnClick({R.id.login_button_hint, R.id.login_next, R.id.login_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 重新发送
            case R.id.login_button_hint:
                // Resend creates the loading window, which the getCode callbacks then dismiss.
                loading = new Loading(this);
                loginHint.setText("正在发送验证码...");
                getCode();
                break;
            // 认证
            case R.id.login_next:
                // The code counts as complete at six or more characters; shorter input is ignored
                // with no message.
                if (mCodeView.getTextContent().length() >= 6) {
                    verificationCode();
                }
                break;
            // 退出
            case R.id.login_return:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // On result 200 the hint shows the target number and a CountDownTimerUtils is built on the
        // resend label; otherwise the server's msg is toasted and the hint offers resending, and a
        // network error gives the same hint.
        OkHttpUtils
                .post()
                .url(Url.GET_CODE)
                .addParams("iphone", getIntent().getStringExtra("iphone"))
                .build()
                .execute(new GenericsCallback<CodeBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loading != null) loading.dismiss();
                        Show.error();
                        loginHint.setText("发送失败，点击重发 >");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(CodeBean response, int id) {
                        if (loading != null) loading.dismiss();
                        if (Result.isCode(response.getCode())){
                            loginHint.setText("验证码已发送至" + getIntent().getStringExtra("iphone"));
                            // Each successful send replaces the timer held in this field, which
                            // onDestroy cancels.
                            countDownTimerUtils = new CountDownTimerUtils(loginButtonHint);
                        }else {
                            Show.makeToast(response.getMsg());
                            loginHint.setText("发送失败，点击重发 >");
                        }
                    }
                });
    }

    /**
     * 验证
     */
    private void verificationCode() {
        // loading is created before the request, so both callbacks can dismiss it without a null
        // check.
        loading = new Loading(this);
        OkHttpUtils
                .post()
                .url(Url.VERIFICATION_CODE)
                .addParams("iphone", getIntent().getStringExtra("iphone"))
                .addParams("code", mCodeView.getTextContent())
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        loading.dismiss();
                        // Only result 200 moves on; any other code closes the loading window and
                        // leaves the user on this screen.
                        if (Result.isCode(response.getCode())) {
                            startActivity(new Intent(ActivityLoginInputCode.this, ActivityLoginInputPwdNew.class)
                                    .putExtra("iphone", getIntent().getStringExtra("iphone"))
                                    .putExtra("code", mCodeView.getTextContent()));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no send has succeeded yet.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }
}
