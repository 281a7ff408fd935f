package com.ixririo.carclient.profile.presenter;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of the uploadFile multipart call: data is the URL the uploaded file is served at.
 */
public class UploadFileData extends CommData {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null || data.length() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
