/*
 * Shows the driver's income and expense records in pages of 20, fetched from INCOME_DETAILS with
 * the token and the chauffeurid from the cached user info. onRefresh resets to page 1, and
 * onLoadmore advances while the last page was full; both call incomeDetails. Its callback replaces
 * resultBeanList and rebuilds the adapter on page 1, or appends to the list and notifies the
 * adapter on later pages. Each row shows the time with the order kind, the order number, the start
 * and end, and a signed amount. A reason link appears only when spendtype is not 1.
 */
package com.melvolor.leahy.driver.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseRefreshMoreActivity;
import com.melvolor.leahy.driver.bean.IncomeDetailsBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.DateUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class ActivityWalletDetails extends BaseRefreshMoreActivity {

    /**
     * Shared with the adapter: it stays null until page 1 succeeds, and later pages are added to
     * this same list.
     */
    private List<IncomeDetailsBean.ResultBean> resultBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toolbar_refresh;
    }

    @Override
    protected void initView() {


    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Another page is requested only when the list size is a multiple of 20. With 60 rows,
        // page 4 is requested. With 47 rows, paging ends and load-more is disabled until the next
        // refresh.
        if (resultBeanList != null && resultBeanList.size() % 20 == 0) {
            page++;
            incomeDetails();
        } else {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.setEnableLoadmore(false);
            Show.noMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Starting over at page 1 re-enables load-more, which onLoadmore turns off once a short
        // page has been seen.
        page = 1;
        mSmartRefreshLayout.setEnableLoadmore(true);
        incomeDetails();
    }

    private void incomeDetails() {
        OkHttpUtils.post().url(Url.INCOME_DETAILS)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(20))
                .build()
                .execute(new GenericsCallback<IncomeDetailsBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Whichever animation is running is ended. A failed load-more also steps
                        // page back so the same page is asked for again.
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
                    public void onResponse(IncomeDetailsBean response, int id) {
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                        if (mSmartRefreshLayout.isLoading()) {
                            mSmartRefreshLayout.finishLoadmore();
                        }

                        // On page 1, a failure leaves the current list and adapter untouched and
                        // only toasts the message. On later pages, a failure also steps page back.
                        if (page == 1) {
                            if (Result.isResult(response)) {
                                resultBeanList = response.getResult();
                                initDataView();
                            } else {
                                Show.makeToast(response.getMsg());
                            }
                        } else {
                            if (Result.isResult(response)) {
                                resultBeanList.addAll(response.getResult());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                page--;
                                Show.makeToast(response.getMsg());
                            }
                        }

                    }
                });
    }

    private void initDataView() {
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<IncomeDetailsBean.ResultBean>(resultBeanList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_wallet_details;
            }

            @Override
            public void convert(VH holder, IncomeDetailsBean.ResultBean data, final int position) {

                // ordertype 1 labels the row 快车, and every other value labels it 包车. createtime is
                // divided by 1000 before being passed as a string, so 12345000 becomes "12345".
                if (data.getOrdertype() == 1) {
                    holder.setTextView(R.id.details_item_time, DateUtils.timet(String.valueOf(data.getCreatetime() / 1000)) + " | 快车");
                } else {
                    holder.setTextView(R.id.details_item_time, DateUtils.timet(String.valueOf(data.getCreatetime() / 1000)) + " | 包车");
                }
                holder.setTextView(R.id.details_item_data, "订单编号 | " + data.getOrdernumber());
                holder.setTextView(R.id.details_item_start, data.getRouteoriginid());
                holder.setTextView(R.id.details_item_end, data.getOutpostionid());
                // Passing null only fetches the reason view. Its visibility is set in both
                // branches below, so a recycled row never keeps the previous row's state.
                TextView reason = holder.setTextView(R.id.details_item_reason, null);
                // spendtype 1 shows the amount with a plus sign and hides the reason. Any other
                // value shows a minus sign and a reason link whose click only toasts a fixed text.
                if (resultBeanList.get(position).getSpendtype() == 1) {
                    holder.setTextView(R.id.details_item_money, "+￥" + data.getOrdermoney());
                    reason.setVisibility(View.GONE);
                } else {
                    holder.setTextView(R.id.details_item_money, "-￥" + data.getOrdermoney());
                    reason.setVisibility(View.VISIBLE);
                    reason.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Show.makeToast("查看原因");
                        }
                    });
                }
            }
        });
    }
}
