package com.ixririo.carclient.comm.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Envelope of every backend response: {"code":int,"msg":String,"data":...}. Code 0 means success.
 * Subclasses add the data field and override the accessors below for their payload.
 */
public class CommData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The payload as a flat key-to-string map. This base class has no payload, so the map is
     * empty.
     */
    public Map<String, String> convertToMap() {
        return new HashMap<>();
    }

    /**
     * True when the response carries no payload. This base class never has one.
     */
    public boolean isDataEmpty() {
        return true;
    }

    /**
     * One payload value by key; null when absent.
     */
    public String retrieveData(String key) {
        return null;
    }

    /**
     * One payload object by key; null when absent.
     */
    public Object retrieveDataBean(String key) {
        return null;
    }
}
