package com.ixririo.carclient.order.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of order/trackList/{id}: the tracking steps of an order, in order, and how many of them
 * are reached.
 */
public class OrderTrackData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * "detail_bean" gives the DataBean (null when absent); other keys give null.
     */
    @Override
    public Object retrieveDataBean(String key) {
        return "detail_bean".equals(key) ? data : null;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null || data.orderTrack == null || data.orderTrack.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private List<OrderTrackBean> orderTrack;
        /**
         * Number of steps reached: rows 0..step-1 of orderTrack are done, the last of them is the
         * current one.
         */
        private int step;

        public List<OrderTrackBean> getOrderTrack() {
            return orderTrack;
        }

        public int getStep() {
            return step;
        }

        /**
         * One tracking step (OrderTrackAdapter row).
         */
        public static class OrderTrackBean {

            private String title;
            private String content;
            /**
             * Epoch millis; 0 while the step is not reached.
             */
            private long createTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
