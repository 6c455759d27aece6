/*
 * Carries one intercity order detail record under result: amount, pickup and destination text,
 * order number, purchase count, rating and review, state, creation time, a shuttle flag and the
 * names of the start and end positions. All getters return the stored value except the review
 * getter, which substitutes a placeholder when the text is empty.
 */
package com.melvolor.leahy.driver.bean;

import android.text.TextUtils;

public class IntercityOrderDetails extends JsonResult {


    /**
     * Holds a single ResultBean rather than a list; null until setResult is called.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String consumptionmoney;
        private String rideplace;
        private String destination;
        private String ordernumber;
        /**
         * purchasenumber, orderstate and isShuttle are ints that read 0 when never set, so 0 also
         * stands for a missing value.
         */
        private int purchasenumber;
        /**
         * evaluatestar is a float, so fractional star ratings are kept.
         */
        private float evaluatestar;
        private int orderstate;
        private String evaluatecontent;
        private long createtime;
        /**
         * isShuttle is an int, not a boolean; callers compare it against numeric codes whose
         * meanings this class does not define.
         */
        private int isShuttle;
        private String startingpositioname;
        private String terminalpositioname;

        public String getTerminalpositioname() {
            return terminalpositioname;
        }

        public void setTerminalpositioname(String terminalpositioname) {
            this.terminalpositioname = terminalpositioname;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getIsShuttle() {
            return isShuttle;
        }

        public void setIsShuttle(int isShuttle) {
            this.isShuttle = isShuttle;
        }

        public String getConsumptionmoney() {
            return consumptionmoney;
        }

        public void setConsumptionmoney(String consumptionmoney) {
            this.consumptionmoney = consumptionmoney;
        }

        public String getRideplace() {
            return rideplace;
        }

        public void setRideplace(String rideplace) {
            this.rideplace = rideplace;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public int getPurchasenumber() {
            return purchasenumber;
        }

        public void setPurchasenumber(int purchasenumber) {
            this.purchasenumber = purchasenumber;
        }

        public float getEvaluatestar() {
            return evaluatestar;
        }

        public void setEvaluatestar(float evaluatestar) {
            this.evaluatestar = evaluatestar;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public void setOrderstate(int orderstate) {
            this.orderstate = orderstate;
        }

        public String getEvaluatecontent() {
            // Same fallback as CharteredOrderDetails: null or empty review text reads as the fixed
            // placeholder while the setter keeps the raw value, so a round trip through get and
            // then set turns an empty review into the placeholder.
            return TextUtils.isEmpty(evaluatecontent) ? "无" : evaluatecontent;
        }

        public void setEvaluatecontent(String evaluatecontent) {
            this.evaluatecontent = evaluatecontent;
        }

        public String getStartingpositioname() {
            return startingpositioname;
        }

        public void setStartingpositioname(String startingpositioname) {
            this.startingpositioname = startingpositioname;
        }
    }
}
