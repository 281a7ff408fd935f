/*
 * Holds the answer to adding a warehouse: one data object with an id, a name and an address,
 * filled by Gson. isDataEmpty is true only when that object is null.
 */
package com.ixririo.carclient.store.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of storage/myStrg (add warehouse): data is the warehouse just added.
 */
public class AddStoreData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        /**
         * Reads 0 if the JSON omits the id, and isDataEmpty does not detect that case.
         */
        private int id;
        private String name;
        private String address;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
