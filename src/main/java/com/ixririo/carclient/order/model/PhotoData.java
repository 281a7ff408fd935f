package com.ixririo.carclient.order.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Built by the presenters after a photo upload, never parsed: msg holds the uploaded picture's
 * URL (or the error text) and type echoes the slot the upload was for.
 */
public class PhotoData extends CommData {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
