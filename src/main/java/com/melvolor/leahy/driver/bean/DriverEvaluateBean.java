/*
 * Carries one summary record under result; two getters format on read, while every setter stores
 * the raw string.
 */
package com.melvolor.leahy.driver.bean;

import com.melvolor.leahy.driver.utils.DriverUtils;

import java.text.DecimalFormat;

public class DriverEvaluateBean extends JsonResult {


    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String average;
        private String serviceScore;
        private String todayIeceipt;
        private String todayIncome;
        private int hangInTheAir;

        public String getAverage() {
            // Parses average and, when nonzero, formats it with the pattern ".0", which keeps one
            // fractional digit with DecimalFormat's default half-even rounding: 4.56 gives "4.6"
            // and 4.25 gives "4.2". Zero returns "0" directly; a null or non-numeric string makes
            // parseDouble throw.
            if (Double.parseDouble(average) != 0) {
                return new DecimalFormat(".0").format(Double.parseDouble(average));
            } else {
                return "0";
            }
        }

        public void setAverage(String average) {
            this.average = average;
        }

        public String getServiceScore() {
            return serviceScore;
        }

        public void setServiceScore(String serviceScore) {
            this.serviceScore = serviceScore;
        }

        public String getTodayIeceipt() {
            return todayIeceipt;
        }

        public void setTodayIeceipt(String todayIeceipt) {
            this.todayIeceipt = todayIeceipt;
        }

        public String getTodayIncome() {
            // Delegates to DriverUtils.formatMoney on every call; the stored field keeps the raw
            // value.
            return DriverUtils.formatMoney(todayIncome);
        }

        public void setTodayIncome(String todayIncome) {
            this.todayIncome = todayIncome;
        }

        public int getHangInTheAir() {
            return hangInTheAir;
        }

        public void setHangInTheAir(int hangInTheAir) {
            this.hangInTheAir = hangInTheAir;
        }
    }
}
