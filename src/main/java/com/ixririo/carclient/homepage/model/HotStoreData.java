/*
 * Wraps a response whose data is a list of store beans and exposes it through the CommData
 * lookups. retrieveDataBean returns the list for the key data, and isDataEmpty tells callers
 * whether it holds anything.
 */
package com.ixririo.carclient.homepage.model;

import android.os.Parcel;
import android.util.Log;

import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.store.model.StoreData;

import java.util.List;

public class HotStoreData extends CommData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Adds nothing to StoreBean beyond the Parcel constructor.
     */
    public static class DataBean extends StoreData.StoreBean {

        protected DataBean(Parcel in) {
            super(in);
        }

    }
    /////////////////////////////
    @Override
    public Object retrieveDataBean(String key){
        List<DataBean> dataBeanList = null;
        // Any other key yields null; key must be non-null because equals is called on it.
        if(key.equals("data")){
            Log.i("WarehouseData","----retrieveDataBean--data: "+(data==null?"null":data.toString()));
            dataBeanList = data;
        }
        return dataBeanList;
    }

    @Override
    public boolean isDataEmpty(){
        Log.i("WarehouseData","----isDataEmpty--data: "+(data==null?"null":data.toString()));
        // A missing list and an empty one both count as empty.
        return data == null || data.size() == 0;

    }


}
