/*
 * Drives the driver's home screen. A pull-to-refresh fetches the user profile, which sets the
 * on-duty or off-duty view and the animated status text, and then requests the driver counters.
 * Button clicks are gated on that profile. They open other screens, switch duty through a confirm
 * dialog and a server call, or query the task list to choose a trip screen. Messages arriving
 * through EventBus are added to a static list shown in the RecyclerView. When speaking is enabled
 * they are also queued and spoken one at a time through playHandler and the onCompleted callback.
 */
package com.melvolor.leahy.driver.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseMainActivity;
import com.melvolor.leahy.driver.bean.CharteredPassengerBean;
import com.melvolor.leahy.driver.bean.DriverEvaluateBean;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.UserInfoBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.JsonGenericsSerializatorStorage;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.me.ActivityMe;
import com.melvolor.leahy.driver.me.ActivityTrip;
import com.melvolor.leahy.driver.me.ActivityWallet;
import com.melvolor.leahy.driver.ui.CircleWaveView;
import com.melvolor.leahy.driver.ui.TouchImageButton;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Setting;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.map.ICallBack;
import com.melvolor.leahy.driver.utils.map.IFlyTTS;
import com.melvolor.leahy.driver.window.Loading;
import com.melvolor.leahy.driver.work.chartered.ActivityCharteredPassenger;
import com.melvolor.leahy.driver.work.chartered.ActivityMapChartered;
import com.melvolor.leahy.driver.work.intercity.ActivityMapPickUp;
import com.melvolor.leahy.driver.work.intercity.ActivityPassenger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends BaseMainActivity implements OnRefreshListener, ICallBack {

    @BindView(R.id.toolbar_left_menu)
    TouchImageButton toolbarLeftMenu;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_menu_img)
    TouchImageButton toolbarRightMenuImg;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mWaveView)
    CircleWaveView mWaveView;
    @BindView(R.id.main_type)
    TextView mainType;

    @BindView(R.id.score_service)
    TextView scoreService;
    @BindView(R.id.go_to_work)
    TextView goToWork;
    @BindView(R.id.main_btn_setting)
    TextView mainBtnSetting;
    @BindView(R.id.go_off_work)
    TextView goOffWork;
    @BindView(R.id.main_score)
    TextView mainScore;
    @BindView(R.id.main_today_receipt)
    TextView mainTodayReceipt;
    @BindView(R.id.main_today_incom)
    TextView mainTodayIncom;


    /**
     * Self reference used as the Context inside anonymous listeners and callbacks, where this
     * would refer to the inner object instead of the activity.
     */
    private ActivityMain activityMain = this;

    /**
     * Frames of the status animation. getUserInfo replaces the list according to the driver's
     * state, and runnable reads the field on every tick, so a swap shows on the next frame. Every
     * list assigned here has four entries, so loadingIndex stays in range across swaps.
     */
    private List<String> loadingList;
    /**
     * Static so received messages outlive this activity instance; initView reattaches them to the
     * list when the home screen is created again.
     */
    private static List<String> msgList;
    private int loadingIndex = 0;

    private Loading loading;
    private IFlyTTS iflyTTS;
    private long exitTime;

    private UserInfoBean userinfo;

    /**
     * Duty state sent to the server: 1 is on duty (showGoOffWork), 2 is off duty. It is set before
     * the confirm dialog and restored from the stored profile on cancel, error or a rejected
     * response.
     */
    private int workType = 2;
    private String workTitle = "下班";
    private String workHint = "确定要下班吗？";
    private QuickAdapter mAdapter;

    /**
     * FIFO queue of texts waiting to be spoken; playHandler takes from the head only when the
     * engine is idle.
     */
    private LinkedList<String> wordList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before any view setup so events can arrive from the start; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // The TTS engine reports each finished utterance to onCompleted, which advances the speech
        // queue.
        iflyTTS = IFlyTTS.getInstance(activityMain);
        iflyTTS.init();
        iflyTTS.setCallback(this);

        // initView ends with autoRefresh, which reaches onRefresh and sends the first getUserInfo
        // request.
        initView();
        initEM();

        Show.logd(BaseApplication.getToken());
    }

    @Override
    protected void onDestroy() {
        if (iflyTTS != null)
            iflyTTS.destroy();

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the 700 ms status loop, which otherwise keeps reposting itself and holding this
        // activity.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void initView() {
        mainBtnSetting.setVisibility(View.GONE);
        toolbarLeftMenu.setTouchImg(R.drawable.my_press, R.drawable.my_normal);
        toolbarRightMenuImg.setTouchImg(R.drawable.my_news_press, R.drawable.my_news_noemal);
        toolbarRightMenuImg.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getString(R.string.app_name));
        // Zeros are shown first so the counters have text even with nothing cached; the last
        // cached evaluation then overwrites them if present.
        initDriverEvaluate("0", "0", "0");
        if (BaseApplication.getDriverEvaluate() != null) {
            initDriverEvaluate(BaseApplication.getDriverEvaluate().getServiceScore(),
                    BaseApplication.getDriverEvaluate().getTodayIeceipt(),
                    BaseApplication.getDriverEvaluate().getTodayIncome());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityMain));
        //避免RecyclerView嵌套在ScrollView中产生惯性
        mRecyclerView.setNestedScrollingEnabled(false);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // The slow 1000 ms add animation lets a newly inserted message visibly appear at the top.
        defaultItemAnimator.setAddDuration(1000);
        defaultItemAnimator.setRemoveDuration(1000);
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        //主页重新打开时接回已收到的消息
        if (msgList != null) {
            initMsgView();
        }

        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.autoRefresh();
        mainType.setText("接单中");
        loadingList = Arrays.asList("接单中", "接单中 .", "接单中 . .", "接单中 . . .");
        mWaveView.setCenterAlign(false);
        mWaveView.setWaveColor(getResources().getColor(R.color.colorAccent));
        mWaveView.setWaveBgColor(getResources().getColor(R.color.white));
        mWaveView.setbottomMargin(getResources().getDimension(R.dimen.main_bottom_margin));
        // Only builds the status runnable; showGoOffWork schedules it when the on-duty view
        // appears.
        orders();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        }).start();
    }


    @OnClick({R.id.go_to_work, R.id.toolbar_left_menu, R.id.main_today_receipt,
            R.id.main_today_incom, R.id.toolbar_right_menu_img, R.id.main_type, R.id.go_off_work,
            R.id.main_btn_setting})
    public void onViewClicked(View view) {
        // Clicks are ignored until the first profile response arrives. After that a failed profile
        // shows its message. A driver with an empty setup mode is sent to the setting screen
        // first, whichever button was tapped.
        if (userinfo == null) {
            return;
        }
        if (BaseApplication.getUserInfo() == null && !Result.isCode(userinfo.getCode())) {
            Show.makeToast(userinfo.getMsg());
            return;
        }
        if (TextUtils.isEmpty(BaseApplication.getUserInfo().getSetupmode())) {
            startActivity(new Intent(activityMain, ActivitySetting.class));
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_zreo_out);
            return;
        }
        switch (view.getId()) {

            case R.id.toolbar_left_menu:
                startActivity(new Intent(activityMain, ActivityMe.class));
                break;

            case R.id.main_btn_setting:
                if (!Result.isCode(userinfo.getCode())) {
                    Show.makeToast(userinfo.getMsg());
                    return;
                }
                // Route settings can only be opened while off duty.
                if (workType == 1) {
                    Show.makeToast("请您下班后在设置路线");
                    return;
                }
                startActivity(new Intent(activityMain, ActivitySetting.class));

                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_zreo_out);
                break;

            case R.id.toolbar_right_menu_img:
                if (!Result.isCode(userinfo.getCode())) {
                    Show.makeToast(userinfo.getMsg());
                    return;
                }
                startActivity(new Intent(activityMain, ActivityMessage.class));
                break;

            case R.id.go_to_work:
                if (!Result.isCode(userinfo.getCode())) {
                    Show.makeToast(userinfo.getMsg());
                    return;
                }
                // The requested state is stored before asking; work() sends it on confirm or rolls
                // it back on cancel or failure.
                workType = 1;
                workTitle = "上班";
                workHint = "确定开始上班吗？";
                work();
                break;
            // Going off duty skips the response-code check that the other buttons apply.
            case R.id.go_off_work:
                workType = 2;
                workTitle = "下班";
                workHint = "确定要下班吗？";
                work();
                break;
            case R.id.main_today_incom:
                if (!Result.isCode(userinfo.getCode())) {
                    Show.makeToast(userinfo.getMsg());
                    return;
                }
                startActivity(new Intent(activityMain, ActivityWallet.class));
                break;
            case R.id.main_today_receipt:
                if (!Result.isCode(userinfo.getCode())) {
                    Show.makeToast(userinfo.getMsg());
                    return;
                }
                startActivity(new Intent(activityMain, ActivityTrip.class));
                break;
            case R.id.main_type:
                // The task query needs the current position, so the tap is refused until a
                // location fix exists.
                if (BaseApplication.getaMapLocation() == null) {
                    Show.makeToast("正在获取位置信息，请稍后再试");
                    return;
                }
                refreshCharttype();

                break;
        }
    }

    /**
     * 包车时查看是签到还是接单
     */
    private void refreshCharttype() {

        // Falls back to 0,0 when no location exists, a case the click handler already rejects.
        double longitudex = 0;
        double latitudey = 0;
        if (BaseApplication.getaMapLocation() != null) {
            longitudex = BaseApplication.getaMapLocation().getLongitude();
            latitudey = BaseApplication.getaMapLocation().getLatitude();
        }
        OkHttpUtils.post()
                .url(Url.TASK_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "2")
                .addParams("origins", longitudex + "," + latitudey)
                .build()
                .execute(new GenericsCallback<CharteredPassengerBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Show.error();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(CharteredPassengerBean response, int id) {
                        // Only the first task's charttype is stored. An empty or missing result
                        // keeps the previous value, which the routing below then uses.
                        if (response.getResult() != null && !response.getResult().isEmpty()
                                && response.getResult().get(0) != null) {
                            BaseApplication.getUserInfo().setCharttype(response.getResult().get(0).getCharttype() + "");
                        }


                        // In setup mode 1, functionstate 3 opens the pickup map with type 3 and
                        // functionstate 2 opens the passenger list. Otherwise, and only when
                        // isexistenceorders is 2, charttype 3 opens the chartered passenger list.
                        // Other charttypes go by ordertakingstate: 3 opens the chartered map with
                        // type 4, 2 the chartered passenger list. Any other combination opens
                        // nothing.
                        if (BaseApplication.getUserInfo().getSetupmode().equals("1")) {
                            if (BaseApplication.getUserInfo().getFunctionstate() == 3) {
                                startActivity(new Intent(activityMain, ActivityMapPickUp.class)
                                        .putExtra("type", 3).putExtra("requesttype","1"));
                            } else if (BaseApplication.getUserInfo().getFunctionstate() == 2) {
                                startActivity(new Intent(activityMain, ActivityPassenger.class));
                            }
                        } else {
                            if (BaseApplication.getUserInfo().getIsexistenceorders() == 2) {
                                if (BaseApplication.getUserInfo().getCharttype().equals("3")) {

                                    startActivity(new Intent(activityMain, ActivityCharteredPassenger.class));
                                } else {
                                    if (BaseApplication.getUserInfo().getOrdertakingstate() == 3) {
                                        startActivity(new Intent(activityMain, ActivityMapChartered.class)
                                                .putExtra("type", 4).putExtra("requesttype","2"));
                                    } else if (BaseApplication.getUserInfo().getOrdertakingstate() == 2) {
                                        startActivity(new Intent(activityMain, ActivityCharteredPassenger.class));
                                    }
                                }
                            }
                        }
                    }
                });


    }

    /**
     * 循环
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @SuppressLint("SetTextI18n")
    private void orders() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Shows one frame every 700 ms with index 0, 1, 2, 3 and back to 0, so a full
                // cycle takes 2.8 s. It reposts itself until removeCallbacks runs in showGoToWork
                // or onDestroy.
                mainType.setText(loadingList.get(loadingIndex));
                if (loadingIndex == loadingList.size() - 1)
                    loadingIndex = 0;
                else
                    loadingIndex++;
                handler.postDelayed(this, 700);
            }
        };
    }

    private void getUserInfo() {
        OkHttpUtils.post().url(Url.USER_INFO)
                .addParams("token", BaseApplication.getToken())
                .build()
                .execute(new GenericsCallback<UserInfoBean>(new JsonGenericsSerializatorStorage("userInfo")) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Show.error();
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(UserInfoBean response, int id) {
                        // Stored even when the code fails so onViewClicked can show the server
                        // message.
                        userinfo = response;
                        if (Result.isCode(response.getCode())) {
                            BaseApplication.setUserInfo(userinfo.getResult());
                            // The duty state is taken from the server on each refresh, overriding
                            // any local value.
                            workType = userinfo.getResult().getWorkingcondition();

                            goToWork.setTextColor(getResources().getColor(R.color.white));
                            goToWork.setBackground(getResources().getDrawable(R.drawable.ripple_btn));

                            // Setup mode 1 picks the status frames by functionstate. Mode 2 picks
                            // them by ordertakingstate, but only when isexistenceorders is 2, and
                            // otherwise shows the waiting frames.
                            if (BaseApplication.getUserInfo().getSetupmode().equals("1")) {
                                if (userinfo.getResult().getFunctionstate() == 1) {
                                    loadingList = Arrays.asList(
                                            "排队中", "排队中 .", "排队中 . .", "排队中 . . .");
                                } else if (userinfo.getResult().getFunctionstate() == 2) {
                                    loadingList = Arrays.asList(
                                            "接单中", "接单中 .", "接单中 . .", "接单中 . . .");
                                } else if (userinfo.getResult().getFunctionstate() == 3) {
                                    loadingList = Arrays.asList(
                                            "行驶中", "行驶中 .", "行驶中 . .", "行驶中 . . .");
                                    // While driving, the current carandorderid is put into the
                                    // shared map returned by getMapLocation.
                                    BaseApplication.getMapLocation().put("carandorderid", BaseApplication.getUserInfo().getCarandorderid());

                                }


                                // The refresh indicator is finished in getDriverEvaluate's
                                // callbacks, not here.
                                getDriverEvaluate();
                            } else if (BaseApplication.getUserInfo().getSetupmode().equals("2")) {

                                if (BaseApplication.getUserInfo().getIsexistenceorders() == 2) {
                                    if (userinfo.getResult().getOrdertakingstate() == 1) {
                                        loadingList = Arrays.asList(
                                                "排队中", "排队中 .", "排队中 . .", "排队中 . . .");
                                    } else if (userinfo.getResult().getOrdertakingstate() == 2) {
                                        loadingList = Arrays.asList(
                                                "接单中", "接单中 .", "接单中 . .", "接单中 . . .");
                                    } else if (userinfo.getResult().getOrdertakingstate() == 3) {
                                        loadingList = Arrays.asList(
                                                "行驶中", "行驶中 .", "行驶中 . .", "行驶中 . . .");
                                        BaseApplication.getMapLocation().put("carandorderid", BaseApplication.getUserInfo().getCarandorderid());
                                    }
                                } else {
                                    loadingList = Arrays.asList(
                                            "等待中", "等待中 .", "等待中 . .", "等待中 . . .");
                                }
                                getDriverEvaluate();

                            } else {
                                // For any other setup mode no evaluation request follows, so the
                                // refresh is ended here before the setting screen opens.
                                if (mSmartRefreshLayout.isRefreshing()) {
                                    mSmartRefreshLayout.finishRefresh();
                                }
                                startActivity(new Intent(activityMain, ActivitySetting.class));
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_zreo_out);
                            }


                            // The duty view is chosen after the frames are set, so the status loop
                            // starts with the matching text.
                            if (workType == 1) {
                                showGoOffWork();
                            } else {
                                showGoToWork();
                            }

                            //没有区域加盟商时隐藏设置路线按钮
                            if (TextUtils.isEmpty(BaseApplication.getUserInfo().getRegionleagueid())) {
                                mainBtnSetting.setVisibility(View.GONE);
                            } else {
                                mainBtnSetting.setVisibility(View.VISIBLE);
                            }


                        } else {
                            Show.makeToast(response.getMsg());
                            if (mSmartRefreshLayout.isRefreshing()) {
                                mSmartRefreshLayout.finishRefresh();
                            }
                        }
                    }
                });
    }

    private void work() {
        new AlertDialog.Builder(this)
                .setTitle(workTitle)
                .setMessage(workHint)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A new Loading is created for each request and dismissed in both the
                        // error and the response callback.
                        loading = new Loading(activityMain);
                        OkHttpUtils.post().url(Url.WORK)
                                .addParams("token", BaseApplication.getToken())
                                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                                .addParams("type", String.valueOf(workType))
                                .build()
                                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        loading.dismiss();
                                        Show.error();
                                        // Restores the stored profile value so the next tap starts
                                        // from the real state.
                                        workType = BaseApplication.getUserInfo().getWorkingcondition();
                                    }

                                    @Override
                                    public void onBefore(Request request, int id) {
                                        super.onBefore(request, id);

                                    }

                                    @Override
                                    public void onResponse(JsonResult response, int id) {
                                        loading.dismiss();
                                        Show.logd(response.getMsg());
                                        if (Result.isCode(response.getCode())) {
                                            Show.logd(BaseApplication.getUserInfo().getWorkingcondition());
                                            // Saves the confirmed state locally first, so later
                                            // rollbacks read this value.
                                            BaseApplication.getUserInfo().setWorkingcondition(workType);
                                            if (workType == 2) {
                                                showGoToWork();
                                            } else if (workType == 1) {
                                                showGoOffWork();
                                            }
                                            // Refetches the profile so the status text and
                                            // counters match the new duty state.
                                            mSmartRefreshLayout.autoRefresh();
                                        } else {
                                            Show.makeToast(response.getMsg());
                                            workType = BaseApplication.getUserInfo().getWorkingcondition();
                                        }
                                    }

                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        workType = BaseApplication.getUserInfo().getWorkingcondition();
                    }
                }).create().show();


    }

    private void showGoToWork() {
        mWaveView.setVisibility(View.GONE);
        goOffWork.setVisibility(View.GONE);
        mainType.setVisibility(View.GONE);
        goToWork.setVisibility(View.VISIBLE);
        // isWork keeps the wave and the status loop from being started or stopped twice, since
        // every refresh calls one of these two methods.
        if (isWork) {
            isWork = false;
            mWaveView.stop();
            handler.removeCallbacks(runnable);
        }
        // The location service is stopped on every switch to the off-duty view and started on
        // every switch to the on-duty view.
        stopService(new Intent(activityMain, LocationService.class));
    }

    private boolean isWork = false;

    private void showGoOffWork() {
        goOffWork.setVisibility(View.VISIBLE);
        mainType.setVisibility(View.VISIBLE);
        goToWork.setVisibility(View.GONE);
        mWaveView.setVisibility(View.VISIBLE);

        if (!isWork) {
            isWork = true;
            mWaveView.start();
            handler.postDelayed(runnable, 700);
        }
        startService(new Intent(activityMain, LocationService.class));
    }

    private void getDriverEvaluate() {
        OkHttpUtils.post().url(Url.NUMBER)
                .addParams("token", BaseApplication.getToken())
                .addParams("modes", String.valueOf(BaseApplication.getUserInfo().getSetupmode()))
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .build()
                .execute(new GenericsCallback<DriverEvaluateBean>(new JsonGenericsSerializatorStorage("driverEvaluate")) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Show.makeToast("服务费获取失败");
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(DriverEvaluateBean response, int id) {
                        if (Result.isCode(response.getCode())) {
                            BaseApplication.setDriverEvaluate(response.getResult());

                            initDriverEvaluate(response.getResult().getServiceScore(),
                                    response.getResult().getTodayIeceipt(),
                                    response.getResult().getTodayIncome());
                        } else {
                            initDriverEvaluate("0", "0", "0");
                        }
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }
                });

    }

    @SuppressLint("SetTextI18n")
    private void initDriverEvaluate(String score, String num, String money) {
        int colors = getResources().getColor(R.color.colorAccent);
        // Score colors are accent for 76 and above, good for 61 to 75 and red for 60 and below;
        // for example "70" is good and "60" is red. score must be an integer string, because
        // Integer.valueOf throws NumberFormatException otherwise.
        if (Integer.valueOf(score) >= 76) {
            colors = getResources().getColor(R.color.colorAccent);
        } else if (Integer.valueOf(score) >= 61 && Integer.valueOf(score) < 76) {
            colors = getResources().getColor(R.color.good);
        } else if (Integer.valueOf(score) <= 60) {
            colors = getResources().getColor(R.color.red);
        }
        String scoreContent = score + "分";
        mainScore.setText(DriverUtils.getSpannable(scoreContent, score, colors, getResources().getDimension(R.dimen.score)));

        String receiptCount = "今日接单\n" + num + "单";
        mainTodayReceipt.setText(DriverUtils.getSpannable(receiptCount, num, getResources().getColor(R.color.white), getResources().getDimension(R.dimen.money)));

        String incomeCount = "今日收入\n" + money + "元";
        mainTodayIncom.setText(DriverUtils.getSpannable(incomeCount, money, getResources().getColor(R.color.white), getResources().getDimension(R.dimen.money)));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back exits only on a second press within 2000 ms. A first press at time t shows a
            // hint and records t. A press at t+1500 finishes and ends the process, while a press
            // at t+2500 only shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Show.makeToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Speaks the next queued text if one is waiting; an empty queue does nothing.
                case TTS_PLAY:
                    if (iflyTTS != null) {
                        if (wordList.size() > 0) {
                            String text = wordList.removeFirst();
                            Show.logd(text);
                            iflyTTS.playText(text);
                        }
                    }
                    break;

                // Starts playback only when the engine is idle; if it is busy, the queue advances
                // later from onCompleted.
                case CHECK_TTS_PLAY:
                    Show.logd(iflyTTS.isPlaying());
                    if (!iflyTTS.isPlaying())
                        playHandler.obtainMessage(TTS_PLAY).sendToTarget();
                    break;
            }
        }
    };
    private final int TTS_PLAY = 1;
    private final int CHECK_TTS_PLAY = 2;


    /**
     * 有序/无序播放语音
     *
     * @param msg
     */
    private void playVoice(String msg) {
        // Speech depends on the setting, but every message is added to the on-screen list.
        if (Setting.isSpeaking()) {
            wordList.addLast(msg);      //从链表尾部插入元素
            playHandler.obtainMessage(CHECK_TTS_PLAY).sendToTarget();
        }
        // The first message creates the list and binds the adapter. Later ones go to index 0 so
        // the newest shows at the top with the insert animation.
        if (msgList == null) {
            msgList = new ArrayList<>();
            msgList.add(msg);
            Show.logd("playVoice:" + msg);
            initMsgView();
        } else {
            msgList.add(0, msg);
            mAdapter.notifyItemInserted(0);
        }
    }

    //初始化留言
    private void initMsgView() {
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<String>(msgList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_main_msg;
            }

            @Override
            public void convert(VH holder, String data, int position) {
                holder.setTextView(R.id.main_item_msg, data);
                Show.logd("mAdapter:" + data);
            }
        });
    }

    /**
     * An utterance finished, so the next queued text is requested, which gives one-at-a-time
     * playback.
     */
    @Override
    public void onCompleted(int code) {
        if (playHandler != null)
            playHandler.obtainMessage(TTS_PLAY).sendToTarget();
    }

    private void initEM() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads chat conversations and groups in the background, only when a previous chat
                // login exists.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();

                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The "meetsatae" tag with true requests a profile refresh; the "extras" tag carries a
        // message string to show and possibly speak.
        if (event.getTag().equals("meetsatae")) {
            if ((boolean) event.getMessage()) {
                mSmartRefreshLayout.autoRefresh();

            }
        } else if (event.getTag().equals("extras")) {

            playVoice((String) event.getMessage());
        }

    }

}
