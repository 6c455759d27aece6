/*
 * Shows a chartered order offered to the driver and lets them accept it before a 30-second
 * countdown runs out. initView loads the details for the "ordernumber" intent extra. A successful
 * response fills the views and creates the countdown, whose finish closes the screen. Accepting
 * goes through a dialog to orders(), which posts meetState and, on success, posts an EventBus
 * event and closes. The right menu closes the screen after confirmation but sends no request, and
 * all keys are consumed, so the dialogs, the countdown or a failed load are the ways out.
 */
package com.melvolor.leahy.driver.work.chartered;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.OrdersDetailsBean;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.DriverUtils;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.MyCountDownTimer;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.window.Loading;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ActivityOrders extends BaseActivity {

    /**
     * These fields are set by ActivityOrders_ViewBinding. oStart and oEnd come from the e_start
     * and e_end ids.
     */
    @BindView(R.id.o_time)
    TextView oTime;
    @BindView(R.id.e_start)
    TextView oStart;
    @BindView(R.id.e_end)
    TextView oEnd;
    @BindView(R.id.o_count)
    TextView oCount;
    @BindView(R.id.circle_yellow)
    ImageView circleYellow;
    @BindView(R.id.e_line)
    TextView eLine;
    /**
     * Set from the detail response. It stays null if the load fails or the result is empty.
     */
    private OrdersDetailsBean.ResultBean ordersDetails;


    /**
     * Created only after details load successfully, so it can still be null in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;
    private Loading loading;
    /**
     * Set just before each dialog opens: "1" for accept, "2" for cancel. orders() sends whatever
     * value was set last.
     */
    private String meetState;


    /**
     * A swipe edge of zero turns off the swipe-back gesture, so swiping cannot close the screen
     * the way the back key cannot.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //侧滑触发区域设为0
        SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_chartered_orders;
    }

    @Override
    protected void initView() {
        setRightMenu(R.drawable.delete_press, R.drawable.delete_normal);
        setHideBacking();
        // The details load asynchronously. The generic title set next is replaced by a chart-type
        // title once the response arrives.
        getOrdersDetails();
        setToolBarTitle("包车订单");

    }

    @OnClick(R.id.o_btn_orders)
    public void onViewClicked() {
        meetState = "1";
        // orders() runs only from this dialog's positive button. Choosing the negative button just
        // dismisses the dialog and leaves the offer open.
        new AlertDialog.Builder(this)
                .setTitle("确定接单")
                .setMessage("确认接单吗？")
                .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orders();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void rightMenuOnClick() {
        // Choosing the positive button here only closes the screen locally. No request tells the
        // server the order was declined.
        super.rightMenuOnClick();
        meetState = "2";
        new AlertDialog.Builder(this)
                .setTitle("取消订单")
                .setMessage("确定要取消订单吗？")
                .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                    }
                })
                .setNegativeButton("在考虑一下", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * 拦截所有按键事件，屏蔽后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so all keys are consumed, not just back.
        return true;
    }


    /**
     * 包车订单详情
     */
    private void getOrdersDetails() {
        // requesttype "2" asks the TRIP_DETAILS endpoint for this order. The order number is the
        // same intent extra that orders() sends later.
        OkHttpUtils.post()
                .url(Url.TRIP_DETAILS)
                .addParams("token", BaseApplication.getToken())
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .addParams("requesttype", "2")
                .build()
                .execute(new GenericsCallback<OrdersDetailsBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // If the request or parsing fails, there is nothing to show, so the screen
                        // closes with the slide-down animation.
                        Show.error();
                        finish();
                        overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(OrdersDetailsBean response, int id) {
                        if (Result.isCode(response.getCode())) {
                            ordersDetails = response.getResult();
                            if (ordersDetails != null) {
                                //包车时间，时分部分单独设置颜色和字号
                                oTime.setText(DriverUtils.getSpannable(ordersDetails.getCharttime().replace(" ", "\n"),
                                        ordersDetails.getCharttime().substring(11),
                                        getResources().getColor(R.color.white),
                                        getResources().getDimension(R.dimen.font_size_30)));

                                oStart.setText(ordersDetails.getRideplace());

                                // Only chart types 1, 2 and 3 change the title. Any other value
                                // keeps the title set in initView.
                                if (ordersDetails.getCharttype() == 1) {
                                    setToolBarTitle("单程包车");
                                } else if (ordersDetails.getCharttype() == 2) {
                                    setToolBarTitle("往返包车");
                                } else if (ordersDetails.getCharttype() == 3) {
                                    setToolBarTitle("包天");
                                }

                                // With no destination, the end text, the connecting line and the
                                // yellow marker are all hidden, leaving only the start.
                                if (TextUtils.isEmpty(ordersDetails.getDestination())) {
                                    oEnd.setVisibility(View.GONE);
                                    eLine.setVisibility(View.GONE);
                                    circleYellow.setVisibility(View.GONE);
                                } else {
                                    oEnd.setText(ordersDetails.getDestination());
                                }


                                // 30 * 1000L is 30 000 ms, displayed in oCount. Reaching the end
                                // closes the screen as if the offer expired.
                                myCountDownTimer = new MyCountDownTimer(oCount, 30 * 1000L);
                                myCountDownTimer.setOnCountDownListener(new MyCountDownTimer.OnCountDownListener() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                        overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                                    }
                                });
                            }

                        } else {
                            // A non-success code shows the server's message and closes the screen,
                            // since the order cannot be shown.
                            Show.makeToast(response.getMsg());
                            finish();
                            overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                        }
                    }
                });
    }


    /**
     * 接单
     */
    private void orders() {
        // Created before the request and dismissed in both callbacks, so it never outlives the
        // call.
        loading = new Loading(activity);
        OkHttpUtils.post()
                .url(Url.ORDERS)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("ordernumber", getIntent().getStringExtra("ordernumber"))
                .addParams("meetsatae", meetState)
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        loading.dismiss();
                        // The server message is shown whatever the result. Only on success is
                        // MessageEvent("meetsatae", true) posted to subscribers and the screen
                        // closed. On failure the screen stays open, so the driver can try again.
                        Show.makeToast(response.getMsg());
                        if (Result.isCode(response.getCode())) {
                            EventBus.getDefault().post(new MessageEvent("meetsatae",true));
                            finish();
                            overridePendingTransition(R.anim.push_zreo_out, R.anim.push_bottom_out);
                        }
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the timer exists only after a successful detail load.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }
}
