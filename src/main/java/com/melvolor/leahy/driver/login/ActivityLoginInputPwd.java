/*
 * Final login step for a registered number: takes a password, checks it locally, posts it with
 * push-registration details, then logs into the chat service before opening the main screen. The
 * phone number arrives as the "iphone" extra from the previous screen and is reused for the push
 * alias, the request and the forgot-password route. On success signIn keeps the LoginBean and
 * calls loginEM. The chat callbacks post message 0 or 1 to the handler, which dismisses the
 * loading dialog. On 0 the handler also stores the token and starts ActivityMain in a new task.
 * The checkbox switches password masking on and off.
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

public class ActivityLoginInputPwd extends BaseMeActivity implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.login_title)
    TextView loginTitle;
    @BindView(R.id.login_button_hint)
    TextView loginButtonHint;
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.login_pwd)
    CheckBox loginPwd;
    @BindView(R.id.login_next)
    Button loginNext;
    @BindView(R.id.login_return)
    TouchImageButton loginReturn;
    @BindView(R.id.login_input_layout)
    RelativeLayout loginInputLayout;
    /**
     * Created in signIn and dismissed either by its error path or by the handler.
     */
    private Loading loading;
    /**
     * Set only when the server accepts the login, before loginEM runs; message 0 reads it, so 0
     * must only follow a successful server login.
     */
    private LoginBean loginBean;

    // 0: chat server login succeeded, 1: chat server login failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loading != null) {
                        loading.dismiss();
                    }
                    Show.makeToast("登录成功！");
                    // Takes the token from the first result entry, so the result list must not be
                    // empty here.
                    BaseApplication.setToken(loginBean.getResult().get(0).getToken());
                    // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the
                    // main screen cannot return to the login screens.
                    startActivity(new Intent(ActivityLoginInputPwd.this, ActivityMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                    break;
                case 1:
                    if (loading != null) {
                        loading.dismiss();
                    }
                    Show.makeToast("登录服务器失败！");
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_login);
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        loginReturn.setVisibility(View.VISIBLE);
        loginTitle.setText("输入登陆密码");
        loginInputLayout.setVisibility(View.VISIBLE);
        // The password is masked by default; the checkbox listener switches it to plain text.
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEditText.setHint("请输入8~16密码");
        // The limit of 16 matches the upper bound of the pattern checked on submit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mEditText.addTextChangedListener(new LimitInputTextWatcher(mEditText));
        loginPwd.setVisibility(View.VISIBLE);
        loginPwd.setOnCheckedChangeListener(this);
        loginButtonHint.setVisibility(View.VISIBLE);
        loginButtonHint.setText("忘记密码？");
        loginNext.setText("下一步");
    }

    @OnClick({R.id.login_button_hint, R.id.login_return, R.id.login_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_button_hint:
                // Forwards the phone number extra unchanged to the code screen.
                startActivity(new Intent(ActivityLoginInputPwd.this, ActivityLoginInputCode.class).putExtra("iphone", getIntent().getStringExtra("iphone")));
                break;
            case R.id.login_return:
                finish();
                // Sets the transition animation used as this screen closes.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.login_next:
                if (mEditText.getText().toString().equals("")) {
                    Show.makeToast("密码不能为空");
                } else if (DriverUtils.isTelnum(mEditText.getText().toString())) {
                    Show.makeToast("密码中不能包含电话号码");
                } else if (!Pattern.matches("^(?=.*[a-zA-Z0-9].*)(?=.*[a-zA-Z\\W].*)(?=.*[0-9\\W].*).{8,16}$", mEditText.getText().toString())) {
                    Show.makeToast("密码必须包含“数字、字母、符号”其中两种");
                } else {
                    signIn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text in both branches.
            mEditText.setSelection(mEditText.getText().length());
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    private void signIn() {
        // The keyboard is closed before the loading dialog appears.
        DriverUtils.closekeyboard(ActivityLoginInputPwd.this);
        loading = new Loading(ActivityLoginInputPwd.this);
        // The push alias is set to the phone number before the login request is sent.
        JPushInterface.setAlias(ActivityLoginInputPwd.this, 1, getIntent().getStringExtra("iphone"));
        // Sends the fixed terminal type "1" and the push registration ID along with the phone
        // number and password.
        OkHttpUtils.post().url(Url.LOGIN).addParams("terminaltype", "1").addParams(
                "registrationid", JPushInterface.getRegistrationID(ActivityLoginInputPwd.this)).
                addParams("iphone", getIntent().getStringExtra("iphone")).addParams("password", mEditText.getText().toString()).build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializatorStorage("loginUserInfo")) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Show.error();
                        loading.dismiss();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                        // Only a code that Result.isCode accepts continues to the chat login.
                        if (Result.isCode(response.getCode())) {
                            loginBean = response;
                            // The loading dialog stays open through the chat login; only the
                            // handler dismisses it on this path.
                            BaseApplication.initLoginUserInfo(response.getResult());
                            loginEM();
                        } else {
                            loading.dismiss();
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    private void loginEM() {
        // The chat user name is "d" followed by the driver's phone, so 13812345678 becomes
        // d13812345678.
        EMClient.getInstance().login("d" + loginBean.getResult().get(0).getDriver().getIphone(), "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before message 0 is sent, so they are in
                // place before the main screen opens.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure the token is never stored, because only case 0 sets it, even though
                // initLoginUserInfo has already run.
                Show.logd(message);
                handler.sendEmptyMessage(1);
            }
        });
    }
}
