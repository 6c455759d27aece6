/*
 * Shows the end of an intercity trip and sends the driver onward. onCreate inflates the layout,
 * binds the views with ButterKnife and fills them from the launching Intent's string extras.
 * Tapping next either returns straight to ActivityMain or first posts a WORK request. Only a
 * successful reply to that request leads to ActivityMain; a failed one keeps the driver here and
 * shows the server message.
 */
package com.melvolor.leahy.driver.work.intercity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseMainActivity;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//行程结束
public class ActivityTripEnd extends BaseMainActivity {

    @BindView(R.id.center)
    ImageView center;
    @BindView(R.id.i_start)
    TextView iStart;
    @BindView(R.id.i_end)
    TextView iEnd;
    @BindView(R.id.i_number)
    TextView iNumber;
    @BindView(R.id.i_money)
    TextView iMoney;
    private ActivityTripEnd activity = this;
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_intercity_trip_end);
        // This must follow setContentView so the bound ids exist, and precede initView, which
        // writes to those fields.
        ButterKnife.bind(this);

        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {

        iStart.setText(getIntent().getStringExtra("routeoriginid"));
        iEnd.setText(getIntent().getStringExtra("outpostionid"));
        iNumber.setText(getIntent().getStringExtra("regularbusnumber"));
        // The fee extra is wrapped in a per-person fare label and a currency unit, so a fee of
        // "35" shows as 人均票价:35元.
        iMoney.setText("人均票价:" + getIntent().getStringExtra("routeadmissionfee") + "元");

    }

    @OnClick(R.id.i_next)
    public void onViewClicked() {

        // The request is sent only when regionleagueid is non-empty and isreturn differs from "1".
        // For example, an isreturn of "1" skips the network call and goes straight to
        // ActivityMain.
        if (!TextUtils.isEmpty(BaseApplication.getUserInfo().getRegionleagueid()) && !BaseApplication.getUserInfo().getIsreturn().equals("1")) {
            offWork();
        } else {
            // Clears the activities tracked by BaseApplication, then opens ActivityMain and
            // finishes this one. The success branch below repeats these steps.
            BaseApplication.removeAllActivity();
            startActivity(new Intent(activity, ActivityMain.class));
            finish();
        }

    }

    private void offWork() {
        // A fresh Loading is made for each request, and both callbacks dismiss it before handling
        // the outcome.
        loading = new Loading(activity);
        OkHttpUtils
                .post()
                .url(Url.WORK)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("type", "2")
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
                        Show.logd(response.getMsg());
                        // Result.isCode judges success from the reply code. On success, a
                        // MessageEvent keyed "meetsatae" with value true goes to the default
                        // EventBus before navigating; otherwise the message is toasted and the
                        // screen stays.
                        if (Result.isCode(response.getCode())) {

                            EventBus.getDefault().post(new MessageEvent("meetsatae",true));
                            BaseApplication.removeAllActivity();
                            startActivity(new Intent(activity, ActivityMain.class));
                            finish();


                        } else {
                            Show.makeToast(response.getMsg());
                        }


                    }


                });

    }
}
