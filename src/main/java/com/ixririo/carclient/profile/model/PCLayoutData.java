package com.ixririo.carclient.profile.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of userDriver/dynamicMenu: the rows of the profile menu, in groups. The groups are under
 * the JSON key "dataList", e.g. {"code":0,"dataList":[[{"id":1,"name":"..."}],[...]]}.
 */
public class PCLayoutData extends CommData {

    private List<List<DataBean>> dataList;

    public List<List<DataBean>> getDataList() {
        return dataList;
    }

    public void setDataList(List<List<DataBean>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public boolean isDataEmpty() {
        return dataList == null || dataList.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        /**
         * 1 driver data, 2 vehicle data, 3 about, 4 red packets, 5 settings.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
