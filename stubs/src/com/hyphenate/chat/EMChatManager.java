// Stand-in for the EaseMob IM SDK (com.hyphenate, chats): conversations in memory; receiveMessage is where a message arrives.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    /**
     * null when there is no conversation with that user yet.
     */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Conversations live only in memory here, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Adds the message to the conversation with its receiver (no server delivers it).
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
    }

    /**
     * A message arrives (what the IM server would push): it joins the conversation with its sender
     * as unread, then the message listeners hear of it on the main thread.
     */
    public void receiveMessage(EMMessage message) {
        getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).addMessage(message);
        final List<EMMessage> messages = Collections.singletonList(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(messages);
                }
            }
        });
    }

    synchronized void clear() {
        conversations.clear();
    }
}
