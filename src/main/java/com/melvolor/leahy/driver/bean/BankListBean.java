/*
 * Holds a list result whose entries each carry one bank name string, exposed through the result
 * accessors that JsonResultArray declares.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class BankListBean extends JsonResultArray<BankListBean.ResultBean> {

    /**
     * Null until setResult is called; getResult returns the same list reference it was given.
     */
    private List<ResultBean> result;

    @Override
    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String bankname;

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }
    }
}
