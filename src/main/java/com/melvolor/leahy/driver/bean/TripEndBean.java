/*
 * Holds one result object made of four string fields with plain getters and setters. outpostionid
 * and routeoriginid match the String fields of the same names in LoginUserInfo's DriverBean, so
 * values copy across without conversion.
 */
package com.melvolor.leahy.driver.bean;

public class TripEndBean extends JsonResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String outpostionid;
        private String routeoriginid;
        private String regularbusnumber;
        /**
         * Returned as stored. Unlike MoneyBean.ResultBean.getMoney, no two-decimal formatting is
         * applied.
         */
        private String routeadmissionfee;

        public String getOutpostionid() {
            return outpostionid;
        }

        public void setOutpostionid(String outpostionid) {
            this.outpostionid = outpostionid;
        }

        public String getRouteoriginid() {
            return routeoriginid;
        }

        public void setRouteoriginid(String routeoriginid) {
            this.routeoriginid = routeoriginid;
        }

        public String getRegularbusnumber() {
            return regularbusnumber;
        }

        public void setRegularbusnumber(String regularbusnumber) {
            this.regularbusnumber = regularbusnumber;
        }

        public String getRouteadmissionfee() {
            return routeadmissionfee;
        }

        public void setRouteadmissionfee(String routeadmissionfee) {
            this.routeadmissionfee = routeadmissionfee;
        }
    }
}
