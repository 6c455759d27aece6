/*
 * Holds a single money string and formats it on each read to two decimal places, falling back to
 * the raw string when parsing fails.
 */
package com.melvolor.leahy.driver.bean;

import java.text.DecimalFormat;

public class MoneyBean extends JsonResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String money;

        public String getMoney() {
            String format;
            // With the default half-even rounding, "0.125" gives "0.12" and "3" gives "3.00". Both
            // "abc" and null throw, the exception is caught, and the input comes back unchanged.
            // The decimal separator follows the default locale.
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                format = decimalFormat.format(Double.parseDouble(money));
            } catch (Exception e) {
                format = money;
            }
            return format;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
