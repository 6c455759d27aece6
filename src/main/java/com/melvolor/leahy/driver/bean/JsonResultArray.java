package com.melvolor.leahy.driver.bean;

import java.util.List;

/**
 * A reply whose result is a list of rows.
 */
public class JsonResultArray<T> extends JsonResult {

    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
