/*
 * Carries a result list whose entries each pair a DriverBean with a token string. DriverBean holds
 * ids, name, phone, location, wallet amount, owner, region, working state, frozen and setup flags,
 * a count, a plate number and a brand id. Every accessor stores and returns values as given, so
 * callers reach the driver data through getResult, an index, then getDriver.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class LoginBean extends JsonResult {


    /**
     * A list even though the class extends JsonResult rather than JsonResultArray; callers reading
     * the first entry must check for null and for an empty list first, since get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private DriverBean driver;
        /**
         * The token is kept as a plain string beside the driver; nothing in this class stores or
         * refreshes it.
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

        public static class DriverBean {
            /**
             * chauffeurid is a String here but an int in IncomeDetailsBean.ResultBean.
             */
            private String chauffeurid;
            private String chauffeurname;
            /**
             * Field and accessor names keep their spelling as written; renaming an accessor
             * changes the bean property name derived from it.
             */
            private String chauffeuridnmuber;
            private String iphone;
            private String location;
            /**
             * walletmoney is a string, so any arithmetic on the balance needs parsing and fails on
             * null or non-numeric text.
             */
            private String walletmoney;
            private String owner;
            private String regionleagueid;
            /**
             * workingcondition and countnumber are ints that read 0 when never set, so 0 also
             * stands for an absent value.
             */
            private int workingcondition;
            private String regularbusid;
            /**
             * isfrozen and setupmode are strings, not booleans or enums, so checks compare against
             * text values this class does not define.
             */
            private String isfrozen;
            private String setupmode;
            private int countnumber;
            private String licenseplate;
            private String brandid;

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

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getWalletmoney() {
                return walletmoney;
            }

            public void setWalletmoney(String walletmoney) {
                this.walletmoney = walletmoney;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getRegionleagueid() {
                return regionleagueid;
            }

            public void setRegionleagueid(String regionleagueid) {
                this.regionleagueid = regionleagueid;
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

            public int getCountnumber() {
                return countnumber;
            }

            public void setCountnumber(int countnumber) {
                this.countnumber = countnumber;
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
        }
    }
}
