/*
 * Details screen for an accepted trip. It shows the passenger's avatar, the end of the phone
 * number, the start and end points and an unread chat count, and it lets the driver dial the
 * passenger, chat with the passenger or customer service, or go to the cancel screen. The intent
 * extras file, iphone, iphonecall, start, end, ordernumber and requesttype supply this data. The
 * screen registers with BaseApplication and EventBus in onCreate and undoes both in onDestroy,
 * where it also removes the EM message listener. The unread count is refreshed when the screen is
 * built, on every resume and on each incoming message.
 */
package com.melvolor.leahy.driver.work;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseActivity;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.em.ActivityChat;
import com.melvolor.leahy.driver.em.EM;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.utils.UserPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接单后查看详情的
 */
public class ActivityTripDetails extends BaseActivity {
    @BindView(R.id.passenger_item_head)
    CircleImageView head;
    @BindView(R.id.passenger_item_phone)
    TextView phone;
    @BindView(R.id.passenger_item_start)
    TextView start;
    @BindView(R.id.passenger_item_end)
    TextView end;
    @BindView(R.id.passenger_item_msg_hint)
    TextView msgHint;

    /**
     * Latest unread count for the passenger's chat. initEM, onResume and the message listener
     * write it, and the handler reads it.
     */
    private int msgNums = 0;
    /**
     * Kept as a field because its listener is registered in initEM and must be removed in
     * onDestroy; unread counts are read from fresh EM instances instead.
     */
    private final EM em = new EM(); //未读消息监听

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled. It copies msgNums into the badge on the main
            // thread, whose looper the handler picked up when the activity was created.
            switch (msg.what) {
                case 0:
                    EM.setTextNum(msgHint, msgNums);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under a fixed name, which onDestroy removes again.
        BaseApplication.addActivity("ActivityTripDetails", this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeActivity("ActivityTripDetails");
        EventBus.getDefault().unregister(this);
        em.remove();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_trip_details;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        Glide.with(activity)
                .load(getIntent().getStringExtra("file"))
                .apply(new RequestOptions().error(R.drawable.pd_defaulthead))
                .into(head);
        // Shows the phone number from index 7 onward, for example the last four characters of an
        // 11-character value. The iphone extra must be present and at least 7 characters long.
        phone.setText("尾号 " + getIntent().getStringExtra("iphone").substring(7));
        start.setText(getIntent().getStringExtra("start"));
        end.setText(getIntent().getStringExtra("end"));
        initEM();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.passenger_item_call, R.id.passenger_item_msg, R.id.trip_btn_cancel, R.id.trip_btn_service})
    public void onViewClicked(@NonNull View v) {
        switch (v.getId()) {
            case R.id.passenger_item_call:
                // After the driver confirms, ACTION_DIAL only fills the dialer with the iphonecall
                // extra and does not place the call itself.
                new AlertDialog.Builder(this)
                        .setTitle("拨打电话")
                        .setMessage("确定要拨打电话？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + getIntent().getStringExtra("iphonecall")));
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
                break;
            case R.id.passenger_item_msg:
                // The chat opens only when UserPermission.checkCamera returns true. The chat id is
                // u plus the passenger number, the same id used for the unread count, and the
                // passenger's image is stored as userHead.
                if (UserPermission.checkCamera(this)) {
                    startActivity(new Intent(activity, ActivityChat.class)
                            .putExtra("EMUserId", "u" + getIntent().getStringExtra("iphone"))
                            .putExtra("EMUserName", "尾号" + getIntent().getStringExtra("iphone").substring(7)));
                    SPUtils.put(activity, "userHead", getIntent().getStringExtra("file"));
                }
                break;
            case R.id.trip_btn_cancel:
                // Passes on the three extras that ActivityCancelOrder reads; its success event
                // then closes this screen through onMessageEvent.
                startActivity(new Intent(activity, ActivityCancelOrder.class)
                        .putExtra("file", getIntent().getStringExtra("file"))
                        .putExtra("ordernumber", getIntent().getStringExtra("ordernumber"))
                        .putExtra("requesttype", getIntent().getStringExtra("requesttype")));
                break;
            case R.id.trip_btn_service:
                if (UserPermission.checkCamera(this)) {
                    startActivity(new Intent(activity, ActivityChat.class)
                            .putExtra("EMUserId", "customerService_001")
                            .putExtra("EMUserName", "摇摇客服"));
                    // For the service chat, userHead holds the service's display name instead of
                    // an image address.
                    SPUtils.put(activity, "userHead", "摇摇客服");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the update while the badge view is not bound.
        if (msgHint != null) {
            msgNums = new EM().getMsgNum("u" + getIntent().getStringExtra("iphone")); // 聊天页已读后重新取未读数
            handler.sendEmptyMessage(0);
        }
    }

    private void initEM() {
        msgNums = new EM().getMsgNum("u" + getIntent().getStringExtra("iphone"));
        EM.setTextNum(msgHint, msgNums);
        // receiveMsg registers the listener on the field em, so em.remove in onDestroy can undo
        // it. The callback only stores the count and posts message 0 instead of updating the view
        // directly.
        em.receiveMsg("u" + getIntent().getStringExtra("iphone")).setMyEMMessageListener(new EM.MyEMMessageListener() {
            @Override
            public void onMessage(int msgNum) {
                msgNums = msgNum;
                handler.sendEmptyMessage(0);
                Show.logd(msgNum);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull MessageEvent event) {
        // Only a cancelOrder event whose message is true closes the screen; any other tag is
        // ignored.
        if (event.getTag().equals("cancelOrder") && (boolean) event.getMessage()) {
            finish();
        }
    }
}
