/*
 * Supplies an ExpandableListView with withdrawal records: each ResultBean in withdrawalList is a
 * group, and the list returned by its getList() holds that group's child records. Counts, items
 * and ids are read by position straight from withdrawalList. getGroupView and getChildView reuse
 * recycled rows through a holder kept in the view tag, then fill the text from the beans. Each
 * group expands itself whenever it is drawn, and children cannot be selected. The adapter keeps
 * the caller's list object, not a copy.
 */
package com.melvolor.leahy.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.bean.WithdrawalsDetailsBean;

import java.util.List;

public class WithdrawalsDetailsAdapter extends BaseExpandableListAdapter {


    private Activity activity;
    private List<WithdrawalsDetailsBean.ResultBean> withdrawalList;
    /**
     * Kept only so that getGroupView can expand each group it draws.
     */
    private ExpandableListView mExpandableListView;


    public WithdrawalsDetailsAdapter(Activity activity, List<WithdrawalsDetailsBean.ResultBean> withdrawalList, ExpandableListView mExpandableListView) {
        this.activity = activity;
        this.withdrawalList = withdrawalList;
        this.mExpandableListView = mExpandableListView;
    }


    @Override
    public int getGroupCount() {
        return withdrawalList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes the group's getList() result is not null, otherwise calling size() throws a
        // NullPointerException.
        return withdrawalList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return withdrawalList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return withdrawalList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when the list changes, which is why hasStableIds
        // reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_me_withdrawals_details_group, null);
            viewHolderGroup = new ViewHolderGroup(convertView);
            // The holder is stored as the tag so that a recycled convertView reuses its TextViews
            // without looking them up again.
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // Every call to getGroupView, including calls for recycled rows, rewrites both texts and
        // calls expandGroup again.
        viewHolderGroup.itemWTime.setText(withdrawalList.get(groupPosition).getCreatetime());
        // The total is the label followed by getMoney(). For example, a money value of 120 is
        // shown as the label plus "120".
        viewHolderGroup.itemWAllMoney.setText("总提现￥"+withdrawalList.get(groupPosition).getMoney());

        // Groups are always shown expanded
        mExpandableListView.expandGroup(groupPosition);


        return convertView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild viewHolderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_me_withdrawals_details_child, null);
            viewHolderChild = new ViewHolderChild(convertView);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        viewHolderChild.itemWTitle.setText("余额提现");

        // Status codes 1, 2 and 3 select the pending, success and failure texts. For any other
        // code no text is set, so a recycled row keeps the status text from the record it showed
        // before.
        if(withdrawalList.get(groupPosition).getList().get(childPosition).getExtractstate() == 1){
            viewHolderChild.itemWType.setText("待审核...");
        }else if(withdrawalList.get(groupPosition).getList().get(childPosition).getExtractstate() == 2){
            viewHolderChild.itemWType.setText("提现成功...");
        }else if(withdrawalList.get(groupPosition).getList().get(childPosition).getExtractstate() == 3){
            viewHolderChild.itemWType.setText("提现失败...");
        }

        viewHolderChild.itemWTime.setText(withdrawalList.get(groupPosition).getList().get(childPosition).getCreatetime());
        // The first line shows the wallet balance with a prefix. The second shows the withdrawn
        // amount with a minus sign, so an extractmoney of 50 appears as "-￥50".
        viewHolderChild.itemWMoneyAll.setText("余额￥"+withdrawalList.get(groupPosition).getList().get(childPosition).getWalletmoney());
        viewHolderChild.itemWMoney.setText("-￥"+withdrawalList.get(groupPosition).getList().get(childPosition).getExtractmoney());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only, and taps on them are not treated as selections.
        return false;
    }

    /**
     * Holds the views of one group row, filled through the group binding class when
     * ButterKnife.bind runs.
     */
    class ViewHolderGroup {
        @BindView(R.id.item_w_time)
        TextView itemWTime;
        @BindView(R.id.item_w_all_money)
        TextView itemWAllMoney;

        ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of one child row, filled through the child binding class.
     */
    class ViewHolderChild {
        @BindView(R.id.item_w_title)
        TextView itemWTitle;
        @BindView(R.id.item_w_type)
        TextView itemWType;
        @BindView(R.id.item_w_time)
        TextView itemWTime;
        @BindView(R.id.item_w_money_all)
        TextView itemWMoneyAll;
        @BindView(R.id.item_w_money)
        TextView itemWMoney;


        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }





}
