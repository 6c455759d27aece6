package com.melvolor.leahy.driver.bean;

import java.util.List;

public class WithdrawalsDetailsBean extends JsonResultArray<WithdrawalsDetailsBean.ResultBean> {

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

        private String createtime;
        private String money;
        private List<ListBean> list;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String createtime;
            private int extractstate;
            private String extractmoney;
            private String walletmoney;

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getExtractstate() {
                return extractstate;
            }

            public void setExtractstate(int extractstate) {
                this.extractstate = extractstate;
            }

            public String getExtractmoney() {
                return extractmoney;
            }

            public void setExtractmoney(String extractmoney) {
                this.extractmoney = extractmoney;
            }

            public String getWalletmoney() {
                return walletmoney;
            }

            public void setWalletmoney(String walletmoney) {
                this.walletmoney = walletmoney;
            }
        }
    }
}
