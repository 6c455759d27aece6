/*
 * Holds a two-level list: each ResultBean pairs an insertdate string with a list of ParamsListBean
 * records, each a flat set of nine fields. TripListBean overrides the list accessors of
 * JsonResultArray, with ResultBean as the element type, so the outer list is kept in this class's
 * own field. Every level stores and returns references as given, so both lists can be null or
 * empty, and callers walking them have to check each level.
 */
package com.melvolor.leahy.driver.bean;

import java.util.List;

public class TripListBean extends JsonResultArray<TripListBean.ResultBean> {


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

        private String insertdate;
        /**
         * Null until setParamsList is called. The list given is stored itself, not copied.
         */
        private List<ParamsListBean> paramsList;

        public String getInsertdate() {
            return insertdate;
        }

        public void setInsertdate(String insertdate) {
            this.insertdate = insertdate;
        }

        public List<ParamsListBean> getParamsList() {
            return paramsList;
        }

        public void setParamsList(List<ParamsListBean> paramsList) {
            this.paramsList = paramsList;
        }

        public static class ParamsListBean {

            /**
             * orderstate and ordertype are ints with no range enforced here, so any value passed
             * to their setters is kept.
             */
            private int orderstate;
            private String destination;
            private String isresponsible;
            private String cause;
            private int ordertype;
            /**
             * Same name as the String insertdate on the enclosing ResultBean but typed int here,
             * so the two cannot be compared or assigned without conversion.
             */
            private int insertdate;
            private String ordernumber;
            private String rideplace;
            /**
             * The only long field. Like the ints, it reads 0 when never set.
             */
            private long createtime;

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public String getRideplace() {
                return rideplace;
            }

            public void setRideplace(String rideplace) {
                this.rideplace = rideplace;
            }

            public String getOrdernumber() {
                return ordernumber;
            }

            public void setOrdernumber(String ordernumber) {
                this.ordernumber = ordernumber;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public int getInsertdate() {
                return insertdate;
            }

            public void setInsertdate(int insertdate) {
                this.insertdate = insertdate;
            }

            public int getOrderstate() {
                return orderstate;
            }

            public void setOrderstate(int orderstate) {
                this.orderstate = orderstate;
            }

            public String getIsresponsible() {
                return isresponsible;
            }

            public void setIsresponsible(String isresponsible) {
                this.isresponsible = isresponsible;
            }

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public int getOrdertype() {
                return ordertype;
            }

            public void setOrdertype(int ordertype) {
                this.ordertype = ordertype;
            }
        }
    }
}
