package com.ixririo.carclient.comm.web;

/**
 * Handles one message the page sends through the bridge. Runs on the main thread; answer the page
 * through function (never null).
 */
public interface BridgeHandler {

    void handler(String data, BridgeCallback function);
}
