/*
 * Holds a parsed reply to the SMS code request: the inherited code and msg, plus a nested result
 * object that carries one string, the vcode.
 */
package com.melvolor.leahy.driver.bean;

/**
 * Reply of the SMS code request: {"code","msg","result":{"vcode"}}.
 */
public class CodeBean extends JsonResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * getResult returns null until setResult is called, so callers check it before calling
     * getVcode.
     */
    public static class ResultBean {
        private String vcode;

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }
    }
}
