package com.melvolor.leahy.driver.em;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.constant.Key;
import com.melvolor.leahy.driver.main.ActivityMain;
import com.melvolor.leahy.driver.utils.MessageEvent;
import com.melvolor.leahy.driver.utils.Show;
import com.melvolor.leahy.driver.work.chartered.ActivityOrders;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private String extras;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            JSONObject extraObject = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            Show.logd(extraObject);
            extras = extraObject.getString(Key.extras);
            EventBus.getDefault().post(new MessageEvent(Key.extras, bundle.getString(JPushInterface.EXTRA_ALERT)));
            Show.logd("jpush:" + extras);
            Show.logd(bundle);
            Show.logd(bundle.getString(JPushInterface.EXTRA_ALERT));
            if (extras.equals("0")) {
                //消息通知
                Show.logd("jpush:消息通知");
            } else if (extras.equals("1")) {//下单成功
                Show.logd("jpush:下单成功");
                EventBus.getDefault().post(new MessageEvent(Key.meetState, true));
                EventBus.getDefault().post(new MessageEvent(Key.passenger, true));
            } else if (extras.equals("2")) {//用户取消订单
                Show.logd("jpush:用户取消订单");
                EventBus.getDefault().post(new MessageEvent(Key.cancelOrder, true));
            } else if (extras.equals("3")) {//司机取消订单
                Show.logd("jpush:司机取消订单");
            } else if (extras.equals("4")) {//司机接车
                Show.logd("jpush:司机接车");
            } else if (extras.equals("5")) {//确认上车
                Show.logd("jpush:确认上车");
                Log.e("数据", "确认上册");
                EventBus.getDefault().post(new MessageEvent(Key.meetState, true));
                EventBus.getDefault().post(new MessageEvent(Key.passenger, true));
                EventBus.getDefault().post(new MessageEvent(Key.start, true));
            } else if (extras.equals("6")) {//发车通知
                Show.logd("jpush:发车通知");
            } else if (extras.equals("7")) {//到达终点
                Show.logd("jpush:到达终点");
            } else {
                Show.logd("jpush:接单");
                JPushInterface.clearAllNotifications(context);//清除通知
                context.startActivity(new Intent(context, ActivityOrders.class)
                        .putExtra(Key.orderNumber, extras)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }


            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                if (extras.length() > 1) {
                    context.startActivity(new Intent(context, ActivityOrders.class)
                            .putExtra(Key.orderNumber, extras)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    context.startActivity(new Intent(context, ActivityMain.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
