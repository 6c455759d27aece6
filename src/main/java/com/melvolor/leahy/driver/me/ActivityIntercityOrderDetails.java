/*
 * Loads and shows one intercity order, identified by the "ordernumber" intent extra. initView
 * makes this activity the refresh listener and calls autoRefresh, which runs onRefresh. onRefresh
 * posts the token, a fixed type "1" and the order number to Url.ORDER_DETAILS. On a success code,
 * initDataView fills the header views and a label/value list, the scroll view is made visible and
 * pull-to-refresh is switched off. On a network error or a non-success code, only a message is
 * shown and refresh stays enabled, so the user can pull to retry.
 */
package com.melvolor.leahy.driver.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.IntercityOrderDetails;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.me.bean.RuleBean;
import com.melvolor.leahy.driver.ui.MyNestedScrollView;
import com.melvolor.leahy.driver.utils.DateUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.willy.ratingbar.RotationRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityIntercityOrderDetails extends BaseActivity implements OnRefreshListener {

    /**
     * These fields are assigned by ActivityIntercityOrderDetails_ViewBinding and set back to null
     * by its unbind, so they hold views only while bound.
     */
    @BindView(R.id.d_time)
    TextView dTime;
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
    MyNestedScrollView mScrollView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_intercity_order_details;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Load-more is off because the response is a single order, with nothing to page through.
        mSmartRefreshLayout.setEnableLoadmore(false);
        // autoRefresh shows the refresh header and calls onRefresh, which is the only place the
        // request is sent. The listener must be set first or the callback would not reach this
        // class.
        mSmartRefreshLayout.autoRefresh();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, the list does not pass nested-scroll events to its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        OkHttpUtils.post().url(Url.ORDER_DETAILS)
                .addParams("token", BaseApplication.getToken())
                .addParams("type", "1")
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber")).build()
                .execute(new GenericsCallback<IntercityOrderDetails>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks stop the spinner first, so it never stays running
                        // whatever the outcome.
                        mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @Override
                    public void onResponse(IntercityOrderDetails response, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        if (Result.isCode(response.getCode())) {
                            // After one successful load pull-to-refresh is disabled, so the page
                            // is fetched once per activity instance.
                            mSmartRefreshLayout.setEnableRefresh(false);
                            initDataView(response.getResult());
                            mScrollView.setVisibility(View.VISIBLE);
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void initDataView(IntercityOrderDetails.ResultBean result) {
        // createtime is divided by 1000 and passed as a decimal string. If the getter returns an
        // integral type the remainder is dropped, e.g. 1500000123456 becomes "1500000123".
        dTime.setText(DateUtils.timet(String.valueOf(result.getCreatetime() / 1000)));

        dStart.setText(result.getRideplace());
        dEnd.setText(result.getDestination());
        // Only states 4, 5 and 6 have a label; any other value leaves dType with the text it
        // already had.
        if (result.getOrderstate() == 4) {
            dType.setText("已完成");
        } else if (result.getOrderstate() == 5) {
            dType.setText("已评价");
        } else if (result.getOrderstate() == 6) {
            dType.setText("已取消");
        }
        dEvaluate.setText("文字评价：" + result.getEvaluatecontent());
        ticketStar.setRating(result.getEvaluatestar());

        // Rows appear in insertion order. The pickup-location row is added only when isShuttle is
        // 1, so the list has 6 rows in that case and 5 otherwise.
        List<RuleBean> datas = new ArrayList<>();
        datas.add(new RuleBean("订单号：", result.getOrdernumber()));
        datas.add(new RuleBean("购票数量：", result.getPurchasenumber() + "张"));
        if (result.getIsShuttle() == 1) {
            datas.add(new RuleBean("是否需要接车：", "是"));
            datas.add(new RuleBean("上车地点：", result.getStartingpositioname()));
        } else {
            datas.add(new RuleBean("是否需要接车：", "不需要"));
        }
        datas.add(new RuleBean("下车地点：", result.getTerminalpositioname()));
        datas.add(new RuleBean("票价：", "￥ " + result.getConsumptionmoney()));
        // Each RuleBean becomes one row of item_me_wallet_rule_top, with the title in one text
        // view and the data in the other.
        mRecyclerView.setAdapter(new QuickAdapter<RuleBean>(datas) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_wallet_rule_top;
            }

            @Override
            public void convert(VH holder, RuleBean data, int position) {
                holder.setTextView(R.id.item_rule_top_title, data.getTitle());
                holder.setTextView(R.id.item_rule_top_data, data.getData());
            }
        });
    }
}
