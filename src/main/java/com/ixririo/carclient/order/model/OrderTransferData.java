package com.ixririo.carclient.order.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of order/transfer: the bank account to pay an order into and the amounts due.
 */
public class OrderTransferData extends CommData {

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

        private long orderId;
        private String bankName;
        private String bankCardNo;
        private String bankUserName;
        /**
         * The remitter name and mobile used last time, prefilled in the form.
         */
        private String latelyContact;
        private String latelyContactMobile;
        /**
         * Yuan: what is left to pay after the coupon, the coupon's value, and the order total.
         */
        private double payAmount;
        private double couponMoney;
        private double tradeAmount;

        public long getOrderId() {
            return orderId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public String getLatelyContact() {
            return latelyContact;
        }

        public String getLatelyContactMobile() {
            return latelyContactMobile;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public double getTradeAmount() {
            return tradeAmount;
        }
    }
}
