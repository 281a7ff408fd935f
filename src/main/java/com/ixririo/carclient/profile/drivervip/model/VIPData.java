/*
 * Mutable bean for a user's VIP status. It holds the start and expiry timestamps as longs, the
 * transport and recommendation awards and a weight as doubles, a title, the VIP flag, a head image
 * reference and the user id. It has no logic: each field has one getter and one setter that read
 * or write it directly.
 */
package com.ixririo.carclient.profile.drivervip.model;

public class VIPData {

    private long startDate;
    private long expiredDate;
    private double transportAward;
    private double recommendAward;
    private double weight;
    private String titleText;
    /**
     * The boolean getter is isVip and the setter is setVip, following bean naming for boolean
     * properties, so the field name and the accessor names differ.
     */
    private boolean isVip;
    private String headImg;
    private long userId;

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(long expiredDate) {
        this.expiredDate = expiredDate;
    }

    public double getTransportAward() {
        return transportAward;
    }

    public void setTransportAward(double transportAward) {
        this.transportAward = transportAward;
    }

    public double getRecommendAward() {
        return recommendAward;
    }

    public void setRecommendAward(double recommendAward) {
        this.recommendAward = recommendAward;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Writes the isVip field; the parameter is named vip, so no this qualifier is needed.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
