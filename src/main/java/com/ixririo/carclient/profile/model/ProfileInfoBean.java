/*
 * Holds a profile response: the common fields inherited from CommData plus a nested DataBean with
 * the driver's profile details. These cover the photo, name, plate, authentication state, balance,
 * VIP flag, red-pack marker and the links to open. Both classes are plain holders with getters and
 * setters and no logic.
 */
package com.ixririo.carclient.profile.model;

import com.ixririo.carclient.comm.http.CommData;

public class ProfileInfoBean extends CommData {
    /**
     * Null until set, so callers must check it before reading any profile field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Numbers that are never set read as 0, booleans as false and strings as null.
     */
    public static class DataBean {
        private String headImg;
        private String realName;
        private String plateNo;
        private int authStatus;
        private int authStep;
        private boolean showAuthBtn;
        /**
         * The balance is stored as text and is not parsed into a number here.
         */
        private String balance;
        /**
         * The field is named isVip but its accessors are isVip and setVip. Bean-style tools
         * therefore see a property named vip, while field-based tools see isVip.
         */
        private boolean isVip;
        private boolean showRedPackPoint;
        private String redPackUrl;
        /**
         * vipUrl and noVipUrl are two separate links. This class stores both and does not choose
         * between them by isVip.
         */
        private String vipUrl;
        private String noVipUrl;

        public String getVipUrl() {
            return vipUrl;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }

        public String getNoVipUrl() {
            return noVipUrl;
        }

        public void setNoVipUrl(String noVipUrl) {
            this.noVipUrl = noVipUrl;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public boolean isShowRedPackPoint() {
            return showRedPackPoint;
        }

        public void setShowRedPackPoint(boolean showRedPackPoint) {
            this.showRedPackPoint = showRedPackPoint;
        }

        public String getRedPackUrl() {
            return redPackUrl;
        }

        public void setRedPackUrl(String redPackUrl) {
            this.redPackUrl = redPackUrl;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public boolean isShowAuthBtn() {
            return showAuthBtn;
        }

        public void setShowAuthBtn(boolean showAuthBtn) {
            this.showAuthBtn = showAuthBtn;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getAuthStep() {
            return authStep;
        }

        public void setAuthStep(int authStep) {
            this.authStep = authStep;
        }
    }
}
