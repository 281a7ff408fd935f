/*
 * Gson-parsed response model for withdrawal details: the CommData base fields plus a DataBean
 * holding the last card's id and name and four integer amounts. objectFromData is the entry point
 * from a JSON string, and toString serializes the object back to JSON.
 */
package com.ixririo.carclient.profile.money.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

public class WithDrawData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static WithDrawData objectFromData(String str) {

        return new Gson().fromJson(str, WithDrawData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        /**
         * lastCardId is a long, matching the long cardId that AccountPresenter.applyWithdraw
         * sends.
         */
        private long lastCardId;
        private String lastCardName;
        /**
         * The amounts are ints, so Gson rejects a JSON value with a fractional part such as 12.5,
         * or one past Integer.MAX_VALUE, with a JsonSyntaxException; an absent field stays 0.
         */
        private int totalAmount;
        private int useAmount;
        private int minAmount;
        private int preAmount;

        public long getLastCardId() {
            return lastCardId;
        }

        public void setLastCardId(long lastCardId) {
            this.lastCardId = lastCardId;
        }

        public String getLastCardName() {
            return lastCardName;
        }

        public void setLastCardName(String lastCardName) {
            this.lastCardName = lastCardName;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(int useAmount) {
            this.useAmount = useAmount;
        }

        public int getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(int minAmount) {
            this.minAmount = minAmount;
        }

        public int getPreAmount() {
            return preAmount;
        }

        public void setPreAmount(int preAmount) {
            this.preAmount = preAmount;
        }

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
