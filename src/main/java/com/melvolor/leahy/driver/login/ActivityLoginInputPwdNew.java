/*
 * Lets a driver set a new login password, checks it locally, and then signs in. initView sets up
 * the masked password field and its hints, onCheckedChanged toggles masking, and onViewClicked
 * validates the text before choosing a path. setPwd posts to Url.SET_PWD without a code and opens
 * ActivityMain with the returned token. newPwd posts the same request plus the code from the
 * intent, stores the user info, then calls loginEM to sign in to the chat server. loginEM reports
 * back through handler, which reads the loginBean saved by newPwd, so loginBean must be set before
 * loginEM runs.
 */
package com.melvolor.leahy.driver.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseMeActivity;
import com.melvolor.leahy.driver.bean.LoginBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.JsonGenericsSerializatorStorage;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.ui.TouchImageButton;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.LimitInputTextWatcher;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 作用：新密码设置
 */
public class ActivityLoginInputPwdNew extends BaseMeActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.login_return)
    TouchImageButton loginReturn;
    @BindView(R.id.login_title)
    TextView loginTitle;
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.login_pwd)
    CheckBox loginPwd;
    @BindView(R.id.login_input_layout)
    RelativeLayout loginInputLayout;
    @BindView(R.id.login_button_hint)
    TextView loginButtonHint;
    @BindView(R.id.login_next)
    Button loginNext;

    /**
     * Progress dialog for the request in flight; a new one is created on each submit and closed by
     * the request callbacks or by handler.
     */
    private Loading loading;
    /**
     * Successful response saved by newPwd so handler can read the token after the chat sign-in;
     * setPwd never sets it.
     */
    private LoginBean loginBean;


    /**
     * A Handler built this way is tied to the looper of the thread that creates the activity, the
     * main thread. Whatever thread loginEM's callbacks run on, their messages are handled where
     * dialogs, toasts and activity starts are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 follows a successful chat sign-in and 1 a failed one; any other value is ignored.
            switch (msg.what) {
                case 0://登入成功
                    if (loading != null) {
                        loading.dismiss();
                    }
                    Show.makeToast("登录成功！");
                    //获取token
                    BaseApplication.setToken(loginBean.getResult().get(0).getToken());
                    // The token comes from the first result entry of loginBean. CLEAR_TASK with
                    // NEW_TASK starts ActivityMain as the only activity in a fresh task, so Back
                    // cannot return to the login screens.
                    startActivity(new Intent(ActivityLoginInputPwdNew.this, ActivityMain.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                    break;
                case 1://登录环信服务器失败
                    if (loading != null) {
                        loading.dismiss();
                    }
                    // The server already reported success for the password request; only the chat
                    // sign-in failed, and the user stays on this screen.
                    Show.makeToast("登录服务器失败！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_me_login);
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        loginReturn.setVisibility(View.VISIBLE);
        loginTitle.setText("设置登陆密码");
        //输入区
        loginInputLayout.setVisibility(View.VISIBLE);
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
        mEditText.setHint("请输入8~16密码");
        // Stops typed input at 16 characters, the same upper bound the submit check uses; the
        // 8-character minimum is only checked on submit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mEditText.addTextChangedListener(new LimitInputTextWatcher(mEditText));
        loginPwd.setVisibility(View.VISIBLE);
        // The activity handles the checkbox itself; see onCheckedChanged.
        loginPwd.setOnCheckedChangeListener(this);
        loginButtonHint.setVisibility(View.VISIBLE);
        loginButtonHint.setText("请设置8~16位密码，必须包含“数字、字母、符号”其中两种，不能包含手机号、空格");
        //登陆
        loginNext.setText("下一步");
    }

    @OnClick({R.id.login_next, R.id.login_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_next:
                // The checks run in order and stop at the first failure: empty text, then
                // DriverUtils.isTelnum on the whole text, then the pattern.
                if (mEditText.getText().toString().equals("")) {
                    Show.makeToast("密码不能为空");
                } else if (DriverUtils.isTelnum(mEditText.getText().toString())) {
                    Show.makeToast("密码中不能包含电话号码");
                } else if (!Pattern.matches("^(?=.*[a-zA-Z0-9].*)(?=.*[a-zA-Z\\W].*)(?=.*[0-9\\W].*).{8,16}$", mEditText.getText().toString())) {
                    Show.makeToast("密码必须包含“数字、字母、符号”其中两种");
                } else {
                    //没有验证码时直接设置密码
                    if (getIntent().getStringExtra("code").equals("null")) {
                        // The literal text "null" in the code extra selects the path without a
                        // code; the extra must be present, since equals is called on it directly.
                        setPwd();
                    } else {
                        //带验证码设置密码
                        newPwd();
                    }
                }
                break;
            case R.id.login_return:
                finish();
                // Called right after finish so this slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //选中，显示字体
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the display switch, in both
            // branches.
            mEditText.setSelection(mEditText.getText().length());
        } else {
            //不选中，隐藏
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    /**
     * Sets the password without a code. The push alias is set to the phone number, and the
     * registration ID goes with the request. The server message is shown whatever the result; on a
     * success code the first result's token is stored and ActivityMain opens in a fresh task, with
     * no chat sign-in.
     */
    private void setPwd() {
        loading = new Loading(this);
        JPushInterface.setAlias(this, 1, getIntent().getStringExtra("iphone"));
        OkHttpUtils
                .post()
                .url(Url.SET_PWD)
                .addParams("terminaltype", "1")
                .addParams("registrationid", JPushInterface.getRegistrationID(this))
                .addParams("iphone", getIntent().getStringExtra("iphone"))
                .addParams("password", mEditText.getText().toString())
                .build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both outcomes close the dialog created above before reacting.
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                        loading.dismiss();
                        Show.makeToast(response.getMsg());
                        if (Result.isCode(response.getCode())) {
                            BaseApplication.setToken(response.getResult().get(0).getToken());
                            startActivity(new Intent(ActivityLoginInputPwdNew.this, ActivityMain.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();
                        }
                    }
                });
    }

    /**
     * 验证码登陆
     */
    private void newPwd() {
        // Unlike setPwd, a success here leaves the dialog up; handler closes it once the chat
        // sign-in ends.
        DriverUtils.closekeyboard(this);
        loading = new Loading(this);
        JPushInterface.setAlias(this, 1, getIntent().getStringExtra("iphone"));
        OkHttpUtils
                .post()
                .url(Url.SET_PWD)
                .addParams("terminaltype", "1")
                .addParams("registrationid", JPushInterface.getRegistrationID(this))
                .addParams("iphone", getIntent().getStringExtra("iphone"))
                .addParams("password", mEditText.getText().toString())
                .addParams("code", getIntent().getStringExtra("code"))
                .build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializatorStorage("loginUserInfo")) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                        // On success the whole response goes into loginBean before loginEM is
                        // called, because handler case 0 reads the token from it. On failure the
                        // dialog is closed and the server message shown.
                        if (Result.isCode(response.getCode())) {
                            loginBean = response;
                            //获取登录用户信息
                            BaseApplication.initLoginUserInfo(response.getResult());
                            //登录环信服务器
                            loginEM();
                        } else {
                            loading.dismiss();
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }


    /**
     * 登录环信服务器
     */
    private void loginEM() {
        // The chat account is "d" followed by the driver's phone from the first result entry, with
        // a fixed password.
        EMClient.getInstance().login("d" + loginBean.getResult().get(0).getDriver().getIphone(), "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                //加载群组
                EMClient.getInstance().groupManager().loadAllGroups();
                //加载会话
                EMClient.getInstance().chatManager().loadAllConversations();
                // Groups and conversations are loaded first; only then is handler told to finish
                // the login.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Show.logd(message);
                // The error text is only logged; the user sees the generic toast from handler case
                // 1.
                handler.sendEmptyMessage(1);
            }
        });
    }
}
