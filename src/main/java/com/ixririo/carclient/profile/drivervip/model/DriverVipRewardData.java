package com.ixririo.carclient.profile.drivervip.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * Payload (inside comm.model.Data) of the VIP reward lists: one page of reward rows.
 */
public class DriverVipRewardData {

    private int currentPage;
    private List<ListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * One reward row (DriverVipOrderRewardAdapter); which fields are used depends on the list.
     */
    public static class ListBean {

        private long orderId;
        /**
         * Yuan and tons, as display text.
         */
        private String amount;
        private String weight;
        /**
         * Month label of a monthly total, e.g. "2019-05".
         */
        private String createTimeMonth;
        private String ownerName;
        /**
         * Epoch millis.
         */
        private long createTime;
        private long endDate;

        public long getOrderId() {
            return orderId;
        }

        public String getAmount() {
            return amount;
        }

        public String getWeight() {
            return weight;
        }

        public String getCreateTimeMonth() {
            return createTimeMonth;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getEndDate() {
            return endDate;
        }
    }
}
