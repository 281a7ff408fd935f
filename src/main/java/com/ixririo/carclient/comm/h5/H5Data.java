/*
 * Gson-mapped server reply to an H5 URL request: CommData's code and message plus a nested object
 * that holds h5Url. retrieveData exposes only that URL, and toString serializes back to JSON.
 */
package com.ixririo.carclient.comm.h5;

import android.util.Log;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

//抽取实体类
public class H5Data extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        Log.i("H5Data", "------setData---data: "+data);
        this.data = data;
    }

    @Override
    public String retrieveData(String field) {
        // Any other field name, or a reply with no data object, gives null.
        return "h5Url".equals(field) && data != null ? data.getH5Url() : null;
    }

    /**
     * Fields missing from the JSON stay null; malformed JSON makes Gson throw.
     */
    public static H5Data objectFromData(String str) {

        return new Gson().fromJson(str, H5Data.class);
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }

    /**
     * The inner "data" object of the reply; its only field is h5Url.
     */
    public static class DataBean {

        private String h5Url;

        public String getH5Url() {
            Log.i("H5Data", "------getH5Url---h5Url: "+h5Url);

            return h5Url;
        }

        public void setH5Url(String h5Url) {
            Log.i("H5Data", "------setH5Url---h5Url: "+h5Url);

            this.h5Url = h5Url;
        }

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        @Override
        public String toString(){
            return new Gson().toJson(this);
        }
    }
}
