/*
 * Gson-parsed model for a paged list of banks that turns the list into groups for display.
 * objectFromData fills DataBean, whose paging counters and list of BankBean come straight from the
 * JSON. retrieveData exposes the current page as text, and retrieveDataBean answers the
 * "bank_data" key with the grouped map from convertToGroupMap. BankBean can also move between
 * Android components as a Parcelable, writing and reading its four fields in one fixed order.
 */
package com.ixririo.carclient.profile.money.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.model.GroupData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankData extends GroupData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String retrieveData(String fieldName) {
        // Only "currentPage" is answered, formatted with String.valueOf, so page 3 gives "3";
        // every other name yields null.
        if ("currentPage".equals(fieldName))
            return String.valueOf(data.getCurrentPage());
        return null;
    }

    @Override
    public Object retrieveDataBean(String fieldName) {
        Object o = null;
        // The "bank_data" key returns the grouped map rather than the raw list; any other key
        // returns null. The log prints "null" when data is unset instead of calling toString on
        // it.
        if (fieldName.equals("bank_data")) {
            Log.i("WarehouseData", "----retrieveDataBean--data: " + (data == null ? "null" : data.toString()));
            o = convertToGroupMap();
        }
        return o;
    }

    /**
     * Groups the consecutive banks sharing the same first character under that character.
     */
    @Override
    public Map<String, List<?>> convertToGroupMap() {
        // LinkedHashMap keeps groups in the order their character first appears in the list, so
        // the view sees them in server order.
        Map<String, List<?>> map = new LinkedHashMap<>();
        int len = data.list.size();
        Log.i("BankData", " -----convertToGroupMap: len: " + len);
        String key;
        // i only advances inside the body, jumping to j after each group, so each element is
        // visited once. Example with first characters A, A, B: i=0 stops j at 2 and stores A ->
        // [0,2); i=2 stores B -> [2,3); i=3 ends the loop.
        for (int i = 0; i < len; ) {
            key = data.list.get(i).firstChar;
            Log.i("BankData", " -----convertToGroupMap: key: " + key + " ---i: " + i);
            int j;
            // The scan starts at j=i, where key is compared with itself, so every run holds at
            // least element i and i always moves forward.
            for (j = i; j < len; j++) {
                Log.i("BankData", " -----convertToGroupMap: key: " + key + " ----: " + data.list.get(j).firstChar + " ---j: " + j);
                if (!key.equals(data.list.get(j).firstChar)) {
                    break;
                }
            }
            if (j == len) {
                j = len;
            }
            // subList returns a view backed by data.list, not a copy, so the grouped lists reflect
            // later changes to that list, and a structural change to it makes the views unusable.
            List<DataBean.BankBean> tempList = data.list.subList(i, j);

            if (tempList != null && tempList.size() > 0) {
                // Groups are contiguous runs, so one entry per character needs the list ordered by
                // firstChar; if a character reappears after another run, put replaces its earlier
                // entry with the later run.
                map.put(key, tempList);
                i = j;
            } else {
                i++;
            }

        }
        Log.i("BankData", " -----convertToGroupMap: " + map);

        return map;
    }

    @Override
    public boolean isDataEmpty() {
        // Covers all three empty states: no data object, no list in the JSON, or an empty list.
        return data == null || data.list == null || data.list.size() == 0;
    }

    public static BankData objectFromData(String str) {

        return new Gson().fromJson(str, BankData.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private int pageSize;
        private int totalPage;
        private int totalResult;
        private int currentPage;
        private int currentResult;
        private List<BankBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalResult() {
            return totalResult;
        }

        public void setTotalResult(int totalResult) {
            this.totalResult = totalResult;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getCurrentResult() {
            return currentResult;
        }

        public void setCurrentResult(int currentResult) {
            this.currentResult = currentResult;
        }

        public List<BankBean> getList() {
            return list;
        }

        public void setList(List<BankBean> list) {
            this.list = list;
        }

        public static class BankBean implements Parcelable {

            private int bankId;
            private String bankName;
            private String firstChar;
            private String icon;

            /**
             * Fields are read in the same order writeToParcel writes them; changing either order
             * without the other scrambles unparceled beans.
             */
            protected BankBean(Parcel in) {
                bankId = in.readInt();
                bankName = in.readString();
                firstChar = in.readString();
                icon = in.readString();
            }

            /**
             * Android looks up this static CREATOR field to rebuild beans, and arrays of them,
             * from a Parcel.
             */
            public static final Creator<BankBean> CREATOR = new Creator<BankBean>() {
                @Override
                public BankBean createFromParcel(Parcel in) {
                    return new BankBean(in);
                }

                @Override
                public BankBean[] newArray(int size) {
                    return new BankBean[size];
                }
            };

            public int getBankId() {
                return bankId;
            }

            public void setBankId(int bankId) {
                this.bankId = bankId;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getFirstChar() {
                return firstChar;
            }

            public void setFirstChar(String firstChar) {
                this.firstChar = firstChar;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.bankId);
                dest.writeString(this.bankName);
                dest.writeString(this.firstChar);
                dest.writeString(this.icon);
            }

            /**
             * Gson can build BankBean even though its only constructor takes a Parcel, because it
             * falls back to allocating the object without calling a constructor.
             */
            public static BankBean objectFromData(String str) {

                return new Gson().fromJson(str, BankBean.class);
            }

            @Override
            public String toString() {
                return new Gson().toJson(this);
            }

        }
    }
}
