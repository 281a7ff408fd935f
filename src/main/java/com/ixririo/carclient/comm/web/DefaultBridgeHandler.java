package com.ixririo.carclient.comm.web;

import android.util.Log;

/**
 * Handles page messages that name no registered handler: logs them and answers with an empty
 * string.
 */
public class DefaultBridgeHandler implements BridgeHandler {

    @Override
    public void handler(String data, BridgeCallback function) {
        Log.i("DefaultBridgeHandler", "unhandled message from page: " + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
