/*
 * Carries the car home screen's response payload: the shared fields come from CommData and the
 * screen's values sit in the nested DataBean. DataBean holds flags, counts, server time strings, a
 * contact number and a list of image and link pairs, each with a plain getter and setter and no
 * checks or conversions.
 */
package com.ixririo.carclient.home.model;

import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

public class HomeCarDataBean extends CommData {
    /**
     * Null until setData is called, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Unset primitive fields keep Java defaults, false for this flag and 0 for the int fields
         * below, so a missing value reads the same as zero.
         */
        private boolean showRedPoint;

        /**
         * Kept as raw strings; nothing here parses or checks these times, so an empty or malformed
         * value passes through unchanged.
         */
        private String endServerTime;

        private int driverStatus;

        public int getAuthStep() {
            return authStep;
        }

        public void setAuthStep(int authStep) {
            this.authStep = authStep;
        }

        private int authStep;

        private String startServerTime;
        private int countOrdersDLS;
        private int countOrdersDXH;

        public String getCustomerTel() {
            return customerTel;
        }

        public void setCustomerTel(String customerTel) {
            this.customerTel = customerTel;
        }

        private String customerTel;

        public int getCountOrdersDLS() {
            return countOrdersDLS;
        }

        public void setCountOrdersDLS(int countOrdersDLS) {
            this.countOrdersDLS = countOrdersDLS;
        }

        public int getCountOrdersDXH() {
            return countOrdersDXH;
        }

        public void setCountOrdersDXH(int countOrdersDXH) {
            this.countOrdersDXH = countOrdersDXH;
        }

        private int identityStatus;

        public int getIdentityStatus() {
            return identityStatus;
        }

        public void setIdentityStatus(int identityStatus) {
            this.identityStatus = identityStatus;
        }

        public String getStartServerTime() {
            return startServerTime;
        }

        public void setStartServerTime(String startServerTime) {
            this.startServerTime = startServerTime;
        }

        public String getEndServerTime() {
            return endServerTime;
        }

        public void setEndServerTime(String endServerTime) {
            this.endServerTime = endServerTime;
        }

        /**
         * Stays null when never set; the getter returns this same list object, so a caller
         * changing it changes this bean's list.
         */
        private List<DriverHomeImgListBean> driverHomeImgList;

        public int getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(int driverStatus) {
            this.driverStatus = driverStatus;
        }

        public List<DriverHomeImgListBean> getDriverHomeImgList() {
            return driverHomeImgList;
        }

        public void setDriverHomeImgList(List<DriverHomeImgListBean> driverHomeImgList) {
            this.driverHomeImgList = driverHomeImgList;
        }

        public boolean isShowRedPoint() {
            return showRedPoint;
        }

        public void setShowRedPoint(boolean showRedPoint) {
            this.showRedPoint = showRedPoint;
        }

        /**
         * One image with its link URL, both stored as plain strings with no validation.
         */
        public static class DriverHomeImgListBean {
            private String imgUrl;
            private String linkUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }


    }
}
