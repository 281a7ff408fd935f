package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of order/create: data.orderId is the new order.
 */
public class CreateOrderData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * "orderId" gives the new order id as decimal text; other keys, or no data, give null.
     */
    @Override
    public String retrieveData(String key) {
        if ("orderId".equals(key) && data != null) {
            return String.valueOf(data.getOrderId());
        }
        return null;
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

        public long getOrderId() {
            return orderId;
        }
    }
}
