/*
 * Static checks of server result codes: 200 counts as success, and an array result also needs a
 * non-empty list.
 */
package com.melvolor.leahy.driver.http;

import com.melvolor.leahy.driver.bean.JsonResultArray;

/**
 * HTTP,固定返回值，
 */

public class Result {
    /**
     * 服务器获得正确返回时返回
     * @return true
     */
    public static boolean isCode(int code) {
        return code == 200;
    }

    /**
     * 服务器数组时
     * @return 是否含有数据
     */
    public static boolean isResult(JsonResultArray resultArray) {
        // A null result list or one of size 0 fails even with code 200.
        return resultArray.getCode() == 200 && resultArray.getResult() != null && resultArray.getResult().size() > 0;
    }
}
