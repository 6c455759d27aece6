package com.melvolor.leahy.driver.em;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;

import java.util.List;

public class EM {


    private Activity activity;
    private MyConnectionListener connectionListener;

    /**
     * 环信连接
     *
     * @param activity 用于在主线程处理连接断开
     */
    public void state(Activity activity) {
        this.activity = activity;
        EMClient.getInstance().addConnectionListener(connectionListener = new MyConnectionListener());
    }

    /**
     * 移除 state 和 receiveMsg 加上的监听，页面销毁时调用
     */
    public void remove() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    private String name;//EMId

    public int getMsgNum(String name) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(name);
        int count = 0;
        try {
            count = conversation.getUnreadMsgCount();
        } catch (Exception e) {
        }
        return count;
    }

    public EM receiveMsg(String name) {
        this.name = name;
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        return this;
    }

    public static void setTextNum(TextView msgHint, int msgNums) {
        if (msgNums > 0) {
            msgHint.setText(msgNums + "");
            if (msgNums >= 10) {
                msgHint.setTextSize(8);
            }
            if (msgNums >= 99) {
                msgHint.setTextSize(8);
                msgHint.setText("n+");
            }
            msgHint.setVisibility(View.VISIBLE);
        } else {
            msgHint.setText("");
            msgHint.setVisibility(View.GONE);
        }
    }

    private MyEMMessageListener myEMMessageListener;

    public void setMyEMMessageListener(MyEMMessageListener myEMMessageListener) {
        this.myEMMessageListener = myEMMessageListener;
    }

    public interface MyEMMessageListener {
        void onMessage(int nums);
    }

    private EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            myEMMessageListener.onMessage(getMsgNum(name));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            myEMMessageListener.onMessage(getMsgNum(name));
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            myEMMessageListener.onMessage(getMsgNum(name));
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            myEMMessageListener.onMessage(getMsgNum(name));
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            myEMMessageListener.onMessage(getMsgNum(name));
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            myEMMessageListener.onMessage(getMsgNum(name));
        }
    };


    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == EMError.USER_REMOVED) {
                        // 帐号已被移除
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 帐号在其他设备登录
                    } else {
                        if (NetUtils.hasNetwork(activity)) {
                            //连接不到聊天服务器
                        } else {
                            //当前网络不可用
                        }
                    }
                }
            });
        }
    }

}
