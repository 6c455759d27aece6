/*
 * Screen where the driver confirms cancelling an accepted order. It shows the passenger's avatar
 * and a highlighted notice, and it can open the cancellation rules as a web page. On confirmation
 * it posts the order number and type, with the driver's token and id, to the cancel endpoint while
 * a loading overlay is shown. On a success code it broadcasts cancelOrder and trip events over
 * EventBus and closes itself; the trip details screen listens for cancelOrder and closes too. The
 * starting intent must supply the file, ordernumber and requesttype extras.
 */
package com.melvolor.leahy.driver.work;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityWeb;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ActivityCancelOrder extends BaseActivity implements OnRefreshListener {
    @BindView(R.id.c_head)
    CircleImageView cHead;
    @BindView(R.id.c_hint)
    TextView cHint;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_cancel_order;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        // autoRefresh triggers onRefresh, which finishes at once, so pull-to-refresh only plays
        // its animation; load-more is turned off.
        mSmartRefreshLayout.autoRefresh();
        //头像
        Glide.with(activity)
                .load(getIntent().getStringExtra("file"))
                .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                .into(cHead);
        //文字
        cHint.setText(DriverUtils.getSpannable("本次取消有责\n本次需扣成交率", "本次需扣成交率",
                getResources().getColor(R.color.colorTextBlack), getResources().getDimension(R.dimen.font_size_small)));
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.c_btn_cancel, R.id.c_btn_crule})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.c_btn_cancel:
                //确认取消
                cancelOrder();
                break;
            // The rules page address is built by formatting Url.WEB_OTHERS with 8 in the default
            // locale.
            case R.id.c_btn_crule:
                //取消规则
                ActivityWeb.start(activity, "取消有责",
                        String.format(Locale.getDefault(), Url.WEB_OTHERS, 8));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Nothing is reloaded here; the refresh is ended immediately.
        refreshlayout.finishRefresh();
    }

    private void cancelOrder() {
        // The Loading constructor shows the overlay at once and both callbacks dismiss it, so the
        // overlay stays up exactly as long as the request runs.
        loading = new Loading(activity);
        // The intent extra requesttype is sent as the form field requestype.
        OkHttpUtils
                .post()
                .url(Url.CANCEL_ORDER)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))//订单编号
                .addParams("requestype", getIntent().getStringExtra("requesttype"))//订单类型
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure only hides the overlay and shows a generic
                        // failure toast, so the screen stays open and the driver can try again.
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        loading.dismiss();
                        // The server message is shown whatever the code is, so the driver also
                        // sees why a refused cancellation failed.
                        Show.makeToast(response.getMsg());
                        if (Result.isCode(response.getCode())) {
                            // cancelOrder makes ActivityTripDetails finish, and trip is posted
                            // alongside it. Both events are sent before finish, so this screen and
                            // the details screen close together.
                            EventBus.getDefault().post(new MessageEvent("cancelOrder", true));
                            EventBus.getDefault().post(new MessageEvent("trip", true));
                            finish();
                        }
                    }
                });
    }
}
