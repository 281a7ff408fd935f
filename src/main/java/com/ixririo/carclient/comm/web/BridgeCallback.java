package com.ixririo.carclient.comm.web;

/**
 * Receives the answer of one bridge message: the page's answer to BridgeWebView.callHandler, or,
 * given to a BridgeHandler, the way to answer the page.
 */
public interface BridgeCallback {

    void onCallBack(String data);
}
