// Stand-in for the EaseMob IM SDK (com.hyphenate, a text message).
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;
    private volatile boolean unread;

    private EMMessage(String from, String to, String text, boolean unread) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.unread = unread;
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * A message from the signed-in user to {@code to}.
     */
    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, text, false);
    }

    /**
     * Stand-in factory: a message from {@code from} to the signed-in user, still unread; give it to
     * EMChatManager.receiveMessage.
     */
    public static EMMessage createReceiveMessage(String from, String text) {
        return new EMMessage(from, EMClient.getInstance().getCurrentUser(), text, true);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }
}
