/*
 * Wraps a string result in the generic PayData holder, returns that string for any key and
 * serialises to and from JSON with Gson.
 */
package com.ixririo.carclient.pay.model;

import com.google.gson.Gson;

public class AliPayResultData extends PayData<String> {
    @Override
    public Object retrieveDataBean(String key) {
        return getData();
    }

    public static AliPayResultData objectFromData(String str) {

        return new Gson().fromJson(str, AliPayResultData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
