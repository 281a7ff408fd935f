/*
 * Holds one data object with a customer phone number, a page link, a flag for showing a red point,
 * and start and end times for service and for goods delivery. Everything is stored as received:
 * the times stay strings, and nothing here parses or compares them.
 */
package com.ixririo.carclient.homepage.model;

import com.ixririo.carclient.comm.http.CommData;

public class HomeInfoData extends CommData {


    /**
     * data : {"customerTel":"string","homeLinkHtmlUrl":"string","showRedPoint":true,"startServerTime":"string","endServerTime":"string","startDeliverGoodsTime":"string","endDeliverGoodsTime":"string"}
     */

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields default to null, or false for showRedPoint, until set.
     */
    public static class DataBean {
        /**
         * customerTel : string
         * homeLinkHtmlUrl : string
         * showRedPoint : true
         * startServerTime : string
         * endServerTime : string
         * startDeliverGoodsTime : string
         * endDeliverGoodsTime : string
         */

        private String customerTel;
        private String homeLinkHtmlUrl;
        /**
         * The only non-string field; false when never set.
         */
        private boolean showRedPoint;
        /**
         * The four time fields are plain strings, so their format is whatever the payload carried.
         */
        private String startServerTime;
        private String endServerTime;
        private String startDeliverGoodsTime;
        private String endDeliverGoodsTime;

        public String getCustomerTel() {
            // Returned as stored, with no formatting.
            return customerTel;
        }

        public void setCustomerTel(String customerTel) {
            this.customerTel = customerTel;
        }

        public String getHomeLinkHtmlUrl() {
            // Returns the link text unchanged, with no check that it is a usable address.
            return homeLinkHtmlUrl;
        }

        public void setHomeLinkHtmlUrl(String homeLinkHtmlUrl) {
            this.homeLinkHtmlUrl = homeLinkHtmlUrl;
        }

        public boolean isShowRedPoint() {
            return showRedPoint;
        }

        public void setShowRedPoint(boolean showRedPoint) {
            this.showRedPoint = showRedPoint;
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

        public String getStartDeliverGoodsTime() {
            return startDeliverGoodsTime;
        }

        public void setStartDeliverGoodsTime(String startDeliverGoodsTime) {
            this.startDeliverGoodsTime = startDeliverGoodsTime;
        }

        public String getEndDeliverGoodsTime() {
            return endDeliverGoodsTime;
        }

        public void setEndDeliverGoodsTime(String endDeliverGoodsTime) {
            this.endDeliverGoodsTime = endDeliverGoodsTime;
        }
    }
}
