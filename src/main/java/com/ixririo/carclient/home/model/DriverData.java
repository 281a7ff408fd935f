/*
 * Gson model of the driver-info response: the CommData envelope holds one DataBean with the
 * driver's name, plate number, avatar image and carrier names, read through plain getters.
 */
package com.ixririo.carclient.home.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of order/getDriverInfo/{id}: the driver card shown by DriverActivity.
 */
public class DriverData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        // Only a missing data object counts as empty; any of its fields may still be null.
        return data == null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private String realName;
        private String plateNo;
        private String headImg;
        /**
         * Names of the carriers (companies) the driver works for.
         */
        private List<String> carrierNames;

        public String getRealName() {
            return realName;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getHeadImg() {
            return headImg;
        }

        public List<String> getCarrierNames() {
            return carrierNames;
        }
    }
}
