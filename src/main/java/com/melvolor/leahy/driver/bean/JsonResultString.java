package com.melvolor.leahy.driver.bean;

/**
 * A reply whose result is a single string (an id).
 */
public class JsonResultString extends JsonResult {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
