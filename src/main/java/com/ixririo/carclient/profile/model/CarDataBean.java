/*
 * Maps the vehicle response onto a CommData subclass whose single data object holds the vehicle's
 * plate, image, size, temperature, type, cargo categories and audit state. isDataEmpty is true
 * only when data is null, so an object whose fields are all zero still counts as present. DataBean
 * is Serializable with a fixed serialVersionUID so that it can travel in an Intent extra.
 */
package com.ixririo.carclient.profile.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.io.Serializable;
import java.util.List;

/**
 * Response of vehicle/vehicleInfo: the driver's vehicle.
 */
public class CarDataBean extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        // An empty object such as {} in the JSON still yields a non-null DataBean, so this returns
        // false for it.
        return data == null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Serializable: CarDataFragment hands it to UpdateCarActivity as the "bean" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * Pinned so that the serialized form does not depend on a hash the runtime would otherwise
         * compute from the class.
         */
        private static final long serialVersionUID = 1L;

        private long vehicleId;
        private String plateNo;
        private String vehicleImg;
        /**
         * Metres, tons and degrees Celsius.
         */
        private double length;
        private double weight;
        private double minTmprtu;
        /**
         * 1 refrigerated, 2 insulated.
         */
        private int vehicleType;
        /**
         * Parallel lists: the name at index i belongs to the id at index i.
         */
        private List<String> cargoCtgryName;
        /**
         * Read together with cargoCtgryName by index; either list stays null when its key is
         * absent, and nothing here checks that the two lengths match.
         */
        private List<String> cargoCtgryId;
        /**
         * 0 under review, otherwise passed.
         */
        private int auditStatus;

        public long getVehicleId() {
            return vehicleId;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public String getVehicleImg() {
            return vehicleImg;
        }

        public double getLength() {
            return length;
        }

        public double getWeight() {
            return weight;
        }

        public double getMinTmprtu() {
            return minTmprtu;
        }

        public int getVehicleType() {
            return vehicleType;
        }

        public List<String> getCargoCtgryName() {
            return cargoCtgryName;
        }

        public List<String> getCargoCtgryId() {
            return cargoCtgryId;
        }

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}
