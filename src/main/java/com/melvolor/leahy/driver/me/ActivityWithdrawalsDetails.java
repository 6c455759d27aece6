/*
 * Shows the driver's withdrawal history in an expandable list, with pull-to-refresh and load-more.
 * The page field tracks which page was last requested, and each request asks for 20 rows. A
 * refresh resets to page 1 and replaces the list and adapter, while load-more increments the page
 * and appends to the same list. When a load-more request fails or returns a non-success result,
 * the page number is rolled back so the next attempt asks for the same page again. Group taps are
 * consumed.
 */
package com.melvolor.leahy.driver.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.WithdrawalsDetailsAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.WithdrawalsDetailsBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.Show;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 提现详情
 */
public class ActivityWithdrawalsDetails extends BaseActivity implements OnRefreshListener, OnLoadmoreListener,
        ExpandableListView.OnGroupClickListener {
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mExpandableListView)
    ExpandableListView mExpandableListView;
    private WithdrawalsDetailsAdapter mAdapter;
    /**
     * One-based page index. It is incremented before a load-more request and decremented when that
     * request fails.
     */
    private int page = 1;
    /**
     * This same list object is given to the adapter on page 1 and appended to for later pages, so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<WithdrawalsDetailsBean.ResultBean> withdrawalsDetailsList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_withdrawals_details;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // autoRefresh fires onRefresh, which loads the first page when the screen opens.
        mSmartRefreshLayout.autoRefresh();
        mExpandableListView.setOnGroupClickListener(this);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A count that is a whole multiple of 20 is taken to mean more pages may exist. With 40
        // rows, page 3 is requested; with 35 rows, loading stops. An empty list, with 0 rows, also
        // passes this test.
        if (withdrawalsDetailsList != null && withdrawalsDetailsList.size() % 20 == 0) {//当前条数为20的整数倍时加载下一页
            page++;
            getWithdrawalsDetails();
        } else {
            mSmartRefreshLayout.finishLoadmore();
            // Load-more stays off until the next refresh turns it back on.
            mSmartRefreshLayout.setEnableLoadmore(false);//禁止加载更多
            Show.noMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Re-enables load-more, since an earlier end of data may have turned it off.
        mSmartRefreshLayout.setEnableLoadmore(true);
        getWithdrawalsDetails();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so tapping a group does not expand or collapse it.
        return true;
    }

    /**
     * 获取提现列表
     */
    private void getWithdrawalsDetails() {
        OkHttpUtils.post()
                .url(Url.WITHDRAWALS_LIST)        //获取提现列表
                .addParams("token", BaseApplication.getToken())                                   //token
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(20))
                .build()
                .execute(new GenericsCallback<WithdrawalsDetailsBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops whichever indicator is running, refresh or load-more.
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                        if (mSmartRefreshLayout.isLoading()) {
                            mSmartRefreshLayout.finishLoadmore();
                            // Only a failed load-more rolls the page back, so a retry asks for the
                            // same page.
                            page--;
                        }
                        Show.error();
                    }

                    @Override
                    public void onResponse(WithdrawalsDetailsBean response, int id) {
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                        if (mSmartRefreshLayout.isLoading()) {
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (Result.isResult(response)) {
                            // Page 1 replaces the list and builds a new adapter. Later pages
                            // append to the existing list and refresh the current adapter.
                            if (page == 1) {
                                withdrawalsDetailsList = response.getResult();
                                mExpandableListView.setAdapter(
                                        mAdapter = new WithdrawalsDetailsAdapter(activity,
                                                withdrawalsDetailsList, mExpandableListView));
                            } else {
                                withdrawalsDetailsList.addAll(response.getResult());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On page 1 there is nothing to roll back. On later pages the
                            // increment is undone.
                            if (page > 1) {
                                page--;
                            }
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }
}
