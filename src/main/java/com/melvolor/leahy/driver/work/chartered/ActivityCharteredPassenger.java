/*
 * Shows the first chartered passenger returned by the task list and lets the driver call, chat
 * with, cancel, or advance that order. A pull-to-refresh request fills the screen and stores the
 * results. Later actions all read the first element of those results: the dial dialog, the chat
 * page, cancellation, the slide-to-unlock flow, notices and the trip-end page. For charter type
 * "3" the slider advances the order through its stages via arriveAt() and end(). Other charter
 * types hand off to the map page instead. EventBus events from elsewhere can advance the slider or
 * close the activity, and an EM listener keeps the unread-message badge current through the
 * handler.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.CharteredPassengerBean;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.em.EM;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.ui.SlideToUnlock;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UserPermission;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 包车乘客信息
 */

public class ActivityCharteredPassenger extends BaseActivity implements SlideToUnlock.OnUnlockListener, OnRefreshListener {
    @BindView(R.id.c_head)
    CircleImageView cHead;
    @BindView(R.id.c_phone)
    TextView cPhone;
    @BindView(R.id.c_time)
    TextView cTime;
    @BindView(R.id.e_start)
    TextView cStart;
    @BindView(R.id.e_end)
    TextView cEnd;
    @BindView(R.id.mSlideToUnlock)
    SlideToUnlock mSlideToUnlock;
    @BindView(R.id.c_layout)
    LinearLayout cLayout;
    /**
     * Null until a refresh succeeds with a non-empty result; every later action reads only element
     * 0, so the screen always reflects the first returned order.
     */
    private List<CharteredPassengerBean.ResultBean> charteredPassenger;
    /**
     * Replaced with a new dialog before each request, so each callback dismisses the one created
     * for its own request.
     */
    private Loading loading;
    /**
     * Shared between the EM listener and the handler: the listener writes the count, then the
     * handler reads it when it updates the badge.
     */
    private int msgNums = 0;
    /**
     * Kept as a field so onDestroy can call remove() on the same instance whose receiveMsg
     * listener initEM registered.
     */
    private final EM em = new EM(); //未读消息监听
    /**
     * Created on the main thread with the activity, so handleMessage runs there; what 0 redraws
     * the unread badge from msgNums whichever thread posted it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                EM.setTextNum(cMsgHint,msgNums);
            }
        }
    };
    @BindView(R.id.c_msg_hint)
    TextView cMsgHint;
    @BindView(R.id.e_line)
    TextView eLine;
    @BindView(R.id.circle_yellow)
    ImageView circleYellow;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Dialog text for the next slide confirmation; it is set together with the slider text in
     * initView, arriveAt and the "start" event, so the two stay matched. It stays null when no
     * stage matched in initView.
     */
    private String windowHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the swipe-back edge width to zero percent of the screen for this page.
        SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0);
        // Registers under a fixed key so BaseApplication.removeAllActivity can close this page;
        // onDestroy removes the same key.
        BaseApplication.addActivity("ActivityCharteredPassenger",this);
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity("ActivityCharteredPassenger");
        EventBus.getDefault().unregister(this);
        // Detaches the unread-message listener registered in initEM so it no longer posts to this
        // page's handler.
        em.remove();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_chartered_passenger;
    }

    @Override
    protected void initView() {
        setRightMenu("取消订单");
        // Slider text and confirmation hint are chosen only for charter type "3": ordertakingstate
        // 3 gives the arrival stage and 2 the departure stage. Any other combination leaves the
        // slider's default text and windowHint null.
        if (BaseApplication.getUserInfo().getCharttype()!=null){
            if (BaseApplication.getUserInfo().getCharttype().equals("3")) {
                if (BaseApplication.getUserInfo().getOrdertakingstate() == 3) {
                    mSlideToUnlock.setUnlockText("到达目的地");
                    windowHint="已将乘客送往目的地!";
                } else if (BaseApplication.getUserInfo().getOrdertakingstate() == 2) {
                    mSlideToUnlock.setUnlockText("出发（乘客已上车）");
                    windowHint="确认乘客已上车，准备出发！";
                }
            }
        }

        mSlideToUnlock.setOnUnlockListener(this);

        // The refresh listener is set before autoRefresh, so the automatic refresh reaches
        // onRefresh. Load-more is off because only one order is shown.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);

        //自动刷新
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Without a location fix the coordinates stay zero, so origins is sent as "0.0,0.0"
        // (longitude first, then latitude).
        double longitude=0;
        double latitude=0;
        if (BaseApplication.getaMapLocation()!=null){
            longitude=BaseApplication.getaMapLocation().getLongitude();
            latitude=BaseApplication.getaMapLocation().getLatitude();
        }
        //获取包车乘客信息
        OkHttpUtils.post()
                .url(Url.TASK_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "2")
                .addParams("origins", longitude+","+latitude)
                .build()
                .execute(new GenericsCallback<CharteredPassengerBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(CharteredPassengerBean response, int id) {
                        // Skips all view work if the activity finished while the request was in
                        // flight.
                        if (!activity.isDestroyed()){
                            mSmartRefreshLayout.finishRefresh();
                            // Data is applied only when the code passes Result.isCode and the list
                            // is non-null and non-empty; otherwise the server message is toasted
                            // and charteredPassenger keeps its previous value.
                            if (Result.isCode(response.getCode()) && response.getResult() != null && !response.getResult().isEmpty()) {
                                cLayout.setVisibility(View.VISIBLE);
                                charteredPassenger = response.getResult();
                                // The space in charttime becomes a newline so the value splits
                                // over two lines. The text from index 11 onward is styled with the
                                // dark colour and the size-30 font.
                                cTime.setText(DriverUtils.getSpannable(charteredPassenger.get(0).getCharttime().replace(" ", "\n"), charteredPassenger.get(0).getCharttime().substring(11), getResources().getColor(R.color.colorTextBlackDark), getResources().getDimension(R.dimen.font_size_30)));
                                Glide.with(activity).load(DriverUtils.getImgPath(charteredPassenger.get(0).getImages())).apply(new RequestOptions().error(R.drawable.pd_defaulthead)).into(cHead);
                                // Shows the chat value from index 7 on; for an 11-character value
                                // that is the last four characters.
                                cPhone.setText("尾号 " + charteredPassenger.get(0).getChat().substring(7));
                                cStart.setText(charteredPassenger.get(0).getRideplace());
                                // With no destination, the end text, the connecting line and the
                                // yellow dot are all hidden, leaving only the start place.
                                if (TextUtils.isEmpty(charteredPassenger.get(0).getDestination())){
                                    cEnd.setVisibility(View.GONE);
                                    eLine.setVisibility(View.GONE);
                                    circleYellow.setVisibility(View.GONE);
                                }else {
                                    cEnd.setText(charteredPassenger.get(0).getDestination());
                                }
                                // Runs only after the list is stored, because the badge and
                                // listener need the passenger's chat id.
                                initEM();
                            } else {
                                Show.makeToast(response.getMsg());
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.c_call, R.id.c_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c_call:
                new AlertDialog.Builder(this)
                        .setTitle("拨打电话")
                        .setMessage("确定要拨打电话？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // ACTION_DIAL opens the dialer with the contact number filled in;
                                // the user still places the call. The number comes from
                                // getContactiphone, not the chat field.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + charteredPassenger.get(0).getContactiphone()));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.c_msg:       //进入环信聊天
                // The chat page opens only when UserPermission.checkCamera returns true. The chat
                // id gets a "u" prefix, and the masked phone text becomes the display name.
                if (UserPermission.checkCamera(this)) {
                    startActivity(new Intent(activity, ActivityChat.class).putExtra("EMUserId", "u" + charteredPassenger.get(0).getChat()).putExtra("EMUserName", cPhone.getText().toString()));
                    // Stores the passenger's head image path in shared preferences under
                    // "userHead".
                    SPUtils.put(activity, "userHead", DriverUtils.getImgPath(charteredPassenger.get(0).getImages()));
                }
                break;
        }
    }

    @Override
    protected void rightMenuOnClick() {
        super.rightMenuOnClick();
        // The cancel dialog appears only after a successful refresh, because the request needs the
        // order number from element 0.
        if (this.charteredPassenger != null) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("取消订单！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loading = new Loading(activity);
                            //取消包车订单
                            OkHttpUtils.post()
                                    .url(Url.CANCEL_ORDER_ALL)
                                    .addParams("token", BaseApplication.getToken())
                                    .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                                    .addParams("ordernumbers",charteredPassenger.get(0).getOrdernumber())
                                    .addParams("requestype","2")
                                    .build()
                                    .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Show.error();
                                            loading.dismiss();
                                        }

                                        @Override
                                        public void onResponse(JsonResult response, int id) {
                                            loading.dismiss();
                                            Show.makeToast(response.getMsg());
                                            if (Result.isCode(response.getCode())){
                                                // On success the "meetsatae" and "trip" events are
                                                // posted before finishing so their subscribers can
                                                // refresh.
                                                EventBus.getDefault().post(new MessageEvent("meetsatae",true));
                                                EventBus.getDefault().post(new MessageEvent("trip", true));
                                                finish();
                                            }
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }

    }

    @Override
    public void onUnlock() {
        // When workingcondition is 2, the only action is a dialog; no request is sent.
        if (BaseApplication.getUserInfo().getWorkingcondition() == 2) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您现在处于下班状态，请前往首页上班")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Both the button and the cancel listener reset the slider, so it
                            // never stays in the unlocked position after this dialog.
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
            // Charter type "3" confirms with windowHint and then branches on ordertakingstate: 3
            // calls end() and 2 calls arriveAt(). Any other state does nothing beyond closing the
            // dialog.
            if ("3".equals(BaseApplication.getUserInfo().getCharttype())) {
                //滑动解锁包车

                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(windowHint)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (BaseApplication.getUserInfo().getOrdertakingstate() == 3) {
                                    //到达目的地
                                    end();
                                } else if (BaseApplication.getUserInfo().getOrdertakingstate() == 2) {
                                    //乘客上车
                                    arriveAt();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mSlideToUnlock.reset();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Any dismissal, including after the confirm button, resets the
                                // slider, so it is back in place while the request runs.
                                mSlideToUnlock.reset();
                            }
                        })
                        .create().show();
            } else {
                //推送包车通知乘客
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // sendNotice runs on a separate thread, and the map page opens right away
                        // without waiting for its result.
                        sendNotice();
                    }
                }).start();
                //前往包车订单地图页
                startActivity(new Intent(activity, ActivityMapChartered.class).putExtra("requesttype", "2").putExtra("ordernumber", charteredPassenger.get(0).getOrdernumber()).putExtra("origins","").putExtra("type",2));
                // The map page receives the order number, request type "2", empty origins and type
                // 2. This page then closes.
                finish();
            }
        }
    }

    private void sendNotice(){
        // Sends the order number with ordertype "2". Failures are ignored and a response only logs
        // its code, so this notice never changes the UI.
        OkHttpUtils.post()
                .url(Url.SEND_MSG)
                .addParams("token", BaseApplication.getToken())
                .addParams("ordernumber", charteredPassenger.get(0).getOrdernumber())
                .addParams("ordertype","2")
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        Show.logd(response.getCode());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (charteredPassenger != null) {
            if (cMsgHint!=null){
                msgNums = new EM().getMsgNum("u"+charteredPassenger.get(0).getChat()); // 聊天页已读后重新取未读数
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void arriveAt() {
        // Success moves a type "3" charter to ordertakingstate 3 and switches the slider text and
        // hint. The next unlock then goes to end() instead of arriveAt().
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.GET_ON)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "2")
                .addParams("ordernumber", charteredPassenger.get(0).getOrdernumber())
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
                        loading.dismiss();
                        if (Result.isCode(response.getCode())) {
                            EventBus.getDefault().post(new MessageEvent("meetsatae",true));
                            // Only type "3" charters get the local state update; the slider text
                            // and hint change for any successful response.
                            if (BaseApplication.getUserInfo().getCharttype().equals("3")) {
                                BaseApplication.getUserInfo().setOrdertakingstate(3);
                            }
                            mSlideToUnlock.setUnlockText("到达终点");
                            windowHint="已将乘客送往目的地!";
                            mSlideToUnlock.reset();
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    private void end() {
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.END)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("ordernumber", charteredPassenger.get(0).getOrdernumber())
                .addParams("requesttype", "2")
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The null checks let an error that arrives late skip fields that are not
                        // set.
                        if (loading!=null){
                            loading.dismiss();
                        }
                        if (mSlideToUnlock!=null){
                            mSlideToUnlock.reset();
                        }
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        if (loading!=null){
                            loading.dismiss();
                        }
                        if (Result.isCode(response.getCode())) {
                            EventBus.getDefault().post(new MessageEvent("meetsatae",true));
                            // On success, the order number is passed to the trip-end page and this
                            // page closes. A failure toasts the message and resets the slider for
                            // another try.
                            startActivity(new Intent(activity, ActivityCharteredTripEnd.class).putExtra("ordernumber", charteredPassenger.get(0).getOrdernumber()));
                            finish();
                        } else {
                            Show.makeToast(response.getMsg());
                            if (mSlideToUnlock!=null){
                                mSlideToUnlock.reset();
                            }
                        }
                    }
                });

    }

    /**
     * Reads the current unread count with a separate EM instance and shows it at once. It then
     * registers the field instance's listener, whose updates go through the handler to reach the
     * badge.
     */
    private void initEM() {
        msgNums = new EM().getMsgNum("u"+charteredPassenger.get(0).getChat());
        EM.setTextNum(cMsgHint,msgNums);
        em.receiveMsg("u"+charteredPassenger.get(0).getChat()).setMyEMMessageListener(new EM.MyEMMessageListener() {
            @Override
            public void onMessage(int msgNum) {
                msgNums=msgNum;
                handler.sendEmptyMessage(0);
                Show.logd(msgNum);
            }
        });
    }

    //消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // "cancelOrder" with true closes every registered activity, including this one, then posts
        // "meetsatae". A false value is ignored.
        if (event.getTag().equals("cancelOrder")) {
            if ((boolean) event.getMessage()) {
                BaseApplication.removeAllActivity();
                EventBus.getDefault().post(new MessageEvent("meetsatae",true));
            }
        }else if (event.getTag().equals("start")){
            // "start" on a type "3" charter moves the slider to the arrival stage, just as a
            // successful arriveAt does, without a request.
            if ("3".equals(BaseApplication.getUserInfo().getCharttype())) {
                //滑动解锁包车
                mSlideToUnlock.setUnlockText("到达目的地");
                windowHint="已将乘客送往目的地!";
                mSlideToUnlock.reset();
            } else {
                // Other charter types open the map page with type 4 and the user's setup mode as
                // request type, then close this page.
                startActivity(new Intent(activity, ActivityMapChartered.class).putExtra("type",4).putExtra("requesttype", BaseApplication.getUserInfo().getSetupmode()));
                finish();
            }
        }
    }
}
