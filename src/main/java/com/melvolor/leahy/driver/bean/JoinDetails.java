/*
 * Carries one application record under result, holding identity and licence numbers, audit status
 * and failure reason, vehicle details, region and ids, and a list of attached file entries. The
 * outer class and both nested types implement Serializable, so the whole object graph can go
 * through Java serialization. Accessors store and return values unchanged.
 */
package com.melvolor.leahy.driver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing members changes it, and older serialized copies then fail with InvalidClassException.
 * If JsonResult is not itself Serializable, its fields are not written and its no-arg constructor
 * runs when an object is read back.
 */
public class JoinDetails extends JsonResult implements Serializable {


    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Must stay Serializable because the outer class holds it in a field; a non-serializable value
     * reachable from a serialized object makes writeObject throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        private String drivinglicenseno;
        /**
         * auditstatus is an int and reads 0 when never set, so 0 cannot be told from an absent
         * status.
         */
        private int auditstatus;
        private String contactnumber;
        private String idnumber;
        private String drivinglicensetime;
        /**
         * chauffeurid is a string here, as in LoginBean, but an int in IncomeDetailsBean.
         */
        private String chauffeurid;
        private String realname;
        private String subordinateregion;
        private String seat;
        private String platenumber;
        private String regularbusid;
        private String brandid;
        private String fileforeignkey;
        /**
         * failurereason is a plain string with no fallback and stays null unless set.
         */
        private String failurereason;
        private String regionleagueid;
        /**
         * The List interface is not Serializable itself, so the concrete list stored here must be,
         * or serialization of the outer object fails.
         */
        private List<FilelistBean> filelist;

        public String getDrivinglicenseno() {
            return drivinglicenseno;
        }

        public void setDrivinglicenseno(String drivinglicenseno) {
            this.drivinglicenseno = drivinglicenseno;
        }

        public int getAuditstatus() {
            return auditstatus;
        }

        public void setAuditstatus(int auditstatus) {
            this.auditstatus = auditstatus;
        }

        public String getContactnumber() {
            return contactnumber;
        }

        public void setContactnumber(String contactnumber) {
            this.contactnumber = contactnumber;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public String getDrivinglicensetime() {
            return drivinglicensetime;
        }

        public void setDrivinglicensetime(String drivinglicensetime) {
            this.drivinglicensetime = drivinglicensetime;
        }

        public String getChauffeurid() {
            return chauffeurid;
        }

        public void setChauffeurid(String chauffeurid) {
            this.chauffeurid = chauffeurid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getSubordinateregion() {
            return subordinateregion;
        }

        public void setSubordinateregion(String subordinateregion) {
            this.subordinateregion = subordinateregion;
        }

        public String getSeat() {
            return seat;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }

        public String getPlatenumber() {
            return platenumber;
        }

        public void setPlatenumber(String platenumber) {
            this.platenumber = platenumber;
        }

        public String getRegularbusid() {
            return regularbusid;
        }

        public void setRegularbusid(String regularbusid) {
            this.regularbusid = regularbusid;
        }

        public String getBrandid() {
            return brandid;
        }

        public void setBrandid(String brandid) {
            this.brandid = brandid;
        }

        public String getFileforeignkey() {
            return fileforeignkey;
        }

        public void setFileforeignkey(String fileforeignkey) {
            this.fileforeignkey = fileforeignkey;
        }

        public String getFailurereason() {
            return failurereason;
        }

        public void setFailurereason(String failurereason) {
            this.failurereason = failurereason;
        }

        public List<FilelistBean> getFilelist() {
            return filelist;
        }

        public void setFilelist(List<FilelistBean> filelist) {
            this.filelist = filelist;
        }

        public String getRegionleagueid() {
            return regionleagueid;
        }

        public void setRegionleagueid(String regionleagueid) {
            this.regionleagueid = regionleagueid;
        }

        /**
         * Each entry describes one attached file by an int type code, a path string and an int
         * isback flag; both ints read 0 when never set.
         */
        public static class FilelistBean implements Serializable {
            private int filetype;
            private String filepath;
            private int isback;

            public int getFiletype() {
                return filetype;
            }

            public void setFiletype(int filetype) {
                this.filetype = filetype;
            }

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }

            public int getIsback() {
                return isback;
            }

            public void setIsback(int isback) {
                this.isback = isback;
            }
        }
    }
}
