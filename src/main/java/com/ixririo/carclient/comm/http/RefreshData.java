package com.ixririo.carclient.comm.http;

import android.text.TextUtils;

import com.ixririo.carclient.comm.utils.UserPrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Response of sys/refreshToken: data holds the new session.
 */
public class RefreshData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The new session for UserPrefsUtils.saveUserMap: userId, accessToken, refreshToken. Keys the
     * response leaves out are not in the map, so saving it keeps the stored values; a missing
     * userId falls back to the current user, since it names the preference file.
     */
    @Override
    public Map<String, String> convertToMap() {
        Map<String, String> map = new HashMap<>();
        if (data != null) {
            putIfPresent(map, "userId", data.getUserId());
            putIfPresent(map, "accessToken", data.getAccessToken());
            putIfPresent(map, "refreshToken", data.getRefreshToken());
        }
        if (!map.containsKey("userId")) {
            map.put("userId", UserPrefsUtils.getCurrentUserPref("userId"));
        }
        return map;
    }

    private static void putIfPresent(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    @Override
    public String retrieveData(String key) {
        return data == null ? null : convertToMap().get(key);
    }

    public static class DataBean {

        private String userId;
        private String accessToken;
        private String refreshToken;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
