/*
 * Shows the summary of a finished chartered trip. Once the view is set up, the refresh layout
 * starts a refresh, which calls onRefresh. That posts the order number from the launching intent
 * to the trip-details endpoint. A successful reply fills in the pickup, the amount and the
 * destination, and sets the toolbar title from the charter type. A network error or a failure code
 * closes the screen. The next button clears every open activity and reopens the main screen.
 * offWork posts a work-status change and, on success, broadcasts an event before doing the same
 * return to the main screen.
 */
package com.melvolor.leahy.driver.work.chartered;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.OrdersDetailsBean;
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

/**
 * Registered as its own refresh listener, so both auto and pull refreshes reload the trip details.
 */
public class ActivityCharteredTripEnd extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.e_money)
    TextView eMoney;
    @BindView(R.id.e_start)
    TextView eStart;
    @BindView(R.id.e_end)
    TextView eEnd;
    @BindView(R.id.circle_yellow)
    ImageView circleYellow;
    @BindView(R.id.e_line)
    TextView eLine;
    /**
     * Progress dialog created in offWork and dismissed in both of its callbacks.
     */
    private Loading loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An edge percent of 0 disables the swipe-back gesture, so a swipe cannot close this
        // screen.
        SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_chartered_trip_end;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only one detail record is loaded, so load-more is turned off. autoRefresh then triggers
        // onRefresh without any pull from the user.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.autoRefresh();
        // Generic title used until the response gives a known charter type.
        setToolBarTitle("包车");
        setHideBacking();
    }

    @OnClick(R.id.e_next)
    public void onViewClicked() {
        // The stack is cleared before main starts, so Back cannot return to the trip screens.
        BaseApplication.removeAllActivity();
        startActivity(new Intent(activity,ActivityMain.class));
        finish();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Sends requesttype "2" with the order number that the caller put in the "ordernumber"
        // extra.
        OkHttpUtils.post().url(Url.TRIP_DETAILS).addParams("token", BaseApplication.getToken())
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .addParams("requesttype", "2")
                .build().execute(new GenericsCallback<OrdersDetailsBean>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped first in each callback, so it never keeps spinning after
                // a reply or an error.
                if (mSmartRefreshLayout.isRefreshing())
                    mSmartRefreshLayout.finishRefresh();
                Show.error();
                // On a network error the screen closes with the same exit animation as a rejected
                // reply.
                finish();
                overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(OrdersDetailsBean response, int id) {
                if (mSmartRefreshLayout.isRefreshing())
                    mSmartRefreshLayout.finishRefresh();
                if (Result.isCode(response.getCode())) {
                    eStart.setText(response.getResult().getRideplace());
                    eMoney.setText(response.getResult().getOrdermoney());
                    // Charter types 1, 2 and 3 each get their own title; any other value keeps the
                    // generic title set in initView.
                    if (response.getResult().getCharttype() == 1) {
                        setToolBarTitle("单程包车");
                    } else if (response.getResult().getCharttype() == 2) {
                        setToolBarTitle("往返包车");
                    } else if (response.getResult().getCharttype() == 3) {
                        setToolBarTitle("包天");
                    }

                    // With a null or empty destination, the end text, the connecting line and the
                    // yellow dot are all hidden, leaving only the pickup.
                    if (TextUtils.isEmpty(response.getResult().getDestination())) {
                        eEnd.setVisibility(View.GONE);
                        eLine.setVisibility(View.GONE);
                        circleYellow.setVisibility(View.GONE);
                    } else {
                        eEnd.setText(response.getResult().getDestination());
                    }
                } else {
                    // A non-success code shows the server's message and then closes the screen.
                    Show.makeToast(response.getMsg());
                    finish();
                    overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                }
            }
        });
    }

    /**
     * 收工
     */
    private void offWork() {
        // A new Loading is built on each call and dismissed whichever callback runs.
        loading = new Loading(activity);
        // Sends type "2" with the signed-in driver's chauffeurid.
        OkHttpUtils.post().url(Url.WORK).addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("type", "2")
                .build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading.dismiss();
                Show.error();
            }

            @Override
            public void onResponse(JsonResult response, int id) {
                loading.dismiss();
                Show.logd(response.getMsg());
                // On a failure code the message is only logged, and the screen stays open.
                if (Result.isCode(response.getCode())) {
                    // Broadcasts "meetsatae" with true before clearing the stack, so subscribers
                    // hear it before the activities are removed.
                    EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                    BaseApplication.removeAllActivity();
                    startActivity(new Intent(activity, ActivityMain.class));
                    finish();
                }
            }
        });
    }


}
