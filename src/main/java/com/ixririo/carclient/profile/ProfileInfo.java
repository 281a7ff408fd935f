/*
 * Models a profile response whose data holds a user base record and a coupon link, nested as
 * DataBean and UserBaseBean. Each of these can be read from and written to JSON with Gson. It
 * extends CommData and overrides retrieveData to give callers string access, by key, to four of
 * those values without walking the nesting themselves.
 */
package com.ixririo.carclient.profile;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

public class ProfileInfo extends CommData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Keys realName, headImg and companyName are read from userBase and need it to be present,
     * otherwise null is returned; couponUrl is read from data even when userBase is null.
     */
    @Override
    public String retrieveData(String key) {
        String value = null;
        // The OR lets couponUrl through when userBase is missing; for example, with userBase null
        // the key couponUrl returns the link, while the key realName skips every branch and
        // returns null.
        if (data.userBase != null || "couponUrl".equals(key)) {
            if (key.equals("realName")) {
                value = data.userBase.getRealName();
            } else if (key.equals("headImg")) {
                value = data.userBase.getHeadImg();
            } else if (key.equals("couponUrl")) {
                value = getData().getCouponUrl();
            } else if ("companyName".equals(key)) {
                value = data.userBase.getCompanyName();
            }
        }
        return value;
    }

    public static ProfileInfo objectFromData(String str) {

        // Gson maps the JSON data object into DataBean and its userBase into UserBaseBean by field
        // name, so the nesting must match.
        return new Gson().fromJson(str, ProfileInfo.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Holds the payload under the response's data field; userBase may be absent in the JSON, which
     * leaves it null.
     */
    public static class DataBean {
        private UserBaseBean userBase;
        private String couponUrl;

        public UserBaseBean getUserBase() {
            return userBase;
        }

        public void setUserBase(UserBaseBean userBase) {
            this.userBase = userBase;
        }

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        /**
         * User record fields are mapped by name from JSON; int fields default to 0 when the JSON
         * omits them.
         */
        public static class UserBaseBean {
            private int userId;
            private String mobile;
            private String idCard;
            private String realName;
            private String headImg;
            private String companyName;
            private int regFrom;
            private int deviceOs;
            private int status;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public int getRegFrom() {
                return regFrom;
            }

            public void setRegFrom(int regFrom) {
                this.regFrom = regFrom;
            }

            public int getDeviceOs() {
                return deviceOs;
            }

            public void setDeviceOs(int deviceOs) {
                this.deviceOs = deviceOs;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public static UserBaseBean objectFromData(String str) {

                return new Gson().fromJson(str, UserBaseBean.class);
            }

            /**
             * Gson skips null string fields, so an unset realName does not appear in the output.
             */
            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }
    }
}
