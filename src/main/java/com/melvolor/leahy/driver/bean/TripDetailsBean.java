/*
 * Holds one trip detail record: the outer class stores a single ResultBean, which is a flat set of
 * 14 fields with getters and setters and no logic. It shares eleven field names and types with
 * OrdersDetailsBean.ResultBean. In place of destination, charttime and charttype, it has
 * startingpositioname, terminalpositioname and chat.
 */
package com.melvolor.leahy.driver.bean;

public class TripDetailsBean extends JsonResult {

    /**
     * Null until setResult is called. The getter returns the stored object itself, so changes made
     * through it are seen by every holder.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String chauffeurid;
        private String ordernumber;
        private String contactiphone;
        private String images;
        /**
         * The only int field, and it reads 0 when unset. It matches the int type used in
         * OrdersDetailsBean but differs from the String regularbusid in DriverBean.
         */
        private int regularbusid;
        /**
         * Latitude and longitude values stay strings, so parsing them, and handling failure on
         * null or non-numeric text, is left to callers.
         */
        private String getlatitude;
        private String getlongitude;
        private String outlatitude;
        private String outlongitude;
        private String rideplace;
        private String startingpositioname;
        private String terminalpositioname;
        /**
         * Kept as the string given to setOrdermoney, with no rounding or formatting on read.
         */
        private String ordermoney;
        private String chat;

        public String getTerminalpositioname() {
            return terminalpositioname;
        }

        public void setTerminalpositioname(String terminalpositioname) {
            this.terminalpositioname = terminalpositioname;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        /**
         * The name getGetlatitude follows from the field name starting with "get". Bean
         * introspection still yields the property name getlatitude.
         */
        public String getGetlatitude() {
            return getlatitude;
        }

        public void setGetlatitude(String getlatitude) {
            this.getlatitude = getlatitude;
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

        public int getRegularbusid() {
            return regularbusid;
        }

        public void setRegularbusid(int regularbusid) {
            this.regularbusid = regularbusid;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getChauffeurid() {
            return chauffeurid;
        }

        public void setChauffeurid(String chauffeurid) {
            this.chauffeurid = chauffeurid;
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

        public String getOrdermoney() {
            return ordermoney;
        }

        public void setOrdermoney(String ordermoney) {
            this.ordermoney = ordermoney;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }
    }
}
