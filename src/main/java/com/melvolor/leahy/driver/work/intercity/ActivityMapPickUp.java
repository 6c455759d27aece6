/*
 * Runs the driver's map screen for picking up or dropping off passengers, in one of two modes
 * chosen by the "type" extra. With type 1 it loads one trip and the slider confirms the passenger
 * has boarded. With any other type it loads a list of passengers to drop off, and the slider ends
 * the selected passenger's order. The first successful location fix starts the load, and
 * pull-to-refresh repeats it once a location exists. Each response fills the passenger card, plans
 * the map route and rebinds the unread-chat badge through initEM. EventBus events from other
 * screens can close the page.
 */
package com.melvolor.leahy.driver.work.intercity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseMapActivity;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.TripEndBean;
import com.melvolor.leahy.driver.bean.TaskListBean;
import com.melvolor.leahy.driver.bean.TripDetailsBean;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.em.EM;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.ui.SlideToUnlock;
import com.melvolor.leahy.driver.utils.DateUtils;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UserPermission;
import com.melvolor.leahy.driver.window.Loading;
import com.melvolor.leahy.driver.work.ActivityMapNavigation;
import com.melvolor.leahy.driver.work.ActivityTripDetails;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接乘客页面
 */

public class ActivityMapPickUp extends BaseMapActivity implements SlideToUnlock.OnUnlockListener, OnRefreshListener {
    
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.passenger_item_head)
    CircleImageView head;
    @BindView(R.id.passenger_item_start)
    TextView start;
    @BindView(R.id.passenger_item_end)
    TextView end;
    @BindView(R.id.passenger_item_phone)
    TextView phone;
    @BindView(R.id.passenger_item_msg_hint)
    TextView msgHint;
    @BindView(R.id.pick_up_destination)
    TextView pickUpDestination;
    @BindView(R.id.pick_up_time)
    TextView pickUpTime;
    @BindView(R.id.pick_up_layout)
    RelativeLayout pickUpLayout;
    @BindView(R.id.pick_up_trip_msg)
    RelativeLayout pickUpTripMsg;
    @BindView(R.id.pick_up_gps)
    RelativeLayout pickUpGps;
    @BindView(R.id.mSlideToUnlock)
    SlideToUnlock mSlideToUnlock;
    
    /**
     * Kept so a row click in the bottom sheet can call notifyDataSetChanged and move the radio
     * check to the new index.
     */
    private QuickAdapter mAdapter;
    
    /**
     * Filled only by getPassengerList, so it stays null in trip mode; index points into it.
     */
    private List<TaskListBean.ResultBean> taskList;
    
    private BottomSheetDialog mBottomSheetDialog;
    
    /**
     * Read once in initView; it picks the loader, the confirmation text, what the slider does and
     * which coordinates navigation targets.
     */
    private int type; //1行程 其他快车
    
    /**
     * dialogMsg is set per mode in initView and shown by onUnlock's confirmation dialog;
     * dialogTitle is never reassigned.
     */
    private String dialogTitle = "提示", dialogMsg;
    
    /**
     * Null until getTripDetails succeeds; the chat, navigation and right-menu handlers read it in
     * trip mode.
     */
    private TripDetailsBean.ResultBean tripDetails;
    
    /**
     * Reset to 0 on every list load and changed by a row tap; next() and navigation use it to pick
     * the passenger from taskList.
     */
    private int index = 0; //选择地址位置
    /**
     * Written by the EM listener and by onResume, then drawn into msgHint through handler.
     */
    private int msgNums = 0; //接收消息数
    /**
     * A single listener instance reused by every initEM call and released in onDestroy.
     */
    private final EM em = new EM(); //未读消息监听
    
    /**
     * Used for the tel: URI and as the chat id "u" + phoneNumber; it stays null until the first
     * load, so onResume skips the badge until then.
     */
    private String phoneNumber;
    /**
     * Saved under "userHead" just before the chat screen opens.
     */
    private String headPath;
    
    /**
     * Created by arriveAt and next. The list callbacks also dismiss it, because a successful
     * next() chains into getPassengerList.
     */
    private Loading loading;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the driver follows the route.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered under a fixed key; onDestroy removes it with the same key.
        BaseApplication.addActivity("ActivityMapPickUp", this);
        // Needed for onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity("ActivityMapPickUp");
        EventBus.getDefault().unregister(this);
        // Detaches the unread-message listener that initEM attached to em.
        em.remove();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Both values must exist: phoneNumber comes from the first load and msgHint from view
        // binding. After returning from the chat screen, the badge is recounted from EM.
        if (phoneNumber != null && msgHint != null) {
            msgNums = new EM().getMsgNum("u" + phoneNumber); // 聊天页已读后重新取未读数
            handler.sendEmptyMessage(0);
        }
    }
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                EM.setTextNum(msgHint, msgNums);
            }
        }
    };
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_map_pick_up;
    }
    
    @Override
    protected void initView() {
        // Refresh triggers onRefresh, which does nothing while amapLocation is null, so the first
        // real load comes from onLocationChanged.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.autoRefresh();
        // The "type" extra is required here, because getExtras() is dereferenced directly.
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            setRightMenu(getString(R.string.str_trip_title));
            // In trip mode the time line shows the "origins" extra as passed, and the right menu
            // opens the trip details.
            pickUpTime.setText(getIntent().getStringExtra("origins"));
            dialogMsg = "确认乘客已上车？";
        } else {
            setToolBarTitle("送快车乘客");
            // List mode hides the trip-info entry and relabels the slider for arrival.
            pickUpTripMsg.setVisibility(View.GONE);
            dialogMsg = "已将乘客送达目的地，开始送下一位乘客！";
            mSlideToUnlock.setUnlockText("到达目的地");
        }
        mSlideToUnlock.setOnUnlockListener(this);
    }
    
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Only the first good fix starts the initial load. Later fixes just replace the stored
            // location that navigation and the list request use as their origin.
            if (this.amapLocation == null) {
                this.amapLocation = amapLocation;
                // The initial load is started from a new thread rather than called inline.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            getTripDetails();
                        } else {
                            getPassengerList();
                        }
                    }
                }).start();
            } else this.amapLocation = amapLocation;
        } else {
            Show.makeToast("获取位置信息失败");
            // A failed fix with no earlier location closes the page. Once a location exists, the
            // page stays open and keeps the last good one.
            if (this.amapLocation == null) finish(); // 行程中一次定位失败不关闭页面
        }
    }
    
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh is ignored until a fix exists, because getPassengerList sends the current
        // coordinates as "origins".
        if (amapLocation != null) {
            if (type == 1) {
                getTripDetails();
            } else {
                getPassengerList();
            }
        }
    }
    
    /**
     * Handles three targets: call the passenger, open the chat and start turn-by-turn navigation.
     */
    @OnClick({R.id.passenger_item_call, R.id.passenger_item_msg, R.id.pick_up_btn_gps})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.passenger_item_call:
                new AlertDialog.Builder(ActivityMapPickUp.this)
                        .setTitle("拨打电话")
                        .setMessage("确定要拨打电话？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                // Dials whatever phoneNumber holds at that moment, that is, the
                                // last loaded or last tapped passenger.
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.passenger_item_msg:
                // The chat opens only when UserPermission.checkCamera returns true. The peer id is
                // "u" plus tripDetails.getChat(), and the display name is the masked phone label.
                if (UserPermission.checkCamera(ActivityMapPickUp.this)) {
                    startActivity(new Intent(activity, ActivityChat.class)
                            .putExtra("EMUserId", "u" + tripDetails.getChat())
                            .putExtra("EMUserName", phone.getText().toString())
                    );
                    // Stores the passenger's avatar path for the chat screen after starting it.
                    SPUtils.put(activity, "userHead", headPath);
                }
                break;
            case R.id.pick_up_btn_gps:
                // Navigation runs from the current fix to the trip's pickup coordinates in trip
                // mode. Otherwise it runs to the selected passenger's out coordinates; in both
                // cases the coordinate strings are parsed with Double.valueOf.
                if (type == 1) {
                    //启动地图导航
                    startActivity(new Intent(activity, ActivityMapNavigation.class)
                            .putExtra("startLatitude", amapLocation.getLatitude())
                            .putExtra("startLongitude", amapLocation.getLongitude())
                            .putExtra("endLatitude", Double.valueOf(tripDetails.getGetlatitude()))
                            .putExtra("endLongitude", Double.valueOf(tripDetails.getGetlongitude()))
                    );
                } else {
                    startActivity(new Intent(activity, ActivityMapNavigation.class)
                            .putExtra("startLatitude", amapLocation.getLatitude())
                            .putExtra("startLongitude", amapLocation.getLongitude())
                            .putExtra("endLatitude", Double.valueOf(taskList.get(index).getOutlatitude()))
                            .putExtra("endLongitude", Double.valueOf(taskList.get(index).getOutlongitude()))
                    );
                }
                break;
        }
    }
    
    @Override
    protected void rightMenuOnClick() {
        super.rightMenuOnClick();
        // The right menu is set up only in trip mode, so this forwards tripDetails fields with a
        // fixed requesttype of "1".
        startActivity(new Intent(activity, ActivityTripDetails.class)
                .putExtra("file", DriverUtils.getImgPath(tripDetails.getImages()))
                .putExtra("iphone", tripDetails.getChat())
                .putExtra("iphonecall", tripDetails.getContactiphone())
                .putExtra("start", tripDetails.getStartingpositioname())
                .putExtra("end", tripDetails.getTerminalpositioname())
                .putExtra("ordernumber", tripDetails.getOrdernumber())
                .putExtra("requesttype", "1")
        );
    }
    
    @Override
    public void onUnlock() {
        // A working condition of 2 blocks the action. Both the OK button and cancel reset the
        // slider so it can be slid again.
        if (BaseApplication.getUserInfo().getWorkingcondition() == 2) {
            new AlertDialog.Builder(ActivityMapPickUp.this)
                    .setTitle("提示")
                    .setMessage("您现在处于下班状态，请前往首页上班")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mSlideToUnlock.reset();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mSlideToUnlock.reset();
                        }
                    })
                    .create().show();
        } else {
            // The dismiss listener resets the slider after every outcome, including after OK,
            // because dismiss() fires onDismiss. The request callbacks reset it again on failure.
            new AlertDialog.Builder(ActivityMapPickUp.this)
                    .setTitle(dialogTitle)
                    .setMessage(dialogMsg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (type == 1) {
                                arriveAt();
                            } else next();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mSlideToUnlock.reset();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSlideToUnlock.reset();
                }
            }).create().show();
        }
    }
    
    //获取接驾信息
    private void getTripDetails() {
        // Loads one trip using the ordernumber and requesttype extras passed by the caller.
        OkHttpUtils.post()
                .url(Url.TRIP_DETAILS)
                .addParams("token", BaseApplication.getToken())
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .addParams("requesttype", getIntent().getStringExtra("requesttype"))
                .build()
                .execute(new GenericsCallback<TripDetailsBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh spinner is stopped only when this call came from a refresh.
                        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }
                    
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(TripDetailsBean response, int id) {
                        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
                        if (Result.isCode(response.getCode())) {
                            // After the first success pull-to-refresh is switched off, so the trip
                            // is not reloaded by pulling.
                            mSmartRefreshLayout.setEnableRefresh(false);
                            tripDetails = response.getResult();
                            pickUpLayout.setVisibility(View.VISIBLE);
                            pickUpDestination.setText(DriverUtils.getSpannable("去" + tripDetails.getStartingpositioname(), tripDetails.getStartingpositioname(), getResources().getColor(R.color.colorAccent)));
                            Glide.with(activity)
                                    .load(DriverUtils.getImgPath(tripDetails.getImages()))
                                    .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                                    .into(head);
                            // Shows the chat string from index 7 onward; for an 11-character value
                            // that leaves the last four characters.
                            phone.setText("尾号 " + tripDetails.getChat().substring(7));
                            start.setText(tripDetails.getStartingpositioname());
                            end.setText(tripDetails.getTerminalpositioname());
                            // The route is planned to the passenger's pickup point, the same
                            // target navigation uses in trip mode.
                            setMapRoutePlanning(Double.valueOf(tripDetails.getGetlatitude()), Double.valueOf(tripDetails.getGetlongitude()));
                            // Set before initEM, which builds the chat id from phoneNumber.
                            phoneNumber = tripDetails.getContactiphone();
                            headPath = DriverUtils.getImgPath(tripDetails.getImages());
                            initEM();
                        } else Show.makeToast(response.getMsg());
                    }
                });
    }
    
    //获取乘客list
    private void getPassengerList() {
        // Sends the current position as "longitude,latitude" in that order, together with fixed
        // requesttype "1" and seeType "2".
        OkHttpUtils.post()
                .url(Url.TASK_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "1")
                .addParams("origins", amapLocation.getLongitude() + "," + amapLocation.getLatitude())
                .addParams("seeType", "2")
                .build()
                .execute(new GenericsCallback<TaskListBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
                        if (loading != null) loading.dismiss();
                        if (mSlideToUnlock != null) mSlideToUnlock.reset();
                        Show.error();
                    }
                    
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(TaskListBean response, int id) {
                        // Clears the loading dialog and the slider for both the refresh path and
                        // the path that next() chains into.
                        if (loading != null) loading.dismiss();
                        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
                        if (mSlideToUnlock != null) mSlideToUnlock.reset();
                        if (Result.isResult(response)) {
                            // As in trip mode, refresh is disabled after the first successful list
                            // load.
                            if (mSmartRefreshLayout.isEnableRefresh())
                                mSmartRefreshLayout.setEnableRefresh(false);
                            if (pickUpLayout.getVisibility() == View.GONE)
                                pickUpLayout.setVisibility(View.VISIBLE);
                            taskList = response.getResult();
                            index = 0; // 重新加载后选中最近的一位, 与下面显示的一致
                            pickUpDestination.setText(DriverUtils.getSpannable("去" + taskList.get(0).getTerminalpositioname(), taskList.get(0).getTerminalpositioname(), getResources().getColor(R.color.colorAccent)));
                            // The distance is divided by 1000 for the kilometre label, and the
                            // duration is formatted by DateUtils.
                            pickUpTime.setText("距您" + taskList.get(0).getDistance() / 1000 + "公里预计" + DateUtils.formatDateTime(taskList.get(0).getDuration()));
                            phoneNumber = taskList.get(0).getContactiphone();
                            headPath = DriverUtils.getImgPath(taskList.get(0).getImages());
                            // Rebinds the chat badge and listener to the first passenger, who is
                            // now the selected one.
                            initEM();
                            setMapRoutePlanning(Double.valueOf(taskList.get(0).getOutlatitude()), Double.valueOf(taskList.get(0).getOutlongitude()));
                            // A new bottom sheet is built on every successful load, including each
                            // reload after next().
                            showBottomSheetDialog();
                        } else Show.makeToast(response.getMsg());
                    }
                });
    }
    
    //乘客上车
    private void arriveAt() {
        // Kept in the field so both callbacks can dismiss it.
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.GET_ON)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", tripDetails.getChauffeurid())
                .addParams("requesttype", getIntent().getStringExtra("requesttype"))
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .addParams("usertype", "1")
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSlideToUnlock.reset();
                        loading.dismiss();
                        Show.error();
                    }
                    
                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (Result.isCode(response.getCode())) {
                            loading.dismiss();
                            // Notifies subscribers under the "passenger" tag before this screen
                            // closes.
                            EventBus.getDefault().post(new MessageEvent("passenger", true));
                            finish();
                        } else {
                            mSlideToUnlock.reset();
                            Show.makeToast(response.getMsg());
                            loading.dismiss();
                        }
                    }
                });
    }
    
    //乘客下车
    private void next() {
        // Ends the order of the passenger currently selected by index, taken from taskList.
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.END)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("ordernumber", taskList.get(index).getOrdernumber())
                .addParams("requesttype", getIntent().getStringExtra("requesttype"))
                .build()
                .execute(new GenericsCallback<TripEndBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loading != null) loading.dismiss();
                        if (mSlideToUnlock != null) mSlideToUnlock.reset();
                        Show.error();
                    }
                    
                    @Override
                    public void onResponse(TripEndBean response, int id) {
                        // A success code reloads the list, which dismisses loading and resets the
                        // slider. Code 204 is handled as the end of the whole trip.
                        if (Result.isCode(response.getCode()))
                            getPassengerList();
                        else if (response.getCode() == 204) {
                            if (loading != null) loading.dismiss();
                            // Subscribers get a "meetsatae" event before the trip-end screen opens
                            // with the route and fee fields from the response.
                            EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                            //结束行程处理
                            if (BaseApplication.getMapLocation().containsKey("carandorderid")) {
                                BaseApplication.getMapLocation().remove("carandorderid");
                            }
                            startActivity(new Intent(activity, ActivityTripEnd.class)
                                    .putExtra("outpostionid", response.getResult().getOutpostionid())
                                    .putExtra("routeoriginid", response.getResult().getRouteoriginid())
                                    .putExtra("regularbusnumber", response.getResult().getRegularbusnumber())
                                    .putExtra("routeadmissionfee", response.getResult().getRouteadmissionfee())
                            );
                            finish();
                        } else {
                            Show.makeToast(response.getMsg());
                            if (loading != null) loading.dismiss();
                            // For other codes the server message is shown and the screen stays on
                            // the same passenger.
                            if (mSlideToUnlock != null) mSlideToUnlock.reset();
                        }
                    }
                });
        
    }
    
    //show passenger list
    private void showBottomSheetDialog() {
        // A fresh dialog and adapter are created on each call, bound to the current taskList.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.window_bottom_passenger_list, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<TaskListBean.ResultBean>(taskList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_bottom_passenger_list;
            }
            
            @Override
            public void convert(VH holder, TaskListBean.ResultBean data, int position) {
                holder.setTextView(R.id.b_end, DriverUtils.getSpannable("去" + data.getTerminalpositioname(), data.getTerminalpositioname(), getResources().getColor(R.color.colorAccent)));
                holder.setTextView(R.id.b_time, "距您" + data.getDistance() / 1000 + "公里预计" + DateUtils.formatDateTime(data.getDuration()));
                RadioButton next = holder.getView(R.id.mRadioButton);
                // The radio button mirrors index, so after notifyDataSetChanged only the tapped
                // row stays checked.
                if (index == position) {
                    next.setChecked(true);
                } else {
                    next.setChecked(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // A tap makes this row the target: it updates the header, phone, avatar
                        // and chat listener, redraws the radio buttons and re-plans the route to
                        // this passenger's out coordinates.
                        index = position;
                        pickUpDestination.setText(DriverUtils.getSpannable("去" + data.getTerminalpositioname(), data.getTerminalpositioname(), getResources().getColor(R.color.colorAccent)));
                        pickUpTime.setText("距您" + data.getDistance() / 1000 + "公里预计" + DateUtils.formatDateTime(data.getDuration()));
                        phoneNumber = data.getContactiphone();
                        headPath = DriverUtils.getImgPath(data.getImages());
                        initEM();
                        mAdapter.notifyDataSetChanged();
                        setMapRoutePlanning(Double.valueOf(taskList.get(position).getOutlatitude()), Double.valueOf(taskList.get(position).getOutlongitude()));
                    }
                });
            }
        });
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.show();
    }
    
    
    //初始化emChat
    private void initEM() {
        //初始化获取未读消息数
        msgNums = new EM().getMsgNum("u" + phoneNumber);
        EM.setTextNum(msgHint, msgNums);
        
        //监听消息通知
        em.receiveMsg("u" + phoneNumber).setMyEMMessageListener(new EM.MyEMMessageListener() {
            @Override
            public void onMessage(int msgNum) {
                // The count arrives in the listener and is drawn through handler rather than set
                // on the view directly.
                msgNums = msgNum;
                handler.sendEmptyMessage(0);
                Show.logd(msgNum);
            }
        });
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // "cancelOrder" closes the page only when its payload is true; "start" closes it
        // unconditionally, and other tags are ignored.
        if (event.getTag().equals("cancelOrder")) {
            if ((boolean) event.getMessage()) finish();
        } else if (event.getTag().equals("start")) {
            finish(); //结束自己
        }
    }
}
