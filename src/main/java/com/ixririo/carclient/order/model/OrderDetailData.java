/*
 * Gson maps the order detail JSON into nested beans: DataBean groups the order itself, the flags
 * for what the screen may show, and the goods owner, each as its own type. Readers get the
 * DataBean through retrieveDataBean under "detail_bean". isDataEmpty only checks that the outer
 * payload is present, so each of its parts may still be null.
 */
package com.ixririo.carclient.order.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of order/myOrderDetail/{id}: the order, what the detail screen may show, and the goods
 * owner.
 */
public class OrderDetailData extends CommData {

    /**
     * Filled by Gson from the "data" key; null when the response carried none.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public Object retrieveDataBean(String key) {
        // Only "detail_bean" returns the payload; any other key, and a missing payload, give null.
        return "detail_bean".equals(key) ? data : null;
    }

    @Override
    public boolean isDataEmpty() {
        // Only the outer object is checked. A payload whose orderInfo, controlInfo or ownerInfo is
        // null still counts as non-empty, so readers must check each part themselves.
        return data == null;
    }

    @Override
    public String toString() {
        // Builds the JSON with a new Gson on every call; null fields such as a missing data are
        // left out, since Gson skips nulls by default.
        return new Gson().toJson(this);
    }

    /**
     * Gson fills each part from its own key and leaves a missing one null, so each part can be
     * missing independently of the others.
     */
    public static class DataBean {

        private OrderInfoBean orderInfo;
        /**
         * Hint shown under the status header.
         */
        private String statusText;
        private ControlInfoBean controlInfo;
        private OwnerInfoBean ownerInfo;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public String getStatusText() {
            return statusText;
        }

        public ControlInfoBean getControlInfo() {
            return controlInfo;
        }

        public OwnerInfoBean getOwnerInfo() {
            return ownerInfo;
        }

        /**
         * Which parts of the detail screen are enabled.
         */
        public static class ControlInfoBean {

            /**
             * Each flag reads false when its key is absent, since Gson leaves an unset primitive
             * boolean at its default.
             */
            private boolean showLoadList;
            private boolean showPolicy;
            private boolean showUnloadList;
            /**
             * Whether the owner's contact section is filled.
             */
            private boolean showDriverFiled;

            public boolean getShowLoadList() {
                return showLoadList;
            }

            public boolean getShowPolicy() {
                return showPolicy;
            }

            public boolean getShowUnloadList() {
                return showUnloadList;
            }

            public boolean getShowDriverFiled() {
                return showDriverFiled;
            }
        }

        public static class OrderInfoBean {

            /**
             * This is a primitive long, so an absent id reads as 0 rather than null.
             */
            private long orderId;
            /**
             * 1 waiting for the loading list, 3 in transit, 4 waiting for the unloading list,
             * 5 finished, 6 cancelled.
             */
            private int status;
            private String startName;
            private String arriveName;
            private String startStrgName;
            private String startAddress;
            private String startContact;
            private String startConMobile;
            private String arriveStrgName;
            private String arriveAddress;
            private String arriveContact;
            private String arriveConMobile;
            private String ownerMsg;
            /**
             * Epoch millis.
             */
            private long startDate;
            private long arriveDate;
            /**
             * Null when the key is missing; Gson does not substitute an empty list.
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
            /**
             * Display name, e.g. the refrigerated or insulated truck name.
             */
            private String vehicleType;
            /**
             * Freight the driver gets, yuan.
             */
            private double carrierAmount;

            public long getOrderId() {
                return orderId;
            }

            /**
             * Returns 0 when the response omits status, a value outside the codes listed above.
             */
            public int getStatus() {
                return status;
            }

            public String getStartName() {
                return startName;
            }

            public String getArriveName() {
                return arriveName;
            }

            public String getStartStrgName() {
                return startStrgName;
            }

            public String getStartAddress() {
                return startAddress;
            }

            public String getStartContact() {
                return startContact;
            }

            public String getStartConMobile() {
                return startConMobile;
            }

            public String getArriveStrgName() {
                return arriveStrgName;
            }

            public String getArriveAddress() {
                return arriveAddress;
            }

            public String getArriveContact() {
                return arriveContact;
            }

            public String getArriveConMobile() {
                return arriveConMobile;
            }

            public String getOwnerMsg() {
                return ownerMsg;
            }

            /**
             * Returns 0 when the key is absent, as Gson leaves the primitive at its default.
             */
            public long getStartDate() {
                return startDate;
            }

            public long getArriveDate() {
                return arriveDate;
            }

            public List<String> getCargoCtgryName() {
                return cargoCtgryName;
            }

            public double getWeight() {
                return weight;
            }

            /**
             * Returns the boxed value, so an absent length gives null rather than 0 and must be
             * checked before unboxing.
             */
            public Double getVehicleLen() {
                return vehicleLen;
            }

            public String getVehicleType() {
                return vehicleType;
            }

            public double getCarrierAmount() {
                return carrierAmount;
            }
        }

        public static class OwnerInfoBean {

            /**
             * Each owner field is null when its key is missing from the response.
             */
            private String headImg;
            private String realName;
            private String companyName;
            private String mobile;

            public String getHeadImg() {
                return headImg;
            }

            public String getRealName() {
                return realName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
