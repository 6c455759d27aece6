/*
 * Shows the driver's wallet balance, a three-entry menu and two action buttons, and reloads the
 * balance when asked to. The balance first comes from the cached user info in initView. It is
 * later replaced by the money field of a MONEY request, sent either by onRefresh or by money();
 * money() runs when an EventBus event tagged "money" arrives. The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy, so events reach it only while it
 * exists, and they are delivered on the main thread. Both request paths end the refresh animation
 * first, then show the new balance or toast the server message.
 */
package com.melvolor.leahy.driver.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.MoneyBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.main.ActivityWeb;
import com.melvolor.leahy.driver.me.bean.MeListBean;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityWallet extends BaseActivity implements OnRefreshListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and must be matched by the unregister in
        // onDestroy; otherwise the default bus keeps a reference to the finished activity and
        // still calls onMessageEvent on it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_wallet;
    }

    @BindView(R.id.wallet_sum_num)
    TextView walletSumNum;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With pull-to-refresh off, the user cannot start onRefresh by pulling, so the cached
        // balance set below stays until a successful MONEY response replaces it.
        mSmartRefreshLayout.setEnableRefresh(false);
        walletSumNum.setText(BaseApplication.getUserInfo().getWalletmoney());

        // The click handler below maps entries to actions by index, so the order here must stay in
        // step with switch cases 0, 1 and 2.
        final List<MeListBean> list = new ArrayList<>();
        list.add(new MeListBean(R.drawable.record, "提现记录"));
        list.add(new MeListBean(R.drawable.rule, "提现规则"));
        list.add(new MeListBean(R.drawable.valuation, "计价说明"));
        mRecyclerView.setAdapter(new QuickAdapter<MeListBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_list;
            }

            @Override
            public void convert(VH holder, MeListBean data, final int position) {
                holder.setImageView(R.id.item_icon, data.getIcon());
                holder.setTextView(R.id.item_title, data.getTitle());
                // Calling setImageView with only an id fetches the arrow view, which is then made
                // visible on every row.
                holder.setImageView(R.id.item_right).setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when the row is bound. 0 opens the
                        // withdrawal records screen. 1 and 2 open the web page built from
                        // Url.WEB_OTHERS with 6 or 7 substituted, titled with that entry's text.
                        // Any other index does nothing.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(activity, ActivityWithdrawalsDetails.class));
                                break;
                            case 1:
                                ActivityWeb.start(activity, "提现规则", String.format(Locale.getDefault(), Url.WEB_OTHERS, 6));
                                break;
                            case 2:
                                ActivityWeb.start(activity, "计价说明", String.format(Locale.getDefault(), Url.WEB_OTHERS, 7));
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Posts the login token to the MONEY endpoint; money() repeats the same request and
        // handling.
        OkHttpUtils.post().url(Url.MONEY)
                .addParams("token", BaseApplication.getToken())
                .build()
                .execute(new GenericsCallback<MoneyBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @Override
                    public void onResponse(final MoneyBean response, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        // Result.isCode decides success from the response code. Only then is the
                        // result's money shown; otherwise the server message is toasted and the
                        // old balance stays on screen.
                        if (Result.isCode(response.getCode())) {
                            walletSumNum.setText(response.getResult().getMoney());
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });

    }

    /**
     * Both buttons share one handler, and the clicked view's id picks which screen to start.
     */
    @OnClick({R.id.wallet_withdrawals, R.id.wallet_detailed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wallet_withdrawals://提现
                startActivity(new Intent(activity, ActivityWalletWithdrawals.class));
                break;
            case R.id.wallet_detailed://收支明细
                startActivity(new Intent(activity, ActivityWalletDetails.class));
                break;
        }
    }

    /**
     * Reloads the balance outside the pull-to-refresh path; it still calls finishRefresh in both
     * outcomes, exactly as onRefresh does.
     */
    private void money() {
        OkHttpUtils.post().url(Url.MONEY)
                .addParams("token", BaseApplication.getToken())
                .build()
                .execute(new GenericsCallback<MoneyBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @Override
                    public void onResponse(final MoneyBean response, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        if (Result.isCode(response.getCode())) {
                            walletSumNum.setText(response.getResult().getMoney());
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events tagged "money" are handled, and their message must be a Boolean because it
        // is cast and unboxed. true reloads the balance, false leaves it unchanged, and any other
        // tag is ignored.
        if (event.getTag().equals("money")) {
            if ((boolean) event.getMessage()) {
                money();
            }
        }
    }
}
