/*
 * Carries a list of route records under result, each holding a route number, mileage, origin and
 * destination position ids, fee, estimated time, creation time, an operational flag, two
 * coordinate pairs and a city id. All thirteen fields are strings and every accessor returns or
 * stores them unchanged, so numeric and flag meanings are left to callers.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class CityStartAndEndBean extends JsonResultArray<CityStartAndEndBean.ResultBean> {
    /**
     * Overrides the generic list accessors of JsonResultArray with ResultBean as the element type;
     * the list is null until setResult is called and is returned by reference.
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
        private String routeno;
        /**
         * Mileage, fee and approximate time are strings, so arithmetic on them needs parsing and
         * fails on null or non-numeric text.
         */
        private String routemileage;
        /**
         * routeoriginid and outpostionid use the same names as in EndAddressBean and
         * IncomeDetailsBean, where they are also strings.
         */
        private String routeoriginid;
        private String outpostionid;
        private String routeadmissionfee;
        private String routeapproximatettime;
        private String routecreationtime;
        /**
         * isoperational is a string rather than a boolean, so checks must compare against whatever
         * text values the data uses.
         */
        private String isoperational;
        /**
         * The get and out coordinate pairs are strings; parse each before use, and keep latitude
         * and longitude from the same pair together.
         */
        private String getlongitude;
        private String getlatitude;
        private String outlongitude;
        private String outlatitude;
        private String cityid;

        public String getRouteno() {
            return routeno;
        }

        public void setRouteno(String routeno) {
            this.routeno = routeno;
        }

        public String getRoutemileage() {
            return routemileage;
        }

        public void setRoutemileage(String routemileage) {
            this.routemileage = routemileage;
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

        public String getRouteadmissionfee() {
            return routeadmissionfee;
        }

        public void setRouteadmissionfee(String routeadmissionfee) {
            this.routeadmissionfee = routeadmissionfee;
        }

        public String getRouteapproximatettime() {
            return routeapproximatettime;
        }

        public void setRouteapproximatettime(String routeapproximatettime) {
            this.routeapproximatettime = routeapproximatettime;
        }

        public String getRoutecreationtime() {
            return routecreationtime;
        }

        public void setRoutecreationtime(String routecreationtime) {
            this.routecreationtime = routecreationtime;
        }

        public String getIsoperational() {
            return isoperational;
        }

        public void setIsoperational(String isoperational) {
            this.isoperational = isoperational;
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

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }
    }
}
