/*
 * Plain holder for the buy-VIP service screen: a title, the VIP price kept as a string, and the
 * pay-way options reused from the order module's PayMethodData.
 */
package com.ixririo.carclient.profile.drivervip.model;

import com.ixririo.carclient.order.model.PayMethodData;

import java.util.List;

public class BuyServiceData {

    private String titleText;
    private String vipPrice;
    /**
     * Reuses the order module's nested PayWayses type, so pay options share one model with order
     * payment.
     */
    private List<PayMethodData.PayWayses> payWayses;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public List<PayMethodData.PayWayses> getPayWayses() {
        return payWayses;
    }

    public void setPayWayses(List<PayMethodData.PayWayses> payWayses) {
        this.payWayses = payWayses;
    }
}
