/*
 * Holds an Alipay order payload with two string fields and converts it to and from JSON with Gson;
 * retrieveData lets callers read either field by its key name.
 */
package com.ixririo.carclient.pay.model;

import com.google.gson.Gson;

public class AliPayData {
    private String orderInfo;
    private String outTradeNo;

    /**
     * Returns the field whose name matches the key exactly and case-sensitively; any other key,
     * including null, yields null.
     */
    public String retrieveData(String key) {
        String value = null;
        if ("outTradeNo".equals(key)) {
            value = getOutTradeNo();
        } else if ("orderInfo".equals(key)) {
            value = getOrderInfo();
        }

        return value;
    }

    public static AliPayData objectFromData(String str) {

        return new Gson().fromJson(str, AliPayData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
