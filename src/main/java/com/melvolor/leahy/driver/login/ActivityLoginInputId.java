/*
 * Identity step of login, with a branch to the franchise application: it shows the phone number
 * from the "iphone" extra, checks a typed ID card number locally and then on the server, or
 * fetches the applicant's join details to decide which join screen to open. authentication and
 * postJoinDetails each create a Loading window before posting and dismiss it in both callbacks.
 * Passing identity leads to ActivityLoginInputPwdNew.
 */
package com.melvolor.leahy.driver.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseMeActivity;
import com.melvolor.leahy.driver.bean.JoinDetails;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.me.ActivityJoin;
import com.melvolor.leahy.driver.me.ActivityJoinDetails;
import com.melvolor.leahy.driver.utils.IDCard;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UserPermission;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 身份证认证，或跳转加盟
 */

public class ActivityLoginInputId extends BaseMeActivity {

    @BindView(R.id.a_phone)
    TextView aPhone;
    @BindView(R.id.mEditText)
    EditText mEditText;
    // 等待会话框
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_login_authentication);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        aPhone.setText(getIntent().getStringExtra("iphone"));
    }

    /**
     * One handler serves the back, join and verify buttons, chosen by view id.
     */
    @OnClick({R.id.login_return, R.id.a_btn_join, R.id.a_btn_verification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 提交验证
            case R.id.a_btn_verification:
                // IDCard.IDCardValidate runs before any request; a number it rejects only shows a
                // toast, and the break skips authentication.
                if (!IDCard.IDCardValidate(mEditText.getText().toString())) {
                    Show.makeToast("请输入正确的身份证号码");
                    break;
                }
                authentication();
                break;
            case R.id.a_btn_join:
                postJoinDetails();
                break;
            //退出
            case R.id.login_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 认证
     */
    private void authentication() {
        loading = new Loading(this);
        // Sends the phone number together with the ID card number as carid.
        OkHttpUtils
                .post()
                .url(Url.ID)
                .addParams("iphone", getIntent().getStringExtra("iphone"))
                .addParams("carid", mEditText.getText().toString())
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
                        // This path collects no SMS code, so the literal text "null" goes in the
                        // code extra, while ActivityLoginInputPwdNew receives the same extra names
                        // as from the code screen.
                        if (response.getCode() == 200) {
                            startActivity(new Intent(ActivityLoginInputId.this, ActivityLoginInputPwdNew.class)
                                    .putExtra("iphone", getIntent().getStringExtra("iphone"))
                                    .putExtra("code", "null"));
                        } else if (response.getCode() == 500) {
                            // Reached on result 500; any code other than 200 or 500 only closes
                            // the loading window.
                            Toast.makeText(ActivityLoginInputId.this,"号码和身份证不匹配,请检查手机号码是否正确，或者点击加盟示例出行。",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 数据加载
     */
    private void postJoinDetails() {
        loading = new Loading(this);
        OkHttpUtils
                .post()
                .url(Url.JOIN_DETAILS)
                .addParams("iphone", getIntent().getStringExtra("iphone"))
                .build()
                .execute(new GenericsCallback<JoinDetails>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Show.error();
                        loading.dismiss();
                    }

                    @Override
                    public void onResponse(JoinDetails response, int id) {
                        loading.dismiss();
                        // With result 200, a null result means nothing is on record, so the user
                        // goes to apply, while a non-null one opens the details screen; other
                        // codes toast the server's msg.
                        if (response.getCode() == 200) {
                            // 为Null就跳转到申请
                            if (response.getResult() == null) {
                                // When checkCamera returns false no screen opens here.
                                if (UserPermission.checkCamera(ActivityLoginInputId.this)) {
                                    // type "2" and an empty regionleagueid are passed for a new
                                    // application started from login.
                                    startActivity(new Intent(ActivityLoginInputId.this, ActivityJoin.class)
                                            .putExtra("iphone", getIntent().getStringExtra("iphone"))
                                            .putExtra("type", "2")
                                            .putExtra("regionleagueid", ""));
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                // The whole response object travels as the Serializable extra
                                // "bean", so JoinDetails must stay Serializable.
                                bundle.putSerializable("bean", response);
                                startActivity(new Intent(ActivityLoginInputId.this, ActivityJoinDetails.class)
                                        .putExtras(bundle));
                            }
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }
}
