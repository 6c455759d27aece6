/*
 * Logs the raw response, saves the unparsed text in shared preferences under the key given to the
 * constructor, then parses it with fastjson into the requested class.
 */
package com.melvolor.leahy.driver.http;

import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.Show;

/**
 * 解析JSON
 * 并储存数据
 */

public class JsonGenericsSerializatorStorage implements IGenericsSerializator {

    /**
     * Preference key under which each response handled by this instance is stored.
     */
    private String keys;
    public JsonGenericsSerializatorStorage(String keys) {
        this.keys = keys;
    }

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        Show.logd("json:" + response);
        // 储存
        SPUtils.put(BaseApplication.getApplication(), keys, response);
        return JSONObject.parseObject(response, classOfT);
    }
}
