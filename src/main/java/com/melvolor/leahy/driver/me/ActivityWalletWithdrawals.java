/*
 * Lets the driver request a wallet withdrawal. The allowed amount is the wallet balance capped at
 * 10000, and it is shown on screen and used to check the typed amount. The bank name can only
 * arrive through an EventBus event tagged "bankname". The activity registers in onCreate and
 * unregisters in onDestroy, so it only receives that event while it exists. Submitting validates
 * the card number, then the bank name, then the amount, before posting the request. On a success
 * code it posts two refresh events and closes.
 */
package com.melvolor.leahy.driver.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.ContentWithSpaceEditText;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.InputMoney;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class ActivityWalletWithdrawals extends BaseActivity {

    @BindView(R.id.w_money)         //提现金额
    EditText wMoney;
    @BindView(R.id.w_bank_number)    //收款银行卡号
    ContentWithSpaceEditText wBankNumber;
    @BindView(R.id.w_money_number)   //可提现金额
    TextView wMoneyNumber;
    @BindView(R.id.w_btn_see)
    TextView wBtnSee;
    private Loading loading;
    /**
     * Stays null until a "bankname" event arrives, and submitWithdrawals refuses to send while it
     * is null.
     */
    private String bankName;
    /**
     * The 10000 default is replaced in initView by the parsed balance, capped at 10000. For
     * example, a balance of "250.5" gives 250.5 and a balance of "12000" gives 10000.
     */
    private double thisMoney = 10000;//本次可提现金额
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onMessageEvent receive the chosen bank name. It is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_wallet_withdrawals;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        thisMoney = Double.parseDouble(BaseApplication.getUserInfo().getWalletmoney());
        if (thisMoney > 10000) {//一次最多提现10000
            thisMoney = 10000;
        }
        wMoney.setFilters(new InputFilter[]{new InputMoney(wMoney)});//限制金额输入格式
        // Concatenating a double prints a decimal part, so a cap of 10000 shows as "10000.0".
        wMoneyNumber.setText("本次可提现" + thisMoney + "元");
    }

    @OnClick({R.id.w_btn_confirm, R.id.w_btn_money_all, R.id.w_btn_see})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.w_btn_confirm://提交
                submitWithdrawals();
                break;
            case R.id.w_btn_money_all://全部提现
                // Fills in the cap as text, for example "10000.0", which parses back to the same
                // value when the checks run in submitWithdrawals.
                wMoney.setText(String.valueOf(thisMoney));
                break;
            case R.id.w_btn_see://查看银行列表
                startActivity(new Intent(activity, ActivityWalletBankList.class));
                break;
        }
    }

    /**
     * 提交提现申请
     */
    private void submitWithdrawals() {
        // The checks run in order. The first failure shakes the offending view and returns, so no
        // request is sent.
        if (!DriverUtils.checkBankCard(wBankNumber.getTextWithoutSpace())) {//校验银行卡号是否正确
            Show.makeToast("请输入正确的银行卡号码");
            wBankNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        }
        // A missing bank name gets no toast. Only the bank-list button shakes.
        if (bankName == null) {//校验银行卡名称
            wBtnSee.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        }
        if (TextUtils.isEmpty(wMoney.getText().toString())) {//校验提现金额是否正确
            wMoney.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        }
        // An amount equal to the cap is allowed. With a cap of 250.5, typing 300 is rejected.
        if (Double.parseDouble(wMoney.getText().toString()) > thisMoney) {//判断提现额度是否超出
            wMoney.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            Show.makeToast("超出最大提款额度");
            return;
        }
        // A new Loading is created for each submit, and both callbacks below dismiss it.
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.WITHDRAWALS)              //提交提现申请
                .addParams("token", BaseApplication.getToken())                             //token
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("money", wMoney.getText().toString())                            //提现金额
                .addParams("moneyaccount", wBankNumber.getTextWithoutSpace())               //收款银行卡号
                .addParams("bankname", bankName)                                        //开户行
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        // The server message is shown whatever the result code is.
                        Show.makeToast(response.getMsg());
                        loading.dismiss();
                        // Only on a success code are the other screens notified and this one
                        // closed. Otherwise the form stays filled in so the driver can retry.
                        if (Result.isCode(response.getCode())) {
                            EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                            EventBus.getDefault().post(new MessageEvent("money", true));
                            finish();
                        }
                    }
                });

    }
    /**
     * MAIN thread mode lets the button text be set directly from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events with other tags are ignored. This one's payload is cast to String.
        if (event.getTag().equals("bankname")) {
            bankName=(String)event.getMessage();
            wBtnSee.setText(bankName);
        }
    }
}
