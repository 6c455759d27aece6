/*
 * Carries a list of entries under result, each holding just one position id string, through the
 * accessors declared by JsonResultArray.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class EndAddressBean extends JsonResultArray<EndAddressBean.ResultBean> {


    /**
     * Null until setResult is called; returned by reference.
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
        private String outpostionid;

        public String getOutpostionid() {
            return outpostionid;
        }

        public void setOutpostionid(String outpostionid) {
            this.outpostionid = outpostionid;
        }
    }
}
