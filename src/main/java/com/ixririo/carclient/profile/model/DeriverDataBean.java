/*
 * Holds the driver's certification response: one data object with a head image, a real name, an ID
 * card number and an audit status. Gson fills the fields, and the getters only read them.
 */
package com.ixririo.carclient.profile.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of userDriver/driverInfo: the driver's own certification data.
 */
public class DeriverDataBean extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        // Only a null data object counts as empty; an object with null strings and auditStatus 0
        // does not.
        return data == null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private String headImg;
        private String realName;
        private String idCard;
        /**
         * 0 under review, otherwise passed.
         */
        private int auditStatus;

        public String getHeadImg() {
            return headImg;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCard() {
            return idCard;
        }

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}
