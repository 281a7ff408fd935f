/*
 * Gson-parsed response model for an account balance: the CommData base fields plus a DataBean with
 * two amounts held as strings and two integer counters. objectFromData builds it from a JSON
 * string, toString writes it back, and convertToMap flattens only the DataBean into a string map.
 */
package com.ixririo.carclient.profile.money.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixririo.carclient.comm.http.CommData;

import java.util.HashMap;
import java.util.Map;

public class BalanceData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public Map<String, String> convertToMap() {
        // Round-trips the bean through JSON to get a flat map. Gson reads the int fields back as
        // strings, so bankCardNum 2 becomes "2", and it leaves out null fields. When data is null,
        // toJson gives "null" and the method returns null.
        String s = new Gson().toJson(data);
        Map<String, String> map = new Gson().fromJson(s, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return map;
    }

    public static BalanceData objectFromData(String str) {

        return new Gson().fromJson(str, BalanceData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private String amount;
        private String withdrawAmount;
        private int bankCardNum;
        private int withdrawing;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getWithdrawAmount() {
            return withdrawAmount;
        }

        public void setWithdrawAmount(String withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }

        public int getBankCardNum() {
            return bankCardNum;
        }

        public void setBankCardNum(int bankCardNum) {
            this.bankCardNum = bankCardNum;
        }

        public int getWithdrawing() {
            return withdrawing;
        }

        public void setWithdrawing(int withdrawing) {
            this.withdrawing = withdrawing;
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
