package com.ixririo.carclient.profile.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of vehicle/vehicleType: the vehicle types a driver can pick.
 */
public class CarTypesBean extends CommData {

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

        /**
         * The vehicleType code sent back when saving the vehicle.
         */
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
