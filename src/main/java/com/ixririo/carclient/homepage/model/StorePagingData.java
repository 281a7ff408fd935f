/*
 * Holds one page of a store listing plus its paging counters, and turns the page's stores into
 * groups keyed by their enName for a sectioned list. retrieveDataBean returns those groups as an
 * insertion-ordered map, and retrieveData exposes the current page number as text. isDataEmpty
 * reports a missing or empty page, and instances are built from JSON with Gson and print
 * themselves back as JSON.
 */
package com.ixririo.carclient.homepage.model;

import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.store.model.StoreData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorePagingData extends CommData {

    /**
     * data : {"pageSize":20,"totalPage":5,"totalResult":100,"currentPage":1,"currentResult":0,"list":[{"id":0,"name":"string","enName":"string","city":"string","address":"string","userName":"string","customerTel":"string","scope":"string"}]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Paging counters are plain ints taken as given; nothing here checks them against each other
     * or against the list size.
     */
    public static class DataBean {
        /**
         * pageSize : 20
         * totalPage : 5
         * totalResult : 100
         * currentPage : 1
         * currentResult : 0
         * list : [{"id":0,"name":"string","enName":"string","city":"string","address":"string","userName":"string","customerTel":"string","scope":"string"}]
         */

        private int pageSize;
        private int totalPage;
        private int totalResult;
        private int currentPage;
        private int currentResult;
        private List<StoreBean> list;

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

        public List<StoreBean> getList() {
            return list;
        }

        public void setList(List<StoreBean> list) {
            this.list = list;
        }

        //分组数据：key-排序数据
        public Map<String,List< ? >> convertToMap(){
            // LinkedHashMap keeps the groups in the order their first store appears.
            Map<String,List< ? >> map = new LinkedHashMap< String,List< ? >>();

            List<StoreBean> storeList = list;
            int len = storeList.size();
            Log.i("StoreData"," -----convertToGroupMap: len: "+ len);
            // Groups runs of consecutive stores with equal enName. With enNames A, A, B, C, C: i=0
            // stops j at 2, giving A=[0,2); i=2 stops at 3, giving B=[2,3); i=3 runs j to 5, the
            // end, giving C=[3,5); then i=5 ends the loop.
            for (int i = 0; i < len; ) {
                int j = i;
                // Each run's first enName becomes the key and must be non-null, since equals is
                // called on it.
                String key = storeList.get(j).getEnName();
                Log.i("StoreData"," -----convertToGroupMap: key: "+ key+" ---i: "+ j);
                //查找同属的数据
                for(; j < len; j++ ){
                    Log.i("StoreData"," -----convertToGroupMap: key: "+ key+" ----: "+ storeList.get(j).getEnName()+" ---j: "+ j);

                    if(!key.equals(storeList.get(j).getEnName())){

                        break;
                    }
                }
                List<StoreBean> group = null;
                if(j == len){

                    // Groups are subList views of list, so later changes to list show through
                    // them.
                    group = storeList.subList(i,len);//到末尾为一组
                }else{

                    group = storeList.subList(i,j);//subList不含结束下标j
                }

                //更新数据
                if(group !=null && group.size()>0){
                    // A key that shows up again after a different one replaces its earlier group
                    // but keeps the earlier position in the map.
                    map.put(key,group);
                }else{

                    j++;
                }
                // The next run starts at the first store with a different key.
                i = j;
            }
            Log.i("StoreData"," -----convertToGroupMap: "+ map);
            return map;
        }

        /**
         * Adds Gson-based parsing and a JSON toString to the inherited store fields.
         */
        public static class StoreBean extends StoreData.StoreBean{

            protected StoreBean(Parcel in) {
                super(in);
            }

            public static StoreBean objectFromData(String str) {

                return new Gson().fromJson(str, StoreBean.class);
            }

            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }
    }
    /////////////////////////////
    @Override
    public String retrieveData(String key){
        String dataStr = null;
        // Any key other than currentPage returns null; data must be non-null, and currentPage 3
        // gives "3".
        if("currentPage".equals(key)){
            dataStr = String.valueOf(this.data.getCurrentPage());
        }
        return dataStr;
    }
    @Override
    public Object retrieveDataBean(String key){
        Map<String,List<?>> map = null;
        if(key.equals("data")){
            Log.i("WarehouseData","----retrieveDataBean--data: "+(data==null?"null":data.toString()));
            // data and its list must be non-null here; isDataEmpty reports those cases as empty.
            map = data.convertToMap();
        }
        return map;
    }
    @Override
    public boolean isDataEmpty(){
        Log.i("WarehouseData","----isDataEmpty--data: "+(data==null?"null":data.toString()));
        // Checked in order, so data.list is read only once data is known to be non-null.
        return (data == null) || (data.list == null) || (data.list.size() == 0);

    }

    public static StorePagingData objectFromData(String str) {

        // Gson fills the nested data object and its list by field name from the JSON.
        return new Gson().fromJson(str, StorePagingData.class);
    }


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
