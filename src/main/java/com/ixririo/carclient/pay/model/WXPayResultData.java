/*
 * Holds a payment result: order and pay identifiers, trade and paid amounts as doubles, a trade
 * state string and a boolean outcome. It serialises itself to JSON with Gson.
 */
package com.ixririo.carclient.pay.model;

import com.google.gson.Gson;

public class WXPayResultData {
    private long orderPayId;
    private int orderId;
    private double tradeAmount;
    private double payAmount;
    private String tradeState;
    /**
     * Primitive fields default to 0 or false when the JSON lacks them, so a missing payResult
     * reads as false rather than absent.
     */
    private boolean payResult;

    public long getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(long orderPayId) {
        this.orderPayId = orderPayId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(double tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public boolean isPayResult() {
        return payResult;
    }

    public void setPayResult(boolean payResult) {
        this.payResult = payResult;
    }

    public static AliPayResultData objectFromData(String str) {

        return new Gson().fromJson(str, AliPayResultData.class);
    }

    @Override
    public String toString() {
        // Writes every field, including zero and false defaults, since primitives are never null
        // and Gson skips only nulls.
        return new Gson().toJson(this);
    }
}
