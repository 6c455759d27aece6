/*
 * Logs the raw server text and then parses it with fastjson into an instance of the requested
 * class.
 */
package com.melvolor.leahy.driver.http;

import com.alibaba.fastjson.JSONObject;
import com.melvolor.leahy.driver.utils.Show;

/**
 * OkHttp
 * 解析 json 字符串
 */

public class JsonGenericsSerializator implements IGenericsSerializator {

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        Show.logd("json:" + response);
        return JSONObject.parseObject(response, classOfT);
    }
}
