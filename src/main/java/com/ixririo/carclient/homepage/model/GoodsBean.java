package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of sys/goodsType: the goods categories a driver or order can pick.
 */
public class GoodsBean extends CommData {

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
        private String name;
        /**
         * Client-side pick state of the goods grid; transient, so Gson neither reads nor writes it.
         */
        private transient boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
