/*
 * Wraps a typed payload and flattens it for CommData by turning it into JSON with Gson and reading
 * that JSON back as a map of string keys to string values.
 */
package com.ixririo.carclient.comm.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixririo.carclient.comm.http.CommData;

import java.util.HashMap;
import java.util.Map;

public class Data<T> extends CommData {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public Map<String, String> convertToMap() {
        Map<String, String> dataMap;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        Log.i("Data", "----jsonStr: " + jsonStr);
        // The payload must serialize to a flat JSON object, e.g. an object with fields name and
        // city gives a two-key map; a null payload becomes the JSON text null, which parses back
        // to a null map.
        dataMap = gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>(){}.getType());
        return dataMap;
    }
}
