/*
 * Pairs a tag with a payload, both fixed at construction; receivers must cast getMessage() to the
 * type the sender passed.
 */
package com.melvolor.leahy.driver.utils;

/**
 * EventBus消息：tag 区分事件，message 为内容（Boolean 或 String）
 */
public class MessageEvent {

    private String tag;
    private Object message;

    public MessageEvent(String tag, Object message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public Object getMessage() {
        return message;
    }
}
