package com.ixririo.carclient.profile;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of user/myInfo. MyInfoActivity only logs it, so the payload is kept as Gson parsed it
 * (maps, lists and primitives).
 */
public class UserData extends CommData {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
