/*
 * Carries a list of order money records under result, each with numeric ids, type codes, an order
 * number, creation time, an amount and two route position ids. Accessors store and return values
 * unchanged.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class IncomeDetailsBean extends JsonResultArray<IncomeDetailsBean.ResultBean> {


    /**
     * The element type is fixed through JsonResultArray's type parameter; null until setResult
     * runs.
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
        /**
         * The int and double fields default to 0 when absent, so a zero id, type or amount cannot
         * be told from one that was never set.
         */
        private int spid;
        /**
         * chauffeurid is an int here but a String in JoinDetails and LoginBean, so matching
         * records across them needs a conversion.
         */
        private int chauffeurid;
        private int spendtype;
        private String ordernumber;
        /**
         * A long, matching createtime in the order detail beans.
         */
        private long createtime;
        /**
         * The amount is a double, unlike the string amounts elsewhere, so it carries binary
         * floating-point rounding when summed or compared.
         */
        private double ordermoney;
        private int userid;
        private String routeoriginid;
        private String outpostionid;
        private int ordertype;

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getRouteoriginid() {
            return routeoriginid;
        }

        public void setRouteoriginid(String routeoriginid) {
            this.routeoriginid = routeoriginid;
        }

        public String getOutpostionid() {
            return outpostionid;
        }

        public void setOutpostionid(String outpostionid) {
            this.outpostionid = outpostionid;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public int getChauffeurid() {
            return chauffeurid;
        }

        public void setChauffeurid(int chauffeurid) {
            this.chauffeurid = chauffeurid;
        }

        public double getOrdermoney() {
            return ordermoney;
        }

        public void setOrdermoney(double ordermoney) {
            this.ordermoney = ordermoney;
        }

        public int getSpendtype() {
            return spendtype;
        }

        public void setSpendtype(int spendtype) {
            this.spendtype = spendtype;
        }

        public int getSpid() {
            return spid;
        }

        public void setSpid(int spid) {
            this.spid = spid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }
    }
}
