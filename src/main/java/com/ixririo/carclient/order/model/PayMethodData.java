/*
 * Holds a payment summary read from JSON with Gson: total and coupon amounts, a coupon id, a
 * count, a web page URL and a list of payment ways, each with a code, a label and a rate. Two
 * lookups map string keys onto these fields. retrieveData returns text and retrieveData1 returns
 * the raw value, so a caller can choose a field by key instead of calling its getter.
 */
package com.ixririo.carclient.order.model;

import com.google.gson.Gson;

import java.util.List;

public class PayMethodData {

    /**
     * h5Url : string
     * totalAmount : 0
     * couponAmount : 0
     * couponId : 0
     * count : 0
     * payWayses : [{"code":0,"value":"string","rate":0}]
     */

    private String h5Url;
    private double totalAmount;
    private double couponAmount;
    private long couponId;
    private int count;
    private List<PayWayses> payWayses;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PayWayses> getPayWayses() {
        return payWayses;
    }

    public void setPayWayses(List<PayWayses> PayWayses) {
        this.payWayses = PayWayses;
    }

    /**
     * One payment option; Gson fills code, value and rate from each element of the payWayses JSON
     * array.
     */
    public static class PayWayses {
        /**
         * code : 0
         * value : string
         * rate : 0
         */

        private int code;
        private String value;
        private double rate;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }

    /**
     * Returns the field for a key as text, or null for "pay_method" and for any key it does not
     * know. The key "ownerAmount" reads totalAmount. Doubles print with a decimal point, so a
     * total of 12 gives "12.0", while a count of 3 gives "3".
     */
    public String retrieveData(String key){
        String value = null;
        if("pay_method".equals(key)){
            // the pay method list is not a string; it is returned by retrieveData1
        }else if("ownerAmount".equals(key)){
            value = String.valueOf(getTotalAmount());
        }else if("couponAmount".equals(key)){
            value = String.valueOf(getCouponAmount());
        }else if("count".equals(key)){
            value = String.valueOf(getCount());
        }else if("h5Url".equals(key)){
            value = getH5Url();
        }
        return value;
    }

    /**
     * Takes the same keys as retrieveData plus "couponId". Values come back boxed (Double,
     * Integer, Long) or as the list itself, so callers must cast to the matching type; unknown
     * keys give null.
     */
    public Object retrieveData1(String key){
        Object value = null;
        if("pay_method".equals(key)){
            value = getPayWayses();
        }else if("ownerAmount".equals(key)){
            value = totalAmount;
        }else if("couponAmount".equals(key)){
            value = couponAmount;
        }else if("count".equals(key)){
            value = count;
        }else if("h5Url".equals(key)){
            value = h5Url;
        }else if("couponId".equals(key)){
            value = couponId;
        }
        return value;
    }

    
    public static PayMethodData objectFromData(String str) {

        return new Gson().fromJson(str, PayMethodData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
