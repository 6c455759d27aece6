package com.melvolor.leahy.driver.work.chartered;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseMapActivity;
import com.melvolor.leahy.driver.bean.CharteredPassengerBean;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.JsonResultString;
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

public class ActivityMapChartered extends BaseMapActivity implements SlideToUnlock.OnUnlockListener, OnRefreshListener {
    @BindView(R.id.passenger_item_head)
    CircleImageView head;
    @BindView(R.id.passenger_item_phone)
    TextView phone;
    @BindView(R.id.passenger_item_start)
    TextView start;
    @BindView(R.id.passenger_item_end)
    TextView end;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.pick_up_layout)
    RelativeLayout pickUpLayout;
    @BindView(R.id.pick_up_time)
    TextView pickUpTime;
    @BindView(R.id.pick_up_destination)
    TextView pickUpDestination;
    @BindView(R.id.mSlideToUnlock)
    SlideToUnlock mSlideToUnlock;
    @BindView(R.id.pick_up_trip_msg)
    RelativeLayout pickUpTripMsg;
    @BindView(R.id.toolbar_right_menu)
    TextView toolbarRightMenu;
    private int type;
    private String dialogTitle = "到达约定地点";
    private String dialogMsg;
    private Loading loading;
    private AMapNavi mAMapNavi;
    private List<CharteredPassengerBean.ResultBean> tripDetails;
    @BindView(R.id.pick_up_gps)
    RelativeLayout pickUpGps;
    @BindView(R.id.passenger_item_msg_hint)
    TextView msgHint;
    private int msgNums = 0;
    private final EM em = new EM(); //未读消息监听

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BaseApplication.addActivity("ActivityMapChartered", this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity("ActivityMapChartered");
        EventBus.getDefault().unregister(this);
        em.remove();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_map_pick_up;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.autoRefresh();

        type = getIntent().getExtras().getInt("type");
        if (type == 2) {
            toolbarRightMenu.setVisibility(View.VISIBLE);
            toolbarRightMenu.setText(getString(R.string.str_trip_title));
            setToolBarTitle("接包车乘客");
            dialogMsg = "已经到达约定地点，确定乘客已经上车了吗？";
        } else {
            mSlideToUnlock.setUnlockText("到达目的地");
            setToolBarTitle("送包车乘客");
            pickUpTripMsg.setVisibility(View.GONE);
            dialogMsg = "已经到达目的地，确定已将乘客送达约定地点！";
        }
        mSlideToUnlock.setOnUnlockListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        if (amapLocation == null || amapLocation.getErrorCode() != 0) {
            Show.makeToast("获取位置信息失败");
            if (this.amapLocation == null)
                finish(); // 行程中一次定位失败不关闭页面
            return;
        }
        if (this.amapLocation == null) {
            this.amapLocation = amapLocation;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    tripDetails();
                }
            }).start();
        } else {
            this.amapLocation = amapLocation;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (amapLocation != null)
            tripDetails();
    }

    /**
     * 包车行程
     */
    private void tripDetails() {
        OkHttpUtils.post().url(Url.TASK_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "2")
                .addParams("origins", amapLocation.getLongitude() + "," + amapLocation.getLatitude())
                .build()
                .execute(new GenericsCallback<CharteredPassengerBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSmartRefreshLayout.isRefreshing())
                            mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(CharteredPassengerBean response, int id) {
                        if (mSmartRefreshLayout.isRefreshing())
                            mSmartRefreshLayout.finishRefresh();
                        if (Result.isCode(response.getCode()) && response.getResult() != null && !response.getResult().isEmpty()) {
                            mSmartRefreshLayout.setEnableRefresh(false);
                            tripDetails = response.getResult();
                            pickUpLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(tripDetails.get(0).getDestination()))
                                return;
                            pickUpDestination.setText(DriverUtils.getSpannable("去" + tripDetails.get(0).getRideplace(), tripDetails.get(0).getRideplace(), getResources().getColor(R.color.colorAccent)));
                            pickUpTime.setText("距您10公里预计10分钟");
                            Glide.with(activity).load(DriverUtils.getImgPath(tripDetails.get(0).getImages())).apply(new RequestOptions().error(R.drawable.pd_defaulthead)).into(head);
                            phone.setText("尾号 " + tripDetails.get(0).getChat().substring(7));
                            start.setText(tripDetails.get(0).getRideplace());
                            end.setText(tripDetails.get(0).getDestination());
                            setMapRoutePlanning(Double.valueOf(tripDetails.get(0).getGetlatitude()), Double.valueOf(tripDetails.get(0).getGetlongitude()));
                            initEM();
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    @OnClick({R.id.passenger_item_call, R.id.passenger_item_msg, R.id.pick_up_btn_gps, R.id.toolbar_right_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.passenger_item_call:
                new AlertDialog.Builder(this).setTitle("拨打电话").setMessage("确定要拨打电话？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + tripDetails.get(0).getContactiphone()));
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
                if (UserPermission.checkCamera(this)) {
                    startActivity(new Intent(activity, ActivityChat.class).putExtra("EMUserId", "u" + tripDetails.get(0).getChat()).putExtra("EMUserName", phone.getText().toString()));
                    SPUtils.put(activity, "userHead", DriverUtils.getImgPath(tripDetails.get(0).getImages()));
                }
                break;
            case R.id.pick_up_btn_gps:
                if (type == 2) {
                    startActivity(new Intent(activity, ActivityMapNavigation.class)
                            .putExtra("startLatitude", amapLocation.getLatitude())
                            .putExtra("startLongitude", amapLocation.getLongitude())
                            .putExtra("endLatitude", Double.valueOf(tripDetails.get(0).getGetlatitude()))
                            .putExtra("endLongitude", Double.valueOf(tripDetails.get(0).getGetlongitude())));
                } else {
                    startActivity(new Intent(activity, ActivityMapNavigation.class)
                            .putExtra("startLatitude", amapLocation.getLatitude())
                            .putExtra("startLongitude", amapLocation.getLongitude())
                            .putExtra("endLatitude", Double.valueOf(tripDetails.get(0).getOutlatitude()))
                            .putExtra("endLongitude", Double.valueOf(tripDetails.get(0).getOutlongitude())));
                }
                break;
            case R.id.toolbar_right_menu:
                startActivity(new Intent(activity, ActivityTripDetails.class)
                        .putExtra("file", DriverUtils.getImgPath(tripDetails.get(0).getImages()))
                        .putExtra("iphone", tripDetails.get(0).getChat())
                        .putExtra("iphonecall", tripDetails.get(0).getContactiphone())
                        .putExtra("start", tripDetails.get(0).getRideplace())
                        .putExtra("end", tripDetails.get(0).getDestination())
                        .putExtra("ordernumber", tripDetails.get(0).getOrdernumber())
                        .putExtra("requesttype", "2"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnlock() {
        if (BaseApplication.getUserInfo().getWorkingcondition() == 2) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您现在处于下班状态，请前往首页上班")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mSlideToUnlock.reset();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mSlideToUnlock.reset();
                }
            }).create().show();
        } else {
            new AlertDialog.Builder(this).setTitle(dialogTitle).setMessage(dialogMsg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (type == 2) {
                                arriveAt();
                            } else {
                                end();
                            }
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

    /**
     * 接到乘客
     */
    private void arriveAt() {
        loading = new Loading(activity);
        OkHttpUtils.post().url(Url.GET_ON)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", getIntent().getStringExtra("requesttype"))
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .addParams("usertype", "1")
                .build().execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSlideToUnlock.reset();
                loading.dismiss();
                Show.error();
            }

            @Override
            public void onResponse(JsonResult response, int id) {
                if (Result.isCode(response.getCode())) {
                    EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                    setOut();
                } else {
                    mSlideToUnlock.reset();
                    Show.makeToast(response.getMsg());
                    loading.dismiss();
                }
            }
        });
    }


    /**
     * 出发
     */
    private void setOut() {
        OkHttpUtils.post().url(Url.SET_OUT)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "2")
                .addParams("regularbusid", BaseApplication.getUserInfo().getRegularbusid())
                .addParams("ordernumber", tripDetails.get(0).getOrdernumber())
                .build().execute(new GenericsCallback<JsonResultString>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading.dismiss();
                mSlideToUnlock.reset();
                Show.error();
            }

            @Override
            public void onResponse(JsonResultString response, int id) {
                loading.dismiss();
                if (Result.isCode(response.getCode())) {
                    mSlideToUnlock.reset();
                    dialogMsg = "已经到达约定地点，确定已将乘客送达约定地点！";
                    type = 4;
                    pickUpTripMsg.setVisibility(View.GONE);
                    pickUpDestination.setText(DriverUtils.getSpannable("去" + tripDetails.get(0).getDestination(), tripDetails.get(0).getDestination(), getResources().getColor(R.color.colorAccent)));
                    toolbarRightMenu.setVisibility(View.GONE);
                    setMapRoutePlanning(Double.valueOf(tripDetails.get(0).getOutlatitude()), Double.valueOf(tripDetails.get(0).getOutlongitude()));
                    BaseApplication.getMapLocation().put("carandorderid", response.getResult());
                    mSlideToUnlock.setUnlockText("到达目的地");
                    EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                } else {
                    mSlideToUnlock.reset();
                    Show.makeToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 到达目的地
     */
    private void end() {
        loading = new Loading(activity);
        OkHttpUtils.post().url(Url.END)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("ordernumber", tripDetails.get(0).getOrdernumber())
                .addParams("requesttype", "2")
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loading != null)
                            loading.dismiss();
                        if (mSlideToUnlock != null)
                            mSlideToUnlock.reset();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (Result.isCode(response.getCode())) {
                            if (loading != null)
                                loading.dismiss();
                            EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                            if (BaseApplication.getMapLocation().containsKey("carandorderid"))
                                BaseApplication.getMapLocation().remove("carandorderid");
                            startActivity(new Intent(activity, ActivityCharteredTripEnd.class).putExtra("ordernumber", tripDetails.get(0).getOrdernumber()));
                            finish();
                        } else {
                            Show.makeToast(response.getMsg());
                            if (loading != null)
                                loading.dismiss();
                            if (mSlideToUnlock != null)
                                mSlideToUnlock.reset();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        super.onDriveRouteSearched(driveRouteResult, errorCode);
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                pickUpTime.setText("距您" + drivePath.getDistance() / 1000.0f + "公里预计" + DateUtils.formatDateTime(drivePath.getDuration()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tripDetails != null && msgHint != null) {
            msgNums = new EM().getMsgNum("u" + tripDetails.get(0).getChat()); // 聊天页已读后重新取未读数
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 检查消息
     */
    private void initEM() {
        msgNums = new EM().getMsgNum("u" + tripDetails.get(0).getChat());
        EM.setTextNum(msgHint, msgNums);
        em.receiveMsg("u" + tripDetails.get(0).getChat()).setMyEMMessageListener(new EM.MyEMMessageListener() {
            @Override
            public void onMessage(int msgNum) {
                msgNums = msgNum;
                handler.sendEmptyMessage(0);
                Show.logd(msgNum);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    EM.setTextNum(msgHint, msgNums);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("cancelOrder")) {
            if ((boolean) event.getMessage()) {
                BaseApplication.removeAllActivity();
                EventBus.getDefault().post(new MessageEvent("meetsatae", true));
            }
        } else if (event.getTag().equals("start")) {
            if ((boolean) event.getMessage()) {
                type = 3;
                mSlideToUnlock.setUnlockText("到达目的地");
                setToolBarTitle("送包车乘客");
                pickUpTripMsg.setVisibility(View.GONE);
                dialogMsg = "已经到达目的地，确定已将乘客送达约定地点！";
            }
        }
    }
}
