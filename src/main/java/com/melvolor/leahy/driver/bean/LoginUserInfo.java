/*
 * Holds a login response as a list of entries, each pairing one driver record with one token
 * string. LoginUserInfo carries the list, ResultBean carries one driver and one token, and
 * DriverBean carries the driver's fields as plain values with no logic. Nothing here validates or
 * copies anything: each setter stores the reference it is given and each getter hands that same
 * reference back, so a change a caller makes to a returned list or object is seen by every later
 * reader.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

/**
 * The list accessors below are declared here and not marked as overrides, unlike those of the
 * JsonResultArray subclasses in this package.
 */
public class LoginUserInfo extends JsonResult {

    /**
     * Stays null until setResult is called. A caller reading the first entry has to check for null
     * and for an empty list, because List.get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One list entry. driver and token are set separately, so either can be null while the other
     * is set.
     */
    public static class ResultBean {

        private DriverBean driver;
        /**
         * Kept as the exact string passed to setToken, with no trimming or checks.
         */
        private String token;

        public DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Flat record of 26 fields: 21 strings and 5 ints. The int fields read 0 whenever they
         * were never set, so an unset value and a real 0 look the same to callers.
         */
        public static class DriverBean {

            private String owner;
            private String chauffeurid;
            private String chauffeurname;
            private String chauffeurimages;
            /**
             * The field, getter and setter all use this spelling, so renaming only one of them
             * splits the value into separate bean properties.
             */
            private String chauffeuridnmuber;
            private String iphone;
            /**
             * A string returned exactly as stored, without the two-decimal formatting that
             * MoneyBean.ResultBean.getMoney applies on read.
             */
            private String walletmoney;
            private String drivinglicensetime;
            private String thefirsttimereceive;
            /**
             * This is the first of five int fields: workingcondition, functionstate, countnumber,
             * isexistenceorders and ordertakingstate. All of them default to 0.
             */
            private int workingcondition;
            /**
             * Declared as a String here, while OrdersDetailsBean and TripDetailsBean declare a
             * field of the same name as int, so values cannot move between them without a
             * conversion.
             */
            private String regularbusid;
            private String isfrozen;
            private String setupmode;
            private String licenseplate;
            private String brandid;
            private int functionstate;
            private int countnumber;
            private int isexistenceorders;
            private int ordertakingstate;
            private String regionleagueid;
            private String location;
            private String isreturn;
            private String routeoriginid;
            /**
             * outpostionid and routeoriginid have the same spelling and String type in
             * TripEndBean.ResultBean, so values copy across with no conversion.
             */
            private String outpostionid;
            /**
             * A String here, while OrdersDetailsBean.ResultBean declares charttype as an int.
             */
            private String charttype;
            private String carandorderid;

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getChauffeurid() {
                return chauffeurid;
            }

            public void setChauffeurid(String chauffeurid) {
                this.chauffeurid = chauffeurid;
            }

            public String getChauffeurname() {
                return chauffeurname;
            }

            public void setChauffeurname(String chauffeurname) {
                this.chauffeurname = chauffeurname;
            }

            public String getChauffeurimages() {
                return chauffeurimages;
            }

            public void setChauffeurimages(String chauffeurimages) {
                this.chauffeurimages = chauffeurimages;
            }

            public String getChauffeuridnmuber() {
                return chauffeuridnmuber;
            }

            public void setChauffeuridnmuber(String chauffeuridnmuber) {
                this.chauffeuridnmuber = chauffeuridnmuber;
            }

            public String getIphone() {
                return iphone;
            }

            public void setIphone(String iphone) {
                this.iphone = iphone;
            }

            public String getWalletmoney() {
                return walletmoney;
            }

            public void setWalletmoney(String walletmoney) {
                this.walletmoney = walletmoney;
            }

            public String getDrivinglicensetime() {
                return drivinglicensetime;
            }

            public void setDrivinglicensetime(String drivinglicensetime) {
                this.drivinglicensetime = drivinglicensetime;
            }

            public String getThefirsttimereceive() {
                return thefirsttimereceive;
            }

            public void setThefirsttimereceive(String thefirsttimereceive) {
                this.thefirsttimereceive = thefirsttimereceive;
            }

            public int getWorkingcondition() {
                return workingcondition;
            }

            public void setWorkingcondition(int workingcondition) {
                this.workingcondition = workingcondition;
            }

            public String getRegularbusid() {
                return regularbusid;
            }

            public void setRegularbusid(String regularbusid) {
                this.regularbusid = regularbusid;
            }

            public String getIsfrozen() {
                return isfrozen;
            }

            public void setIsfrozen(String isfrozen) {
                this.isfrozen = isfrozen;
            }

            public String getSetupmode() {
                return setupmode;
            }

            public void setSetupmode(String setupmode) {
                this.setupmode = setupmode;
            }

            public String getLicenseplate() {
                return licenseplate;
            }

            public void setLicenseplate(String licenseplate) {
                this.licenseplate = licenseplate;
            }

            public String getBrandid() {
                return brandid;
            }

            public void setBrandid(String brandid) {
                this.brandid = brandid;
            }

            public int getFunctionstate() {
                return functionstate;
            }

            public void setFunctionstate(int functionstate) {
                this.functionstate = functionstate;
            }

            public int getCountnumber() {
                return countnumber;
            }

            public void setCountnumber(int countnumber) {
                this.countnumber = countnumber;
            }

            public int getIsexistenceorders() {
                return isexistenceorders;
            }

            public void setIsexistenceorders(int isexistenceorders) {
                this.isexistenceorders = isexistenceorders;
            }

            public int getOrdertakingstate() {
                return ordertakingstate;
            }

            public void setOrdertakingstate(int ordertakingstate) {
                this.ordertakingstate = ordertakingstate;
            }

            public String getRegionleagueid() {
                return regionleagueid;
            }

            public void setRegionleagueid(String regionleagueid) {
                this.regionleagueid = regionleagueid;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getIsreturn() {
                return isreturn;
            }

            public void setIsreturn(String isreturn) {
                this.isreturn = isreturn;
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

            public String getCharttype() {
                return charttype;
            }

            public void setCharttype(String charttype) {
                this.charttype = charttype;
            }

            public String getCarandorderid() {
                return carandorderid;
            }

            public void setCarandorderid(String carandorderid) {
                this.carandorderid = carandorderid;
            }
        }
    }
}
