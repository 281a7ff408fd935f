/*
 * Gson-parsed response whose data is a flat JSON array of banks, used as it is rather than
 * grouped. retrieveDataBean hands the list back for the "bank_data" key, the same key BankData
 * answers with a grouped map, and isDataEmpty treats a missing or empty array as empty.
 */
package com.ixririo.carclient.profile.money.model;

import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

public class SearchBankData extends CommData {

    private List<BankBean> data;

    public List<BankBean> getData() {
        return data;
    }

    public void setData(List<BankBean> data) {
        this.data = data;
    }

    @Override
    public Object retrieveDataBean(String fieldName) {
        Object o = null;
        if (fieldName.equals("bank_data")) {
            Log.i("SearchBankData", "----retrieveDataBean--data: " + (data == null ? "null" : data.toString()));
            o = data;
        }
        return o;
    }


    @Override
    public boolean isDataEmpty() {
        Log.i("SearchBankData", "----isDataEmpty--data: " + (data == null ? "null" : data.toString()));
        return data == null || data.size() == 0;
    }

    public static SearchBankData objectFromData(String str) {

        return new Gson().fromJson(str, SearchBankData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Adds no fields, so it parcels and serializes exactly like the BankData bean it extends;
     * objectFromData here parses into this subclass type.
     */
    public static class BankBean extends BankData.DataBean.BankBean {

        protected BankBean(Parcel in) {
            super(in);
        }

        public static BankBean objectFromData(String str) {

            return new Gson().fromJson(str, BankBean.class);
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

}
