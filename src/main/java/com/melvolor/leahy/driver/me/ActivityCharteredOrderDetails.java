/*
 * Shows one chartered order: a status label taken from the launching intent, and the price, time,
 * car type, route and rating fetched from the order-details endpoint. initView starts an automatic
 * refresh, which calls onRefresh to post the request. A successful reply fills the views, reveals
 * the scroll view and turns refresh off, so the details load once. A failed call or a non-success
 * code leaves the content hidden and shows an error or the server's message, while refresh stays
 * on for another pull.
 */
package com.melvolor.leahy.driver.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.CharteredOrderDetails;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.MyScrollView;
import com.melvolor.leahy.driver.utils.DateUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.willy.ratingbar.RotationRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class ActivityCharteredOrderDetails extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.d_price)
    TextView dPrice;
    @BindView(R.id.d_car_type)
    TextView dCarType;
    @BindView(R.id.d_start)
    TextView dStart;
    @BindView(R.id.d_end)
    TextView dEnd;
    @BindView(R.id.d_type)
    TextView dType;
    @BindView(R.id.ticket_star)
    RotationRatingBar ticketStar;
    @BindView(R.id.d_evaluate)
    TextView dEvaluate;
    @BindView(R.id.mScrollView)
    MyScrollView mScrollView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.d_time)
    TextView dTime;
    @BindView(R.id.d_num)
    TextView dNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_chartered_order_details;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        // Starts the refresh animation and fires onRefresh, so the request goes out without a pull
        // from the user.
        mSmartRefreshLayout.autoRefresh();
        dNum.setText(getIntent().getStringExtra("ordernumbers"));
        // Types 4, 5 and 6 set the completed, rated and cancelled labels. Any other value,
        // including the default 0 when the extra is absent, leaves dType as laid out.
        switch (getIntent().getIntExtra("type", 0)) {
            case 4:
                dType.setText("已完成");
                break;
            case 5:
                dType.setText("已评价");
                break;
            case 6:
                dType.setText("已取消");
                break;
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Posts the stored token, the fixed type "2" and the "ordernumber" extra, and parses the
        // reply into CharteredOrderDetails.
        OkHttpUtils.post()
                .url(Url.ORDER_DETAILS)
                .addParams("token", BaseApplication.getToken())
                .addParams("type", "2")
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .build()
                .execute(new GenericsCallback<CharteredOrderDetails>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The spinner is stopped on both error and response, so it never keeps
                        // running.
                        mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(CharteredOrderDetails response, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        if (Result.isCode(response.getCode())) {
                            // Refresh is turned off after the first successful load, so later
                            // pulls do nothing.
                            mSmartRefreshLayout.setEnableRefresh(false);
                            dPrice.setText("￥" + response.getResult().getConsumptionmoney() + "元");
                            // createtime is divided by 1000 before it is formatted; a value of
                            // 1500000000000 reaches DateUtils.timet as the string "1500000000".
                            dTime.setText(DateUtils.timet(String.valueOf(response.getResult().getCreatetime() / 1000L)));
                            // Codes 1, 2 and 3 pick the business sedan, business seven-seater and
                            // luxury sedan labels; any other code leaves the text as it was.
                            if (response.getResult().getCarmodels() == 1) {
                                dCarType.setText("商务轿车");
                            } else if (response.getResult().getCarmodels() == 2) {
                                dCarType.setText("商务七座");
                            } else if (response.getResult().getCarmodels() == 3) {
                                dCarType.setText("豪华轿车");
                            }
                            dStart.setText(response.getResult().getRideplace());
                            dEnd.setText(response.getResult().getDestination());
                            ticketStar.setRating(response.getResult().getEvaluatestar());
                            dEvaluate.setText("文字评价：" + response.getResult().getEvaluatecontent());
                            // The content becomes visible only here, once a successful reply has
                            // filled it.
                            mScrollView.setVisibility(View.VISIBLE);
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }
}
