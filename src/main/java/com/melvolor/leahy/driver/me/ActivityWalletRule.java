/*
 * Shows fixed withdrawal rules in two lists: a table of rule names and values on top and a list of
 * notes below. The rows are hard-coded in initView, so changing a rule means editing these
 * strings. ActivityWalletRule_ViewBinding assigns both recycler views, and each gets its own
 * adapter and row layout.
 */
package com.melvolor.leahy.driver.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.me.bean.RuleBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityWalletRule extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_wallet_rule;
    }

    @BindView(R.id.topRecyclerView)
    RecyclerView topRecyclerView;
    @BindView(R.id.bottomRecyclerView)
    RecyclerView bottomRecyclerView;

    @Override
    protected void initView() {
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first entry has an empty value and serves as the table heading; convert styles it
        // below.
        topRule = new ArrayList<>();
        topRule.add(new RuleBean("提现规则", ""));
        topRule.add(new RuleBean("提现时间", "每周二9:00-22:00"));
        topRule.add(new RuleBean("可提收入", "本周一00:00前的全部收入"));
        topRule.add(new RuleBean("每日提现限额", "15000元"));
        topRule.add(new RuleBean("到账时间", "24小时内"));
        topRule.add(new RuleBean("提现次数", "当日最多3次"));

        topRecyclerView.setAdapter(new QuickAdapter<RuleBean>(topRule) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_wallet_rule_top;
            }

            @Override
            public void convert(VH holder, RuleBean data, final int position) {
                TextView title = holder.setTextView(R.id.item_rule_top_title, data.getTitle());
                holder.setTextView(R.id.item_rule_top_data, data.getData());
                // Row 0 becomes the heading, with a white title on the colorAccent background; the
                // other rows keep the layout's own look.
                if (position == 0) {
                    title.setTextColor(getResources().getColor(R.color.white));
                    holder.setRelativeLayout(R.id.item_rule_top_layouts).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }
            }
        });

        bottomRule = new ArrayList<>();
        // These notes use the one-argument RuleBean, and the bottom adapter shows only getTitle.
        bottomRule.add(new RuleBean("仅支持提现到储蓄卡"));
        bottomRule.add(new RuleBean("注册姓名与提现银行卡姓名必须一致"));
        bottomRule.add(new RuleBean("支持银行：中国工商银行、中国农业银行、中国建设银行、招商银行、中国交通银行、中国实业银行、上海浦东银行、中国民生银行、平安银行、深圳发展银行、兴业银行、中国光大银行、广州发展银行、中国银行、华夏银行。"));
        bottomRule.add(new RuleBean("提现失败的师傅，请仔细检查银行卡号以及姓名是否填写一致，并向对应咨询银行卡状态是否一致并向对应银行咨询银行卡状态是否正常。"));

        bottomRecyclerView.setAdapter(new QuickAdapter<RuleBean>(bottomRule) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_me_wallet_rule_bottom;
            }

            @Override
            public void convert(VH holder, RuleBean data, int position) {
                holder.setTextView(R.id.item_rule_bottom_data, data.getTitle());
            }
        });
    }

    /**
     * Both lists are assigned in initView and used only as the adapters' data.
     */
    private List<RuleBean> topRule;
    private List<RuleBean> bottomRule;
}
