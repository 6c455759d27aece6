// Stand-in for EaseUI (com.hyphenate.easeui, the chat screen): a plain one-to-one chat built in code.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Title, the conversation's messages (received on the left, sent on the right), an input and a
 * "发送" button that sends through EMChatManager.sendMessage. Arguments: EaseConstant.EXTRA_USER_ID,
 * EaseConstant.EXTRA_CHAT_TYPE. Opening it, and each message that arrives while it is open, marks
 * the conversation read. Subclasses adjust the views in setUpView.
 */
public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected TextView titleText;
    protected ScrollView scrollView;
    protected LinearLayout messageList;
    protected EditText inputText;
    protected Button sendButton;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean mine = false;
            for (EMMessage message : messages) {
                if (toChatUsername.equals(message.getFrom())) {
                    addMessageView(message);
                    mine = true;
                }
            }
            if (mine) {
                conversation.markAllMessagesAsRead();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);

        titleText = new TextView(getActivity());
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setPadding(padding, padding, padding, padding);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(getActivity());
        messageList = new LinearLayout(getActivity());
        messageList.setOrientation(LinearLayout.VERTICAL);
        messageList.setPadding(padding, 0, padding, 0);
        scrollView.addView(messageList, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setPadding(padding, padding / 2, padding, padding / 2);
        inputText = new EditText(getActivity());
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(getActivity());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputText.getText().toString().trim());
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        // chatType is read but nothing uses it, so every chat opens one-to-one; EaseUI's fragment
        // also opens group (2) and chat-room (3) conversations and sets the sent message's chat
        // type from it.
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, 1);
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        titleText.setText(getNickname(toChatUsername));
        // Every stored message is shown at once; EaseUI's fragment loads the history in pages,
        // fetching older ones as the user pulls down.
        for (EMMessage message : conversation.getAllMessages()) {
            addMessageView(message);
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        setUpView();
    }

    /**
     * Called once the views exist and the conversation is open; subclasses set title, avatar and so on.
     */
    protected void setUpView() {
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    protected void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        inputText.setText("");
        addMessageView(message);
    }

    /**
     * Each message becomes one plain text line with no avatar, time, bubble or send status, unlike
     * the rows of EaseUI's message list.
     */
    private void addMessageView(EMMessage message) {
        TextView view = new TextView(getActivity());
        view.setText(message.getText());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(0, dp(6), 0, dp(6));
        // 对方的消息在左, 自己的在右
        view.setGravity(toChatUsername.equals(message.getFrom()) ? Gravity.START : Gravity.END);
        messageList.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The nickname from EaseUI's profile provider, else the user name.
     */
    private String getNickname(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider != null ? provider.getUser(username) : null;
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return username;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
