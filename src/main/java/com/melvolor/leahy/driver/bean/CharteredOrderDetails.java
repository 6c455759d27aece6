/*
 * Carries one chartered-order detail record under result: creation time, amount, car model code,
 * pickup and drop-off text, and the star rating with its written review. Only the review getter
 * changes its value; every other accessor returns or stores the field unchanged.
 */
package com.melvolor.leahy.driver.bean;

import android.text.TextUtils;

public class CharteredOrderDetails extends JsonResult {


    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Kept as a long with no unit fixed here, so callers decide how to turn it into a date or
         * time.
         */
        private long createtime;
        private String consumptionmoney;
        private int carmodels;
        private String rideplace;
        private String destination;
        private float evaluatestar;
        private String evaluatecontent;

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getConsumptionmoney() {
            return consumptionmoney;
        }

        public void setConsumptionmoney(String consumptionmoney) {
            this.consumptionmoney = consumptionmoney;
        }

        public int getCarmodels() {
            return carmodels;
        }

        public void setCarmodels(int carmodels) {
            this.carmodels = carmodels;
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

        public float getEvaluatestar() {
            return evaluatestar;
        }

        public void setEvaluatestar(float evaluatestar) {
            this.evaluatestar = evaluatestar;
        }

        /**
         * Falls back to a fixed placeholder string when the stored text is null or empty
         * (TextUtils.isEmpty covers both), so the display never shows a blank; the setter still
         * stores null or "" unchanged.
         */
        public String getEvaluatecontent() {
            return TextUtils.isEmpty(evaluatecontent) ? "无" : evaluatecontent;
        }

        public void setEvaluatecontent(String evaluatecontent) {
            this.evaluatecontent = evaluatecontent;
        }
    }
}
