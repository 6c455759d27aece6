/*
 * Contract for a text-to-speech engine: initialise it, speak text, report completion through an
 * ICallBack, stop speaking, check whether it is playing and release its resources.
 */
package com.melvolor.leahy.driver.utils.map;

public interface TTS {
    /**
     * 初始化TTS引擎.
     */
    void init();

    /**
     * 播放文字
     */
    void playText(String speech);

    /**
     * 设置回调
     */
    void setCallback(ICallBack iCallBack);

    /**
     * 停止播报
     */
    void stopSpeak();

    /**
     * 判断是否正在播放
     */
    boolean isPlaying();

    /**
     * 释放资源，防止内存泄漏
     */
    void destroy();

}
