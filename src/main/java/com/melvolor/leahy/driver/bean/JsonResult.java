package com.melvolor.leahy.driver.bean;

import java.io.Serializable;

/**
 * Every server reply: {"code":..,"msg":..,"result":..}. Subclasses add the result field.
 * Serializable so that code and msg survive being put into a Bundle (JoinDetails).
 */
public class JsonResult implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
