/*
 * Carries a payment request made of a related id, a pay type and a nested extra block of coupon,
 * amount and mobile. convertToMap flattens it into string parameters and embeds the nested block
 * as its own JSON text. Both classes can round-trip through Gson.
 */
package com.ixririo.carclient.pay.model;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PayReqParameters {
    private Long relatedId;
    private int payType;
    private ExtraBean extra;

    public Long getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(Long relatedId) {
        this.relatedId = relatedId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Builds the parameter map; relatedId is left out when null, while payType is always written
     * because an int defaults to 0.
     */
    public Map<String, String> convertToMap() {
        Map<String, String> map = new HashMap<>();
        if (null != relatedId) {
            map.put("relatedId", relatedId.toString());
        }

        map.put("payType", String.valueOf(payType));

        // The extra object becomes one JSON string value, so couponId 5 and totalAmount "10.00"
        // give {"couponId":5,"totalAmount":"10.00"}; Gson by default omits null fields such as an
        // unset mobile.
        map.put("extra", extra.toString());
        Log.i(getClass().getSimpleName(), "-------convertToMap----" + map);

        return map;
    }

    public static PayReqParameters objectFromData(String str) {

        return new Gson().fromJson(str, PayReqParameters.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class ExtraBean {
        private Long couponId;
        private String totalAmount;
        private String mobile;

        public Long getCouponId() {
            return couponId;
        }

        public void setCouponId(Long couponId) {
            this.couponId = couponId;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public static ExtraBean objectFromData(String str) {

            return new Gson().fromJson(str, ExtraBean.class);
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
