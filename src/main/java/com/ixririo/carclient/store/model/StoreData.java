/*
 * Holds a list of store records parsed from JSON with Gson and groups them for the store list.
 * convertToGroupMap splits the list into runs of consecutive records that share an enName, keyed
 * by that name in first-seen order. isDataEmpty reports a null or empty list. Each StoreBean is a
 * Parcelable record whose Parcel constructor and writeToParcel handle its fields in one shared
 * order.
 */
package com.ixririo.carclient.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreData extends CommData {

    private List<StoreBean> data;

    public List<StoreBean> getData() {
        return data;
    }

    public void setData(List<StoreBean> data) {
        this.data = data;
    }
    /**
     * Each group value is a subList view of data, so it stays backed by data rather than being
     * copied. For example, enNames [A, A, B] map A to items 0 and 1 and B to item 2.
     */
    public Map<String, List<?>> convertToGroupMap() {

        Map<String, List<?>> result = new LinkedHashMap<String, List<?>>();

        int i = 0;
        int len = data.size();
        Log.i("StoreData", " -----convertToGroupMap: " +"len: "+ len );
        while(i < len){
            String key = data.get(i).getEnName();
            Log.i("StoreData", " -----convertToGroupMap: " +"key: "+ key + " ---i: "+ i);
            int j = i;

            // j starts at i, so each run always includes item i and grows until the name changes
            // or the list ends.
            while( j< len){
                Log.i("StoreData", " -----convertToGroupMap: " +"key: "+ key + " ----: "+ data.get(j).getEnName() + " ---j: "+ j);
                if(key.equals(data.get(j).getEnName())){
                    j++;
                }else{
                    break;
                }
            }

            List<StoreBean> countries  = data.subList(i, j);
            if(countries != null && countries.size() >0){
                // A name that reappears after a different one replaces the earlier run in the map
                // but keeps its first position; for example, [A, B, A] ends as A mapped to item 2
                // and B mapped to item 1.
                result.put(key, countries);
            }else{
                j = i + 1;
            }
            i = j;
        }
        Log.i("StoreData", " -----convertToGroupMap: " + result );
        return result;
    }

    @Override
    public boolean isDataEmpty() {
        Log.i("WarehouseData", "----isDataEmpty--data: "+ (data == null ? "null": data.toString()));
        return  data == null || data.size() == 0;
    }

    /**
     * Gson fills fields by name, so the record list must sit under the JSON key data.
     */
    public static StoreData objectFromData(String str) {

        return new Gson().fromJson(str, StoreData.class);
    }

    /**
     * Serialises to JSON, so log output shows the full record list.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class StoreBean implements Parcelable {

        private int id;
        private int type;
        private int userId;
        private String name;
        private String regionId;
        private String address;
        private String enName;
        private String regionName;
        private long createTime;
        private long updateTime;

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other misaligns every later field.
         */
        protected StoreBean(Parcel in) {
            id = in.readInt();
            type = in.readInt();
            userId = in.readInt();
            name = in.readString();
            regionId = in.readString();
            address = in.readString();
            enName = in.readString();
            regionName = in.readString();
            createTime = in.readLong();
            updateTime = in.readLong();
        }

        /**
         * The static factory that Android's Parcelable contract uses to rebuild StoreBean
         * instances and arrays.
         */
        public static final Creator<StoreBean> CREATOR = new Creator<StoreBean>() {
            @Override
            public StoreBean createFromParcel(Parcel in) {
                return new StoreBean(in);
            }

            @Override
            public StoreBean[] newArray(int size) {
                return new StoreBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Parses a single record from JSON, using the same field-name mapping as StoreData.
         */
        public static StoreBean objectFromData(String str) {

            return new Gson().fromJson(str, StoreBean.class);
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        /**
         * A value of 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three ints, then five strings, then two longs; the Parcel constructor must read
         * them back in this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeInt(userId);
            dest.writeString(name);
            dest.writeString(regionId);
            dest.writeString(address);
            dest.writeString(enName);
            dest.writeString(regionName);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
        }
    }
}
