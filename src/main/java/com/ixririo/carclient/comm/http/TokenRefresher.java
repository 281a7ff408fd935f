/*
 * Sends a refresh-token request for the given user and delivers the response to the subscriber
 * passed in, which ApiSubscriber supplies as a RefreshSubscriber.
 */
package com.ixririo.carclient.comm.http;

import android.util.Log;

import com.ixririo.carclient.comm.BasePresenter;

public class TokenRefresher implements BasePresenter {

    private ApiClient apiClient;
    private ApiSubscriber subscriber;

    public TokenRefresher(ApiSubscriber subscriber) {
        apiClient = ApiClient.getInstance();
        this.subscriber = subscriber;
    }

    @Override
    public void onDestroy() {

    }

    public void refreshToken(String userId, String refreshToken) {

        Log.i("MLSubscriber", "------refreshToken--userId: "+userId);
        StringBuilder sb = new StringBuilder();
        sb.append("userId").append("=").append(userId).append("&")
                .append("refreshToken").append("=").append(refreshToken);
        // The body is userId=u&refreshToken=r; execute runs it on IO and calls the subscriber back
        // on the main thread.
        apiClient.execute(apiClient.submitRefreshForm(sb.toString()), subscriber);
    }
}
