package com.melvolor.leahy.driver.utils.map;

/**
 * TTS自定义回调接口
 */
public interface ICallBack {
    /**
     * 完成一个任务时候的返回，不仅知道成功或者失败，更准确知道是那个阶段出错
     */
    void onCompleted(int stateCode);
}
