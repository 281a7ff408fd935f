package com.ixririo.carclient.profile.money.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of bank/createCard: data is the card just added. Bounded so that the raw type still
 * offers the card getters.
 */
public class AddCardData<T extends CardData.DataBean> extends CommData {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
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
