/*
 * Shows an intercity driver the passengers booked on the current trip, lets the driver chat with,
 * call or go pick up each one, and either starts the trip or cancels all listed orders. onRefresh
 * fetches the task list, and initPassengerList totals booked and boarded seats and binds the list
 * adapter. Those totals decide whether the slide-to-start control in onUnlock may call setOut.
 * Chat SDK callbacks and onResume trigger row redraws so the unread badges stay current, and
 * EventBus events with certain tags start a new refresh. Listeners registered in initView and
 * onCreate are removed in onDestroy.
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
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseRefreshActivity;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.bean.JsonResultString;
import com.melvolor.leahy.driver.bean.TaskListBean;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Result;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.ui.SlideToUnlock;
import com.melvolor.leahy.driver.utils.DateUtils;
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
 * Description: 上车活动
 */
public class ActivityPassenger extends BaseRefreshActivity implements SlideToUnlock.OnUnlockListener {

    @BindView(R.id.slidetounlock)
    SlideToUnlock slidetounlock; // 滑动发车

    @BindView(R.id.passenger_hint)
    TextView passengerHint;

    @BindView(R.id.passenger_bottom_view)
    LinearLayout passengerBottomView;

    /**
     * Orders from the last successful refresh, null until then. Row clicks, the unread handler,
     * sendNotice and cancelAll all read positions from it.
     */
    private List<TaskListBean.ResultBean> taskList;
    private QuickAdapter mAdapter;
    /**
     * Progress dialog for the current setOut or cancelAll request. It is replaced on each call and
     * dismissed in that request's callbacks.
     */
    private Loading loading;
    /**
     * Passengers counted as boarded: the sum of purchase numbers of orders whose state is not 2.
     * It is reset in onRefresh before initPassengerList adds to it.
     */
    private int countNumber = 0;
    /**
     * Seat capacity, taken from the logged-in user's info in initView.
     */
    private int seatNumber;
    /**
     * Total passengers booked across all orders. When it equals countNumber, every booked
     * passenger has boarded and the trip may start.
     */
    private int seatNumberAll = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_intercity_passenger;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        slidetounlock.setOnUnlockListener(this);
        // Before the first refresh the hint shows full capacity, because no bookings have been
        // subtracted yet.
        seatNumber = BaseApplication.getUserInfo().getCountnumber();
        passengerHint.setText("剩余" + seatNumber + "座位");
        setRightMenu("下班");
        // Removed again in onDestroy. The listener only posts to the handler, so it does no UI
        // work itself.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the swipe-back edge percent to 0 for this page.
        SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0);
        // Subscribes onMessageEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Stored in BaseApplication under this key and removed with the same key in onDestroy.
        BaseApplication.addActivity("ActivityPassenger", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity("ActivityPassenger");
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Totals are zeroed first because initPassengerList adds to them. Without this, a single
        // 2-seat order refreshed twice would count as 4.
        countNumber = 0;
        seatNumberAll = 0;
        // Sends the current location as "longitude,latitude", in that order, together with the
        // token and driver id.
        OkHttpUtils
                .post()
                .url(Url.TASK_LIST)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "1")
                .addParams("origins", BaseApplication.getaMapLocation().getLongitude() + "," + BaseApplication.getaMapLocation().getLatitude())
                .addParams("seeType", "1")
                .build()
                .execute(new GenericsCallback<TaskListBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh spinner is stopped on both outcomes, so the list does not
                        // stay in the loading state.
                        mSmartRefreshLayout.finishRefresh();
                        Show.error();
                    }

                    @Override
                    public void onResponse(TaskListBean response, int id) {
                        mSmartRefreshLayout.finishRefresh();
                        // On failure only the server message is shown, and taskList keeps the
                        // orders from the previous refresh.
                        if (Result.isResult(response)) {
                            taskList = response.getResult();
                            passengerBottomView.setVisibility(View.VISIBLE);
                            initPassengerList();
                        } else {
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void rightMenuOnClick() {
        super.rightMenuOnClick();
        // With no orders there is nothing to cancel, so the go-off-duty confirmation is not shown
        // at all.
        if (taskList == null || taskList.size() == 0) return;
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("现在下班将取消所有订单")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelAll();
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

    /**
     * Rebuilds the adapter from taskList, updates the remaining-seat hint, and then asks the
     * handler to redraw rows that have unread messages.
     */
    private void initPassengerList() {
        // 座位和已上车人数按整个列表计算(convert 只对显示出来的条目调用, 且刷新时会重复调用)
        for (TaskListBean.ResultBean data : taskList) {
            seatNumberAll += data.getPurchasenumber();
            // State 2 marks an order whose passenger has not boarded yet: its row shows the go
            // button, and it is left out of the boarded count.
            if (data.getOrderstate() != 2) {
                countNumber += data.getPurchasenumber();
            }
        }
        // Remaining seats are capacity minus all booked seats, even those not yet boarded. For
        // example, capacity 4 with bookings of 2 and 1 shows 1.
        passengerHint.setText("剩余" + (seatNumber - seatNumberAll) + "座位");
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter<TaskListBean.ResultBean>(taskList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_work_passenger;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void convert(VH holder, final TaskListBean.ResultBean data, final int position) {
                holder.setCircleImageView(activity, R.id.passenger_item_head, DriverUtils.getImgPath(data.getImages()), R.drawable.pd_defaulthead);
                // Shows the chat id from its eighth character onward as the phone tail. An id
                // shorter than seven characters would throw here.
                holder.setTextView(R.id.passenger_item_phone, "尾号 " + data.getChat().substring(7));
                holder.setTextView(R.id.passenger_item_start, data.getStartingpositioname());
                holder.setTextView(R.id.passenger_item_end, data.getTerminalpositioname());

                // The unread count is read again from the chat SDK on every bind and cached on the
                // item, so any notifyItemChanged refreshes the badge.
                data.setMsg(getMsgNum("u" + data.getChat()));
                TextView msgHint = holder.setTextView(R.id.passenger_item_msg_hint, null);
                if (data.getMsg() > 0) {
                    msgHint.setVisibility(View.VISIBLE);
                    msgHint.setText(data.getMsg() + "");
                    // Two-digit counts get smaller text to fit the badge. At 99 or more, the count
                    // is replaced by a fixed label.
                    if (data.getMsg() >= 10) {
                        msgHint.setTextSize(8);
                    }
                    if (data.getMsg() >= 99) {
                        msgHint.setTextSize(8);
                        msgHint.setText("n+");
                    }
                } else {
                    msgHint.setVisibility(View.GONE);
                }

                holder.getView(R.id.passenger_item_msg)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chat page opens only when the camera permission check
                                // passes, and the cached unread count is zeroed only then. The row
                                // is redrawn either way.
                                if (UserPermission.checkCamera(ActivityPassenger.this)) {
                                    startActivity(new Intent(activity, ActivityChat.class)
                                            .putExtra("EMUserId", "u" + data.getChat())
                                            .putExtra("EMUserName", "尾号" + data.getChat().substring(7)));
                                    // Saves the passenger's avatar path under "userHead" in shared
                                    // preferences as the chat page opens.
                                    SPUtils.put(activity, "userHead", DriverUtils.getImgPath(data.getImages()));
                                    data.setMsg(0);
                                }
                                notifyItemChanged(position);
                            }
                        });

                holder.getView(R.id.passenger_item_call)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dialing goes through a confirmation dialog and then ACTION_DIAL,
                                // which opens the dialer with the number filled in rather than
                                // placing the call.
                                new AlertDialog.Builder(activity)
                                        .setTitle("拨打电话")
                                        .setMessage("确定要拨打电话？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:" + data.getContactiphone()));
                                                startActivity(intent);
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
                        });

                // State 2 rows show the pickup panel: the seat count with the start place
                // highlighted, and the distance divided by 1000 with the formatted duration. Other
                // rows show the boarded marker instead.
                if (data.getOrderstate() == 2) {
                    holder.setRelativeLayout(R.id.passenger_layout_item_go).setVisibility(View.VISIBLE);
                    holder.setTextView(R.id.passenger_item_destination, DriverUtils.getSpannable(data.getPurchasenumber() + "人在" + data.getStartingpositioname(), data.getStartingpositioname(), getResources().getColor(R.color.colorAccent)));
                    holder.setTextView(R.id.passenger_item_estimate, "距您" + data.getDistance() / 1000 + "公里预计" + DateUtils.formatDateTime(data.getDuration()));
                    holder.setTextView(R.id.passenger_item_btn_go, null)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the pickup map with type 1 and this row's order
                                    // number. The distance text is passed ready-made as "origins".
                                    startActivity(new Intent(activity, ActivityMapPickUp.class)
                                            .putExtra("requesttype", "1")
                                            .putExtra("ordernumber", taskList.get(position).getOrdernumber())
                                            .putExtra("origins", "距您" + data.getDistance() / 1000 + "公里预计" + DateUtils.formatDateTime(data.getDuration()))
                                            .putExtra("type", 1));
                                    // The passenger notification is started from a new thread
                                    // while the map page opens, and its result is only logged.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendNotice(position);
                                        }
                                    }).start();
                                }
                            });
                } else {
                    holder.setTextView(R.id.passenger_item_aboard, null).setVisibility(View.VISIBLE);
                }
            }
        });
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onUnlock() {
        // Working condition 2 means off duty. The driver is sent back to the home page to go on
        // duty, and the slider is reset whether the dialog is confirmed or cancelled.
        if (BaseApplication.getUserInfo().getWorkingcondition() == 2) {
            // 下班
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您现在处于下班状态，请前往首页上班")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            slidetounlock.reset();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            slidetounlock.reset();
                        }
                    })
                    .create()
                    .show();
        } else {
            // 上班
            if (seatNumberAll != countNumber) {
                // 没有接完所有乘客
                Show.makeToast("接完所有乘客才能发车");
                // Starting is refused until the boarded count matches all booked seats. For
                // example, bookings of 2 and 1 with the 2-seat order still in state 2 give 3
                // booked versus 1 boarded.
                slidetounlock.reset();
            } else {
                // 接完所有乘客
                new AlertDialog.Builder(this)
                        .setTitle("出发")
                        .setMessage("确定要出发吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // setOut runs before dismiss. The dismiss listener then resets the
                                // slider, and setOut's callbacks reset it again when the request
                                // ends.
                                setOut();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                slidetounlock.reset();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            // Fires however the dialog closes, including through the confirm
                            // button, so the slider returns to its start whenever the dialog goes
                            // away.
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                slidetounlock.reset();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /*
      出发接口：通知服务器发车，成功后进入地图页
      */
    private void setOut() {
        // The loading dialog is dismissed in both callbacks, and the slider is reset on every
        // outcome.
        loading = new Loading(activity);
        OkHttpUtils
                .post()
                .url(Url.SET_OUT)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("requesttype", "1")
                .addParams("regularbusid", BaseApplication.getUserInfo().getRegularbusid())
                .build()
                .execute(new GenericsCallback<JsonResultString>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.dismiss();
                        slidetounlock.reset();
                        Show.error();
                    }

                    @Override
                    public void onResponse(JsonResultString response, int id) {
                        loading.dismiss();
                        if (Result.isCode(response.getCode())) {
                            slidetounlock.reset();
                            // The server's result string is stored under "carandorderid" in the
                            // shared location map and also passed to the map page as "token".
                            BaseApplication.getMapLocation().put("carandorderid", response.getResult());
                            // Posts a "meetsatae" event with true before opening the type-3 map
                            // page and closing this one.
                            EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                            startActivity(new Intent(activity, ActivityMapPickUp.class)
                                    .putExtra("type", 3)
                                    .putExtra("token", response.getResult())
                                    .putExtra("requesttype", "1"));
                            finish();
                        } else {
                            slidetounlock.reset();
                            Show.makeToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 功能 : 取消所有订单，订单号用逗号分隔
     */
    private void cancelAll() {
        loading = new Loading(activity);
        // Joins order numbers with commas and no trailing comma: orders A, B and C give "A,B,C",
        // and a single order gives just its number.
        StringBuilder orderNumbers = new StringBuilder();
        for (int i = 0; i < taskList.size(); i++) {
            if (i < taskList.size() - 1) {
                orderNumbers.append(taskList.get(i).getOrdernumber() + ",");
            } else {
                orderNumbers.append(taskList.get(i).getOrdernumber());
            }
        }
        OkHttpUtils
                .post()
                .url(Url.CANCEL_ORDER_ALL)
                .addParams("token", BaseApplication.getToken())
                .addParams("chauffeurid", BaseApplication.getUserInfo().getChauffeurid())
                .addParams("ordernumbers", orderNumbers.toString())
                .addParams("requestype", "1")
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
                        // The message is shown either way. The "meetsatae" and "trip" events are
                        // posted, and this page closes, only when the server code indicates
                        // success.
                        if (Result.isCode(response.getCode())) {
                            EventBus.getDefault().post(new MessageEvent("meetsatae", true));
                            EventBus.getDefault().post(new MessageEvent("trip", true));
                            finish();
                        }
                    }
                });
    }

    /**
     * Notifies the passenger of the order at the given position. Errors are ignored and the
     * response code is only logged. taskList is read when this runs, so the position refers to
     * whatever list is current at that moment.
     */
    private void sendNotice(int position) {
        OkHttpUtils
                .post()
                .url(Url.SEND_MSG)
                .addParams("token", BaseApplication.getToken())
                .addParams("ordernumber", taskList.get(position).getOrdernumber())
                .addParams("ordertype", "1")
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Refreshes only when the tag is passenger, cancelOrder or start and the payload is true.
        // The payload must be a Boolean for the cast to succeed.
        if ((event.getTag().equals("passenger") || event.getTag().equals("cancelOrder") || event.getTag().equals("start"))
                && (boolean) event.getMessage()) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Every chat callback only posts message 0 to the handler, which moves the badge update onto
     * the thread that created this activity.
     */
    private EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            handler.sendEmptyMessage(0);
            Show.logd("接收到消息");
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Returns the unread count for the conversation with this chat user. Any failure during the
     * lookup leaves the count at 0.
     */
    private int getMsgNum(String username) {
        int unreadMsgCount = 0;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        try {
            unreadMsgCount = conversation.getUnreadMsgCount();
        } catch (Exception e) {
            // 没有会话时未读数为0
        }
        return unreadMsgCount;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only rows with unread messages are redrawn. Both taskList and mAdapter may
                    // still be null if no refresh has finished yet.
                    if (taskList != null) {
                        for (int i = 0; i < taskList.size(); i++) {
                            if (getMsgNum("u" + taskList.get(i).getChat()) > 0 && mAdapter != null) {
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row when the page is shown again, for example after returning from the
        // chat page, so the badges read the unread counts afresh.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }
}
