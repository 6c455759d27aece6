/*
 * Holds a list of message records, each a flat set of nine fields with plain getters and setters.
 * MsgBean overrides the list accessors it inherits from JsonResultArray, with ResultBean as the
 * element type, so code holding a JsonResultArray<MsgBean.ResultBean> reads and writes this
 * class's own private list.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class MsgBean extends JsonResultArray<MsgBean.ResultBean> {

    /**
     * Null until setResult runs. The setter keeps the caller's list itself, so later changes to
     * that list show up here.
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
        private String msgid;
        private int msgtype;
        private String msgtatile;
        private String msgcontent;
        /**
         * msgcreationtime is kept as a String while msgsendouttime is a long, so the two cannot be
         * compared without converting one of them.
         */
        private String msgcreationtime;
        private long msgsendouttime;
        private String userid;
        /**
         * An int that reads 0 when never set, like msgtype. Nothing here limits it to particular
         * values.
         */
        private int isread;
        private String activitylink;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public int getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(int msgtype) {
            this.msgtype = msgtype;
        }

        public String getMsgtatile() {
            return msgtatile;
        }

        public void setMsgtatile(String msgtatile) {
            this.msgtatile = msgtatile;
        }

        public String getMsgcontent() {
            return msgcontent;
        }

        public void setMsgcontent(String msgcontent) {
            this.msgcontent = msgcontent;
        }

        public String getMsgcreationtime() {
            return msgcreationtime;
        }

        public void setMsgcreationtime(String msgcreationtime) {
            this.msgcreationtime = msgcreationtime;
        }

        public long getMsgsendouttime() {
            return msgsendouttime;
        }

        public void setMsgsendouttime(long msgsendouttime) {
            this.msgsendouttime = msgsendouttime;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getActivitylink() {
            return activitylink;
        }

        public void setActivitylink(String activitylink) {
            this.activitylink = activitylink;
        }
    }
}
