/*
 * Holds one order detail record: ResultBean is a flat set of 14 fields, and the outer class only
 * stores and returns it. Coordinates arrive as strings that whoever uses them must parse.
 * regularbusid and charttype are ints here, though DriverBean in LoginUserInfo keeps fields with
 * those names as strings.
 */
package com.melvolor.leahy.driver.bean;

public class OrdersDetailsBean extends JsonResult {
    /**
     * Declared ahead of the field it returns. getResult yields null until setResult has been
     * called.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    private ResultBean result;

    public static class ResultBean {

        private String chauffeurid;
        private String ordernumber;
        private String contactiphone;
        private String images;
        /**
         * An int, so a missing value reads as 0 and cannot be told apart from a real 0.
         */
        private int regularbusid;
        /**
         * Coordinate values stay strings. Double.parseDouble on them throws NumberFormatException
         * for non-numeric text and NullPointerException for null, so callers that parse them need
         * to handle both.
         */
        private String getlatitude;
        private String getlongitude;
        private String outlatitude;
        private String outlongitude;
        private String rideplace;
        private String destination;
        private String charttime;
        private int charttype;
        /**
         * Stored as a plain string, without the two-decimal formatting MoneyBean applies on read.
         */
        private String ordermoney;


        public String getChauffeurid() {
            return chauffeurid;
        }

        public void setChauffeurid(String chauffeurid) {
            this.chauffeurid = chauffeurid;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getContactiphone() {
            return contactiphone;
        }

        public void setContactiphone(String contactiphone) {
            this.contactiphone = contactiphone;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getRegularbusid() {
            return regularbusid;
        }

        public void setRegularbusid(int regularbusid) {
            this.regularbusid = regularbusid;
        }

        /**
         * Because the field name starts with "get", the accessor is getGetlatitude. JavaBean
         * introspection still derives the property name getlatitude from it.
         */
        public String getGetlatitude() {
            return getlatitude;
        }

        public void setGetlatitude(String getlatitude) {
            this.getlatitude = getlatitude;
        }

        public String getGetlongitude() {
            return getlongitude;
        }

        public void setGetlongitude(String getlongitude) {
            this.getlongitude = getlongitude;
        }

        public String getOutlatitude() {
            return outlatitude;
        }

        public void setOutlatitude(String outlatitude) {
            this.outlatitude = outlatitude;
        }

        public String getOutlongitude() {
            return outlongitude;
        }

        public void setOutlongitude(String outlongitude) {
            this.outlongitude = outlongitude;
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

        public String getCharttime() {
            return charttime;
        }

        public void setCharttime(String charttime) {
            this.charttime = charttime;
        }

        public int getCharttype() {
            return charttype;
        }

        public void setCharttype(int charttype) {
            this.charttype = charttype;
        }

        public String getOrdermoney() {
            return ordermoney;
        }

        public void setOrdermoney(String ordermoney) {
            this.ordermoney = ordermoney;
        }
    }
}
