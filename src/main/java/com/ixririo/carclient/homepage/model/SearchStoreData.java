/*
 * Holds a list of store beans from a search response and reads and writes itself as JSON with
 * Gson. It answers the data lookup and the empty check the same way as the other list-based store
 * responses.
 */
package com.ixririo.carclient.homepage.model;

import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.store.model.StoreData;

import java.util.List;

public class SearchStoreData extends CommData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean extends StoreData.StoreBean {



        protected DataBean(Parcel in) {
            super(in);
        }

    }
    /////////////////////////////
    @Override
    public Object retrieveDataBean(String key){
        List<DataBean> dataBeanList = null;
        // Only the key data returns the list; anything else gives null.
        if(key.equals("data")){
            Log.i("WarehouseData","----retrieveDataBean--data: "+(data==null?"null":data.toString()));
            dataBeanList = data;
        }
        return dataBeanList;
    }

    @Override
    public boolean isDataEmpty(){
        Log.i("WarehouseData","----isDataEmpty--data: "+(data==null?"null":data.toString()));
        return data == null || data.size() == 0;

    }

    public static SearchStoreData objectFromData(String str) {

        // Gson fills data from the JSON field named data.
        return new Gson().fromJson(str, SearchStoreData.class);
    }


    @Override
    public String toString() {
        // Serializes the whole object to JSON, so logging shows its JSON form.
        return new Gson().toJson(this);
    }


}
