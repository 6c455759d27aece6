/*
 * Shows the driver's trips in an expandable list. Trips come from the trip-list endpoint in pages
 * of 20: pull-to-refresh starts again at page 1, and load-more appends the next page. initView
 * wires the refresh layout to this activity and starts an automatic refresh, which leads to
 * onRefresh and then getTripList; both paths update the shared page counter and tripList. Tapping
 * a trip child opens a map, passenger or order-details screen chosen by order state and type, and
 * a "trip" EventBus message triggers another refresh. The activity registers on the default
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.melvolor.leahy.driver.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.TripAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.TripListBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.work.chartered.ActivityCharteredPassenger;
import com.melvolor.leahy.driver.work.chartered.ActivityMapChartered;
import com.melvolor.leahy.driver.work.intercity.ActivityMapPickUp;
import com.melvolor.leahy.driver.work.intercity.ActivityPassenger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityTrip extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, ExpandableListView.OnGroupClickListener {

    @BindView(R.id.mExpandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Trips loaded so far. Page 1 replaces this list with a fresh result, and later pages extend
     * it in place, so the adapter built on page 1 sees the appended items after
     * notifyDataSetChanged.
     */
    private List<TripListBean.ResultBean> tripList;
    private TripAdapter mTripAdapter;
    /**
     * One-based page index sent to the server; it is incremented before a load-more request and
     * decremented again when that request fails or returns an unsuccessful result.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so onMessageEvent receives posts only between
        // those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_trip;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // autoRefresh triggers onRefresh, which performs the first load; there is no separate
        // initial request.
        mSmartRefreshLayout.autoRefresh();
        mExpandableListView.setOnGroupClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets paging and re-enables load-more, which onLoadmore may have switched off after
        // reaching the end.
        page = 1;
        mSmartRefreshLayout.setEnableLoadmore(true);
        getTripList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A full last page implies more may exist. With pages of 20, 40 items gives 40 % 20 == 0,
        // so page 3 is requested, while 37 items leaves a remainder, so load-more is switched off.
        // A null list (nothing loaded yet) takes the no-more branch. An empty list gives 0 % 20 ==
        // 0 and requests another page.
        if (tripList != null && tripList.size() % 20 == 0) {
            page++;
            getTripList();
        } else {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.setEnableLoadmore(false);
            Show.noMore();
        }
    }

    private void getTripList() {
        // Posts the token, driver id, page and a fixed row count of 20; that 20 must match the
        // divisor used in onLoadmore.
        OkHttpUtils.post().url(Url.TRIP_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(20))
                .build().execute(new GenericsCallback<TripListBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Closes whichever indicator started this request. Only a failed load-more rolls
                // back the page increment, since a refresh always uses page 1.
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                if (mSmartRefreshLayout.isLoading()) {
                    mSmartRefreshLayout.finishLoadmore();
                    page--;
                }
                Show.error();
            }

            @Override
            public void onResponse(TripListBean response, int id) {
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                if (mSmartRefreshLayout.isLoading()) {
                    mSmartRefreshLayout.finishLoadmore();
                }
                // Page 1 rebuilds the adapter around the new list. Later pages append to tripList
                // and notify the existing adapter, so they rely on page 1 having set tripList and
                // mTripAdapter.
                if (page == 1) {
                    if (Result.isResult(response)) {
                        tripList = response.getResult();
                        mExpandableListView.setAdapter(mTripAdapter = new TripAdapter(activity, tripList, mExpandableListView));
                        mTripAdapter.setOnChildClickListener(onChildClickListener);
                    } else {
                        Show.makeToast(response.getMsg());
                    }
                } else {
                    if (Result.isResult(response)) {
                        tripList.addAll(response.getResult());
                        mTripAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the increment made in onLoadmore, so the next load-more asks for
                        // the same page again.
                        page--;
                        Show.makeToast(response.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    private TripListBean.ResultBean.ParamsListBean tripChild;

    // trip 处理事件
    private TripAdapter.OnChildClickListener onChildClickListener = new TripAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(TripListBean.ResultBean.ParamsListBean tripChild, int groupPosition, int childPosition) {
            // States 2 and 3 open the screen for a trip in progress, and states 4 to 6 open order
            // details; any other state does nothing.
            switch (tripChild.getOrderstate()) {
                case 2:
                case 3:
                    // The order type is compared as text with the driver's set-up mode (ordertype
                    // 1 becomes "1"); a mismatch only shows a toast.
                    if (!(tripChild.getOrdertype() + "").equals(BaseApplication.getUserInfo().getSetupmode())) {
                        Toast.makeText(ActivityTrip.this, "行车类型不匹配", Toast.LENGTH_SHORT).show();
                    } else {
                        // Type 1 is the intercity flow. There, functionstate 3 opens the pick-up
                        // map with type 3 and requesttype "1", 2 opens the passenger list, and
                        // other values open nothing.
                        if (tripChild.getOrdertype() == 1) {
                            // 城际
                            if (BaseApplication.getUserInfo().getFunctionstate() == 3) {
                                startActivity(new Intent(activity, ActivityMapPickUp.class)
                                        .putExtra("type", 3)
                                        .putExtra("requesttype","1"));
                            } else if (BaseApplication.getUserInfo().getFunctionstate() == 2) {
                                startActivity(new Intent(activity, ActivityPassenger.class));
                            }
                        } else {
                            // 包车
                            if (BaseApplication.getUserInfo().getCharttype() != null
                                    && BaseApplication.getUserInfo().getCharttype().equals("3") || TextUtils.isEmpty(tripChild.getDestination())) {
                                // Reached when charttype is "3" or the trip has no destination.
                                // Because && binds tighter than ||, an empty destination alone is
                                // enough even when charttype is null.
                                startActivity(new Intent(activity, ActivityCharteredPassenger.class));
                            } else {
                                // With a destination and another charttype, ordertakingstate picks
                                // the screen. 3 opens the chartered map with type 4 and
                                // requesttype "2", 2 opens the passenger list, and 1 does so only
                                // when workingcondition is 2; other combinations open nothing.
                                if (BaseApplication.getUserInfo().getOrdertakingstate() == 3) {
                                    startActivity(new Intent(activity, ActivityMapChartered.class).putExtra("type", 4).putExtra("requesttype","2"));
                                } else if (BaseApplication.getUserInfo().getOrdertakingstate() == 2) {
                                    startActivity(new Intent(activity, ActivityCharteredPassenger.class));
                                } else if (BaseApplication.getUserInfo().getOrdertakingstate() == 1 && BaseApplication.getUserInfo().getWorkingcondition() == 2) {
                                    startActivity(new Intent(activity, ActivityCharteredPassenger.class));
                                }
                            }
                        }
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    // Intercity orders (type 1) go to intercity details with the order number. All
                    // others go to chartered details, which also receives the order state as
                    // "type".
                    if (tripChild.getOrdertype() == 1) {
                        startActivity(new Intent(activity, ActivityIntercityOrderDetails.class).putExtra("ordernumber", tripChild.getOrdernumber()));
                    } else {
                        startActivity(new Intent(activity, ActivityCharteredOrderDetails.class)
                                .putExtra("ordernumber", tripChild.getOrdernumber())
                                .putExtra("type",tripChild.getOrderstate())
                                .putExtra("ordernumbers",tripChild.getOrdernumber()));
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only a "trip" tag whose message is true triggers a refresh; the cast requires the
        // message for this tag to be a Boolean.
        if (event.getTag().equals("trip") && (boolean) event.getMessage()) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

}
