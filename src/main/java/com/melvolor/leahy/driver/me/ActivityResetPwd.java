/*
 * Lets the user change their password through two masked fields capped at 16 characters, each with
 * a checkbox that shows or hides its text. The submit button validates before anything is sent:
 * rules run on the old-field text, and then both fields must match. Only after that does submitPwd
 * send the token, phone number, old value and new value. An accepted reply logs out of the chat
 * SDK, clears the stored token and user, and restarts the app at the phone-login screen, so the
 * user must sign in again.
 */
package com.melvolor.leahy.driver.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.login.ActivityLoginInputPhone;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.LimitInputTextWatcher;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.regex.Pattern;

import okhttp3.Call;

public class ActivityResetPwd extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.old_EditText)
    EditText oldEditText;
    @BindView(R.id.old_CheckBox)
    CheckBox oldCheckBox;
    @BindView(R.id.new_EditText)
    EditText newEditText;
    @BindView(R.id.new_CheckBox)
    CheckBox newCheckBox;

    /**
     * Created for each submit request and dismissed in both network callbacks.
     */
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_reset_pwd;
    }

    @Override
    protected void initView() {
        // This activity is the listener for both checkboxes; onCheckedChanged tells them apart by
        // view id.
        oldCheckBox.setOnCheckedChangeListener(this);
        newCheckBox.setOnCheckedChangeListener(this);

        // Both fields start masked; checking a box later reveals the text of its field.
        oldEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The length filter blocks input beyond 16 characters, which is also the top of the 8 to
        // 16 range checked on submit.
        oldEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)});
        newEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)});

        oldEditText.addTextChangedListener(new LimitInputTextWatcher(oldEditText));
        newEditText.addTextChangedListener(new LimitInputTextWatcher(newEditText));
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {

        // Checks stop at the first failure and show one toast: empty, judged a phone number by
        // DriverUtils.isTelnum, fails the character-class rule, or the fields differ. Only when
        // all pass is submitPwd called.
        if (oldEditText.getText().toString().equals("")) {
            Show.makeToast("密码不能为空");
        } else if (DriverUtils.isTelnum(oldEditText.getText().toString())) {
            Show.makeToast("密码中不能包含电话号码");
        } else if (!Pattern.matches("^(?=.*[a-zA-Z0-9].*)(?=.*[a-zA-Z\\W].*)(?=.*[0-9\\W].*).{8,16}$", oldEditText.getText().toString())) {
            Show.makeToast("密码必须包含“数字、字母、符号”其中两种");
        } else if (!oldEditText.getText().toString().equals(newEditText.getText().toString())) {
            Show.makeToast("两次密码输入不一致");
        } else {
            submitPwd();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.old_CheckBox:
                if (isChecked) {
                    oldEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the transformation method is swapped, the cursor is placed after the
                    // last character, whether the text is now shown or hidden.
                    oldEditText.setSelection(oldEditText.getText().length());
                } else {
                    oldEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldEditText.setSelection(oldEditText.getText().length());
                }
                break;
            case R.id.new_CheckBox:
                if (isChecked) {
                    newEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newEditText.setSelection(newEditText.getText().length());
                } else {
                    newEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newEditText.setSelection(newEditText.getText().length());
                }
                break;
        }
    }

    /**
     * Sends both field values with the token and phone number; the server message is shown
     * whatever the code.
     */
    private void submitPwd() {
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.NEW_PWD)
                .addParams("token", BaseApplication.getToken())
                .addParams("iphone", BaseApplication.getUserInfo().getIphone())
                .addParams("oldpassword", oldEditText.getText().toString())
                .addParams("password", newEditText.getText().toString())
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
                        Show.makeToast(response.getMsg());
                        // Unlike logout on the profile screen, only codes accepted by
                        // Result.isCode count as success here; on any other code the user stays on
                        // this screen.
                        if (Result.isCode(response.getCode())) {

                            EMClient.getInstance().logout(true);

                            BaseApplication.setToken("");
                            BaseApplication.setUserInfo(null);

                            // Clearing the task leaves the login screen as the only activity, so
                            // Back cannot return to the signed-in screens.
                            startActivity(new Intent(activity, ActivityLoginInputPhone.class).setFlags
                                    (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();

                        }
                    }
                });
    }
}
