package com.ixririo.carclient.pay.model;

import com.google.gson.Gson;

/**
 * Envelope of the payment server's replies ({"code","msg","data"}). Not a CommData:
 * ApiSubscriber and the pay screens tell the two apart.
 */
public class PayData<T> {

    private int code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * "data" gives the payload; other keys give null.
     */
    public Object retrieveDataBean(String key) {
        return "data".equals(key) ? data : null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
