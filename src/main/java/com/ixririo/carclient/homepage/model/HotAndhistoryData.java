package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of storage/hotAndHistoryStorage: the hot warehouses of a region and the ones the user
 * picked before. Both are shown as tags in WareSearchActivity.
 */
public class HotAndhistoryData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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

    public static class DataBean {

        private List<HotStorageBean> hotStorage;
        private List<HistoryStorageBean> historyStorage;

        public List<HotStorageBean> getHotStorage() {
            return hotStorage;
        }

        /**
         * Raw, because callers read it both as history and as hot entries (the same tag adapter
         * shows both).
         */
        public List getHistoryStorage() {
            return historyStorage;
        }

        public static class HotStorageBean {

            private int id;
            private String name;
            private String address;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }

        /**
         * Same fields as a hot entry.
         */
        public static class HistoryStorageBean extends HotStorageBean {
        }
    }
}
