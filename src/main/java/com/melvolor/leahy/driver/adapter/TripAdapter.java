/*
 * Feeds an ExpandableListView of trips grouped by day: each group is one result bean with a date,
 * and its children are that day's orders. Group rows show the date turned into year-month-day
 * text, and drawing a group also expands it. Child rows show time and order number, a status label
 * chosen from the order state, the pickup place and the destination. Both row kinds reuse
 * convertView through a ButterKnife-bound holder stored in the view tag. Row taps go to the
 * listener set through setOnChildClickListener.
 */
package com.melvolor.leahy.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.bean.TripListBean;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.UserPermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TripAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private ExpandableListView mExpandableListView;
    private OnChildClickListener onChildClickListener;
    private List<TripListBean.ResultBean> tripList;

    /**
     * Receives the tapped order together with its group and child positions, so the caller can
     * find the entry in its own list.
     */
    public interface OnChildClickListener {
        void onChildClick(TripListBean.ResultBean.ParamsListBean paramsListBean, int groupPosition, int childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled by the row listener set in
        // getChildView, not by the list's own child-click callback.
        return false;
    }

    /**
     * The list is kept by reference, and the ExpandableListView is held so that getGroupView can
     * expand groups itself.
     */
    public TripAdapter(Activity activity, List<TripListBean.ResultBean> list, ExpandableListView expandableListView) {
        this.activity = activity;
        this.tripList = list;
        this.mExpandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        return this.tripList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's params list must be non-null, or counting children throws.
        return this.tripList.get(groupPosition).getParamsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.tripList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.tripList.get(groupPosition).getParamsList().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StringBuilder sb;
        ViewHolderGroup viewHolderGroup;
        if (convertView != null) {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_me_trip_group, null);
            viewHolderGroup = new ViewHolderGroup(convertView);
            convertView.setTag(viewHolderGroup);
        }
        // The date is expected as eight digits, year, month, day, and a shorter string makes the
        // substring calls throw.
        String insertdate = this.tripList.get(groupPosition).getInsertdate();
        // Drops the leading zero of the month before adding the date markers
        if (insertdate.charAt(4) == '0') {
            // For "20190315" this gives "2019"+"315", then inserts at 4, 6 and 9 to give the year,
            // month and day markers with month 3; the day keeps its leading zero, so "20190305"
            // becomes month 3, day 05.
            sb = new StringBuilder(insertdate.substring(0, 4) + insertdate.substring(5, 8));
            sb.insert(4, "年");
            sb.insert(6, "月");
            sb.insert(9, "日");
        } else {
            // For "20191115" the inserts at 4, 7 and 10 each land one past the previous marker,
            // giving 2019, 11 and 15 separated by the markers.
            sb = new StringBuilder(insertdate);
            sb.insert(4, "年");
            sb.insert(7, "月");
            sb.insert(10, "日");
        }
        viewHolderGroup.tripItemGroupTitle.setText(sb.toString());
        // Expanding on every draw keeps all groups open, so the user sees every day's orders
        // without tapping.
        this.mExpandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String type;
        ViewHolderChild viewHolderChild;
        if (convertView != null) {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_me_trip_child, null);
            viewHolderChild = new ViewHolderChild(convertView);
            convertView.setTag(viewHolderChild);
        }
        // createtime is epoch milliseconds, shown as 24-hour HH:mm in the device's default time
        // zone.
        Date date = new Date(this.tripList.get(groupPosition).getParamsList().get(childPosition).getCreatetime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String format = simpleDateFormat.format(date);
        viewHolderChild.tripItemChildTime.setText(format + "  订单编号:" + this.tripList.get(groupPosition).getParamsList().get(childPosition).getOrdernumber());
        // Rows are recycled, so the service button is hidden first and shown again only for the
        // responsible-cancel case below.
        viewHolderChild.tripItemChildService.setVisibility(View.GONE);
        int orderstate = this.tripList.get(groupPosition).getParamsList().get(childPosition).getOrderstate();
        // States 1 to 5 each map to a fixed label and any other value except 6 leaves the label
        // null; state 6 is a cancellation, split by whether isresponsible equals "2".
        if (orderstate != 6) {
            switch (orderstate) {
                case 1:
                    type = "待付款";
                    break;
                case 2:
                    type = "待上车";
                    break;
                case 3:
                    type = "行驶中";
                    break;
                case 4:
                    type = "已完成";
                    break;
                case 5:
                    type = "已评价";
                    break;
                default:
                    type = null;
                    break;
            }
        } else if (this.tripList.get(groupPosition).getParamsList().get(childPosition).getIsresponsible().equals("2")) {
            type = "有责 | 取消";
            viewHolderChild.tripItemChildService.setVisibility(View.VISIBLE);
            viewHolderChild.tripItemChildService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat opens only when the camera permission check passes, and the display
                    // name is saved under "userHead" for the chat screen.
                    if (UserPermission.checkCamera(TripAdapter.this.activity)) {
                        TripAdapter.this.activity.startActivity(new Intent(TripAdapter.this.activity, ActivityChat.class).putExtra("EMUserId", "customerService_001").putExtra("EMUserName", "摇摇客服"));
                        SPUtils.put(TripAdapter.this.activity, "userHead", "摇摇客服");
                    }
                }
            });
        } else {
            type = "取消";
        }
        viewHolderChild.tripItemChildType.setText(type);
        viewHolderChild.tripItemChildStart.setText(this.tripList.get(groupPosition).getParamsList().get(childPosition).getRideplace());
        viewHolderChild.tripItemChildEnd.setText(this.tripList.get(groupPosition).getParamsList().get(childPosition).getDestination());
        // The listener captures this row's positions and looks the order up again at click time,
        // so a list changed without rebinding can yield a different entry.
        viewHolderChild.tripItemChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read without a null check, so setOnChildClickListener must
                // be called before any row is tapped.
                TripAdapter.this.onChildClickListener.onChildClick(TripAdapter.this.tripList.get(groupPosition).getParamsList().get(childPosition), groupPosition, childPosition);
            }
        });
        return convertView;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * Field names and ids must match the child binding class, which assigns these fields directly.
     */
    class ViewHolderChild {
        @BindView(R.id.trip_item_child_end)
        TextView tripItemChildEnd;
        @BindView(R.id.trip_item_child_layout)
        RelativeLayout tripItemChildLayout;
        @BindView(R.id.trip_item_child_service)
        TextView tripItemChildService;
        @BindView(R.id.trip_item_child_start)
        TextView tripItemChildStart;
        @BindView(R.id.trip_item_child_time)
        TextView tripItemChildTime;
        @BindView(R.id.trip_item_child_type)
        TextView tripItemChildType;

        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderGroup {
        @BindView(R.id.trip_item_group_title)
        TextView tripItemGroupTitle;

        ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
