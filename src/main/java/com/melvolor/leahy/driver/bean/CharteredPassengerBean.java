/*
 * Carries a list of chartered passenger orders under result, each entry holding two coordinate
 * pairs, charter time, car model, charter type, order number and state, contact phone, pickup and
 * destination text, and image and chat strings. Every accessor is a plain read or write with no
 * conversion, so any parsing or formatting is left to callers.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class CharteredPassengerBean extends JsonResult {

    /**
     * Not initialised, so getResult returns null until setResult runs; this class extends
     * JsonResult directly rather than JsonResultArray, even though its result is a list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Coordinates are kept as strings in out/get pairs; callers must parse them before any
         * distance or map use, and a null or non-numeric value fails that parse.
         */
        private String outlongitude;
        private String outlatitude;
        /**
         * charttime is a string, unlike the long createtime used by the order detail beans.
         */
        private String charttime;
        /**
         * The int fields carmodels, charttype and orderstate read 0 when never set, so 0 cannot be
         * told apart from a missing value.
         */
        private int carmodels;
        private String rideplace;
        private int charttype;
        private String ordernumber;
        private String getlongitude;

        public String getGetlongitude() {
            return getlongitude;
        }

        public void setGetlongitude(String getlongitude) {
            this.getlongitude = getlongitude;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        /**
         * Declared between accessor methods; field order has no effect on behaviour here.
         */
        private String images;
        private String getlatitude;
        private int orderstate;
        private String contactiphone;
        private String destination;
        private String chat;

        public String getOutlongitude() {
            return outlongitude;
        }

        public void setOutlongitude(String outlongitude) {
            this.outlongitude = outlongitude;
        }

        public String getOutlatitude() {
            return outlatitude;
        }

        public void setOutlatitude(String outlatitude) {
            this.outlatitude = outlatitude;
        }

        public String getCharttime() {
            return charttime;
        }

        public void setCharttime(String charttime) {
            this.charttime = charttime;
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

        public int getCharttype() {
            return charttype;
        }

        public void setCharttype(int charttype) {
            this.charttype = charttype;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getGetlatitude() {
            return getlatitude;
        }

        public void setGetlatitude(String getlatitude) {
            this.getlatitude = getlatitude;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public void setOrderstate(int orderstate) {
            this.orderstate = orderstate;
        }

        public String getContactiphone() {
            return contactiphone;
        }

        public void setContactiphone(String contactiphone) {
            this.contactiphone = contactiphone;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }
    }
}
