package com.melvolor.leahy.driver.http;

/**
 * OKHTTP解析
 */

public interface IGenericsSerializator {
    /**
     * 将字符串解析返回泛型类
     * @param response 服务器返回的字符串
     * @param classOfT 指定类
     * @param <T> 泛型类
     * @return 返回泛型类
     */
    <T> T transform(String response, Class<T> classOfT);
}
