/*
 * Collects the driver's phone number, checks it locally against a mobile-number pattern, then
 * posts it to the server and picks the next login screen from the reply code. onCreate binds the
 * views and sets up the shared login layout for phone entry. The next button calls onViewClicked,
 * which runs verificationPhone only for a matching number. Its callback opens the ID screen for
 * codes 100/101 and the password screen for 200, passing the number as the "iphone" extra, and
 * otherwise shows the server message.
 */
package com.melvolor.leahy.driver.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseMeActivity;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.regex.Pattern;

import okhttp3.Call;

public class ActivityLoginInputPhone extends BaseMeActivity {

    @BindView(R.id.login_title)
    TextView loginTitle;
    @BindView(R.id.login_hint)
    TextView loginHint;
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.login_button_hint_box)
    CheckBox loginButtonHintBox;
    @BindView(R.id.login_next)
    Button loginNext;
    @BindView(R.id.login_input_layout)
    RelativeLayout loginInputLayout;

    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long exitTime;
    /**
     * A new dialog is created for each request and dismissed in both the error and the response
     * callbacks.
     */
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_login);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The same layout is used by the password screen, so this method reveals and labels only the
     * parts the phone step needs.
     */
    private void initView() {
        loginTitle.setText("请输入手机号");
        loginHint.setText("为方便乘客联系您，请输入手机号");
        loginHint.setVisibility(View.VISIBLE);
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mEditText.setHint("请输入手机号码");
        // Caps input at 11 characters, the exact length the pattern in onViewClicked requires.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        loginInputLayout.setVisibility(View.VISIBLE);
        loginButtonHintBox.setText("同意《服务标准及违约责任约定》");
        loginButtonHintBox.setVisibility(View.VISIBLE);
        loginButtonHintBox.setChecked(true);
        loginNext.setText("下一步");
    }

    @OnClick(R.id.login_next)
    public void onViewClicked() {
        // Empty input returns silently without a toast.
        if (!mEditText.getText().toString().equals("")) {
            // Requires one of the listed prefixes (13x, 145/147/149, 15x except 154, 18x, 17 with
            // 0/1/3/5/6/7/8) followed by exactly eight digits; for example 13812345678 passes,
            // while 15412345678 fails because 154 is excluded.
            if (!Pattern.matches("^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$", mEditText.getText().toString())) {
                Show.makeToast("请输入正确的手机号码");
            } else {
                verificationPhone();
            }
        }
    }

    private void verificationPhone() {
        loading = new Loading(ActivityLoginInputPhone.this);
        OkHttpUtils.post().url(Url.PHONE).addParams("iphone", mEditText.getText().toString()).build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loading.dismiss();
                Show.error();
            }

            @Override
            public void onResponse(JsonResult response, int id) {
                loading.dismiss();
                // 100/101: driver not yet registered, 200: registered
                if (response.getCode() == 100 || response.getCode() == 101) {
                    // The number is read from the field again when the reply arrives, so the extra
                    // carries whatever the field holds at that moment.
                    startActivity(new Intent(ActivityLoginInputPhone.this, ActivityLoginInputId.class).putExtra("iphone", mEditText.getText().toString()));
                } else if (response.getCode() == 200) {
                    startActivity(new Intent(ActivityLoginInputPhone.this, ActivityLoginInputPwd.class).putExtra("iphone", mEditText.getText().toString()));
                } else {
                    Show.makeToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Worked example: a press at t prompts and sets exitTime to t; a second press at
            // t+1500 gives 1500, which is not over 2000, so the app exits; a press at t+2500
            // prompts again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Show.makeToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
