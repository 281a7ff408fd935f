package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of sys/regionList: the provinces (no parentId asked) or the cities of one province.
 * CityPopup also keeps picked DataBeans as Gson JSON for its history rows.
 */
public class CityBean extends CommData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null || data.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private int id;
        private String shortName;
        /**
         * The province id for a city; 0 for a province.
         */
        private int parentId;
        /**
         * 1 marks a municipality, which is picked directly without a city page.
         */
        private int isCentral;

        public int getId() {
            return id;
        }

        public String getShortName() {
            return shortName;
        }

        public int getParentId() {
            return parentId;
        }

        public int getIsCentral() {
            return isCentral;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
