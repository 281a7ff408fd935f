/*
 * Gson model of a paged order list: data holds the red-point flag and a page, and the page holds
 * its page number and the order rows. Screens get the DataBean through retrieveDataBean with the
 * key "detail_bean", and use isDataEmpty to tell a page without rows from one with rows.
 */
package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of order/listOrders/{status} and order/myOrder: one page of the driver's orders, plus
 * whether the orders tab shows its red point.
 */
public class OrderListData extends CommData {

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
        // A missing level or a page with no rows counts as empty, so a response that carries
        // showRedPoint with an empty page is still empty.
        return data == null || data.page == null || data.page.list == null || data.page.list.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private boolean showRedPoint;
        private PageBean page;

        public boolean isShowRedPoint() {
            return showRedPoint;
        }

        public PageBean getPage() {
            return page;
        }

        public static class PageBean {

            private int currentPage;
            private List<ListBean> list;

            public int getCurrentPage() {
                return currentPage;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One order row (OrderListAdapter).
             */
            public static class ListBean {

                /**
                 * Kept as long, since the JSON value is read as a 64-bit number.
                 */
                private long orderId;
                /**
                 * 1 waiting for the loading list, 3 in transit, 4 waiting for the unloading list,
                 * 5 finished, 6 cancelled.
                 */
                private int status;
                /**
                 * Display text sent alongside the numeric status code.
                 */
                private String statusText;
                private String startName;
                private String arriveName;
                /**
                 * Departure time, epoch millis.
                 */
                private long startDate;
                /**
                 * Gson leaves this null when the key is absent, so callers cannot assume a list.
                 */
                private List<String> cargoCtgryName;
                /**
                 * Tons.
                 */
                private double weight;
                /**
                 * Metres; may be absent.
                 */
                private Double vehicleLen;
                private String vehicleType;

                public long getOrderId() {
                    return orderId;
                }

                public int getStatus() {
                    return status;
                }

                public String getStatusText() {
                    return statusText;
                }

                public String getStartName() {
                    return startName;
                }

                public String getArriveName() {
                    return arriveName;
                }

                /**
                 * Primitive, so a missing date reads as 0.
                 */
                public long getStartDate() {
                    return startDate;
                }

                public List<String> getCargoCtgryName() {
                    return cargoCtgryName;
                }

                /**
                 * Primitive, so a missing weight reads as 0.
                 */
                public double getWeight() {
                    return weight;
                }

                /**
                 * Boxed, so a missing length stays null rather than 0; callers must check before
                 * unboxing.
                 */
                public Double getVehicleLen() {
                    return vehicleLen;
                }

                public String getVehicleType() {
                    return vehicleType;
                }
            }
        }
    }
}
