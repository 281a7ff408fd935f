package com.ixririo.carclient.pay.model;

import com.google.gson.Gson;

/**
 * Payload of pay/weixin/orderParams: the signed parameters of a WeChat PayReq, plus the payment id
 * used later to ask for the result.
 */
public class WechatPayData {

    private String orderPayId;
    private String appId;
    private String partnerId;
    private String prePayId;
    private String nonceStr;
    private String timestamp;
    /**
     * The PayReq packageValue (JSON key "packAge").
     */
    private String packAge;
    private String sign;

    public String getOrderPayId() {
        return orderPayId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackAge() {
        return packAge;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
