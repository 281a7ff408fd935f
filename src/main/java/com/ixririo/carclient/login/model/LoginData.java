package com.ixririo.carclient.login.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.HashMap;
import java.util.Map;

/**
 * Response of user/login and user/register: data holds the new session and the driver type.
 */
public class LoginData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The session as the flat map UserPrefsUtils.saveUserData stores in the user's preference file:
     * userId, mobile, accessToken, refreshToken, driverType and userName. Keys whose value is
     * missing are left out; a null data gives an empty map.
     */
    @Override
    public Map<String, String> convertToMap() {
        Map<String, String> map = new HashMap<>();
        if (data != null) {
            putIfPresent(map, "userId", data.getUserId());
            putIfPresent(map, "mobile", data.getMobile());
            putIfPresent(map, "accessToken", data.getAccessToken());
            putIfPresent(map, "refreshToken", data.getRefreshToken());
            putIfPresent(map, "userName", data.getUserName());
            map.put("driverType", String.valueOf(data.getDriverType()));
        }
        return map;
    }

    private static void putIfPresent(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    @Override
    public String retrieveData(String key) {
        return convertToMap().get(key);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        /**
         * Kept as text: it names the preference file and is sent back in the userId header. Gson
         * also accepts a JSON number here.
         */
        private String userId;
        private String mobile;
        private String accessToken;
        private String refreshToken;
        /**
         * 1 personal driver, 2 company driver, 0 not chosen yet.
         */
        private int driverType;
        /**
         * The driver's name; AddCardActivity shows it as the card holder.
         */
        private String userName;

        public String getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public int getDriverType() {
            return driverType;
        }

        public String getUserName() {
            return userName;
        }
    }
}
