/*
 * Holds a list of task records, each a flat set of 17 fields with plain getters and setters.
 * TaskListBean overrides the list accessors of JsonResultArray, with ResultBean as the element
 * type, so the list lives in this class's private field and is what any JsonResultArray reference
 * to it returns. msg is the only field given an initializer.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class TaskListBean extends JsonResultArray<TaskListBean.ResultBean> {

    /**
     * Null until setResult runs. The list passed in is kept as is, not copied.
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

        private String startingpositioname;
        private String terminalpositioname;
        /**
         * duration and distance are longs and read 0 when never set.
         */
        private long duration;
        private String ordernumber;
        private int orderstate;
        private int purchasenumber;
        private String rideplace;
        private long distance;
        /**
         * Mixed case, unlike the other fields. JavaBean introspection maps getIsShuttle and
         * setIsShuttle to a property named isShuttle, so renaming the field or its accessors
         * changes that name.
         */
        private int isShuttle;
        private String contactiphone;

        private String images;
        /**
         * Coordinates are strings, so callers must parse them before doing any arithmetic.
         */
        private String outlongitude;
        private String outlatitude;
        private String getlongitude;
        private String getlatitude;
        /**
         * Explicitly set to 0, the same value an int field has by default, so the initializer does
         * not change behavior. A fresh instance holds 0 until setMsg is called.
         */
        private int msg = 0;
        /**
         * chat also appears as a String in TripDetailsBean.ResultBean, so values can move between
         * the two types without conversion.
         */
        private String chat;

        public String getTerminalpositioname() {
            return terminalpositioname;
        }

        public void setTerminalpositioname(String terminalpositioname) {
            this.terminalpositioname = terminalpositioname;
        }

        public String getRideplace() {
            return rideplace;
        }

        public void setRideplace(String rideplace) {
            this.rideplace = rideplace;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getIsShuttle() {
            return isShuttle;
        }

        public void setIsShuttle(int isShuttle) {
            this.isShuttle = isShuttle;
        }

        public long getDistance() {
            return distance;
        }

        public void setDistance(long distance) {
            this.distance = distance;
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

        public String getStartingpositioname() {
            return startingpositioname;
        }

        public void setStartingpositioname(String startingpositioname) {
            this.startingpositioname = startingpositioname;
        }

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

        public String getGetlongitude() {
            return getlongitude;
        }

        public void setGetlongitude(String getlongitude) {
            this.getlongitude = getlongitude;
        }

        public String getGetlatitude() {
            return getlatitude;
        }

        public void setGetlatitude(String getlatitude) {
            this.getlatitude = getlatitude;
        }

        public int getMsg() {
            return msg;
        }

        public void setMsg(int msg) {
            this.msg = msg;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }
    }
}
