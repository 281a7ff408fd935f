/*
 * Carries the hot banks as Gson-filled rows of bank id, full name and short name. isDataEmpty is
 * true for a null list or one with no rows, and both the response and each row print themselves as
 * JSON through toString.
 */
package com.ixririo.carclient.profile.money.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of bank/hotList: the banks shown as tags above the bank search list.
 */
public class HotBankData extends CommData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null || data.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private int bankId;
        private String bankName;
        /**
         * Tag text.
         */
        private String shortName;

        public int getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getShortName() {
            return shortName;
        }

        @Override
        public String toString() {
            // Each call builds a new Gson, and the output holds only this row's fields, so logging
            // one row does not print the whole list.
            return new Gson().toJson(this);
        }
    }
}
