package com.melvolor.leahy.driver.bean;

import android.text.TextUtils;

public class UserInfoBean extends JsonResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String chauffeurid;
        private String chauffeurname;
        private String chauffeurimages;
        private String chauffeuridnmuber;
        private String iphone;
        private String walletmoney;
        private String drivinglicensetime;
        private String thefirsttimereceive;
        private int workingcondition;
        private String regularbusid;
        private String isfrozen;
        private String setupmode;
        private String licenseplate;
        private boolean join = true;
        private String brandid;
        private int functionstate;
        private int countnumber;
        private int isexistenceorders;
        private int ordertakingstate;
        private String regionleagueid;
        private String location;
        private String isreturn;
        private String routeoriginid;
        private String outpostionid;
        private String charttype;
        private String carandorderid;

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
            if (TextUtils.isEmpty(setupmode)){
                setupmode = "";
            }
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

        public boolean isJoin() {
            return join;
        }

        public void setJoin(boolean join) {
            this.join = join;
        }
    }
}
