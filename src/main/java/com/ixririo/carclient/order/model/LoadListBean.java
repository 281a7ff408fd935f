/*
 * Models the loading or unloading record for an order, read from JSON with Gson. objectFromData
 * turns a whole response into a LoadListBean whose data field holds a DataBean with the driver's
 * name, a creation timestamp and several lists of image paths. toString turns the object back into
 * JSON.
 */
package com.ixririo.carclient.order.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

public class LoadListBean extends CommData{

    /**
     * Filled by Gson from the "data" key; it stays null when the response has no such key, and
     * LoadListActivity checks for that before reading it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static LoadListBean objectFromData(String str) {

        return new Gson().fromJson(str, LoadListBean.class);
    }


    /**
     * Gson fills these fields by matching JSON keys to the exact field names, so renaming a field,
     * dirverSign included, stops that key from being read.
     */
    public static class DataBean {
        private List<String> dirverSign;
        private String driverName;
        /**
         * A raw numeric timestamp; LoadListActivity turns it into a string and formats it as both
         * a date and a time of day.
         */
        private long createTime;
        private List<String> shipPics;
        private List<String> unloadPics;
        private List<String> markPics;
        private List<String> cargoPics;

        public List<String> getDirverSign() {
            return dirverSign;
        }

        public void setDirverSign(List<String> dirverSign) {
            this.dirverSign = dirverSign;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<String> getShipPics() {
            return shipPics;
        }

        public void setShipPics(List<String> shipPics) {
            this.shipPics = shipPics;
        }

        public List<String> getUnloadPics() {
            return unloadPics;
        }

        public void setUnloadPics(List<String> unloadPics) {
            this.unloadPics = unloadPics;
        }

        public List<String> getMarkPics() {
            return markPics;
        }

        public void setMarkPics(List<String> markPics) {
            this.markPics = markPics;
        }

        public List<String> getCargoPics() {
            return cargoPics;
        }

        public void setCargoPics(List<String> cargoPics) {
            this.cargoPics = cargoPics;
        }

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }


        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this) ;
    }
}
