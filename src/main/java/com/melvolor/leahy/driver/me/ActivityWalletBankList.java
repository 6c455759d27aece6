/*
 * Lists banks in pages of 20 and hands the tapped bank's name to the rest of the app through
 * EventBus, then closes. onRefresh restarts from page 1 and onLoadmore asks for the next page.
 * Both go through getBankList, which sends the inherited page counter and merges the result into
 * bankList. The first page replaces the list and builds a new adapter; later pages are appended to
 * the same list and the adapter is notified.
 */
package com.melvolor.leahy.driver.me;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseRefreshMoreActivity;
import com.melvolor.leahy.driver.bean.BankListBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ActivityWalletBankList extends BaseRefreshMoreActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_toolbar_refresh;
    }

    @Override
    protected void initView() {

    }

    /**
     * Backs the adapter directly, so later pages appear by appending to this list and calling
     * notifyDataSetChanged. It is null until page 1 succeeds.
     */
    private List<BankListBean.ResultBean> bankList;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A size that is a multiple of 20 means the last page came back full, so more may exist.
        // With 40 items, page becomes 3. With 35, loading stops and load-more is switched off
        // until the next refresh. An empty list also passes, since 0 % 20 is 0.
        if (bankList != null && bankList.size() % 20 == 0) {
            page++;
            getBankList();
        } else {
            mSmartRefreshLayout.finishLoadmore();
            Show.noMore();
            mSmartRefreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets paging and re-enables load-more, which onLoadmore may have switched off.
        page = 1;
        mSmartRefreshLayout.setEnableLoadmore(true);
        getBankList();
    }

    private void getBankList() {
        OkHttpUtils.post().url(Url.BANK_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(20))
                .build()
                .execute(new GenericsCallback<BankListBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the animation that is running gets finished. When a load-more
                        // fails, page is stepped back so the next attempt asks for the same page
                        // again.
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
                    public void onResponse(BankListBean response, int id) {
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                        if (mSmartRefreshLayout.isLoading()) {
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        // Result.isResult decides success: page 1 replaces the list and rebuilds
                        // the adapter, and later pages are appended. A failed later page steps
                        // page back, as onError does, so it is retried next time.
                        if (Result.isResult(response)){
                            if (page==1){
                                bankList = response.getResult();
                                initBankListView();
                            }else {
                                bankList.addAll(response.getResult());
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            if (page > 1) {
                                page--;
                            }
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    private void initBankListView() {
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<BankListBean.ResultBean>(bankList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_bank_list;
            }

            @Override
            public void convert(VH holder, final BankListBean.ResultBean data, int position) {
                holder.setTextView(R.id.item_title, data.getBankname());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the bank name under tag "bankname" and closes, so the choice
                        // reaches whichever subscriber listens for that tag; no activity result is
                        // set.
                        EventBus.getDefault().post(new MessageEvent("bankname", data.getBankname()));
                        finish();
                    }
                });
            }
        });
    }
}
