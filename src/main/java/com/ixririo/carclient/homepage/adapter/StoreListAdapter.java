/*
 * Feeds store entries into a sectioned list so that stores sharing a group key stay together
 * across pages. mergeFirstGroup takes a key-to-stores map. When the first group's key matches the
 * key of the last item already shown, it appends that group to the end. It then calls
 * allocateSections and populate with the remaining groups. appendList and appendPage instead wrap
 * flat lists of stores one by one.
 */
package com.ixririo.carclient.homepage.adapter;

import android.content.Context;
import android.util.Log;

import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.store.adapter.StoreBaseAdapter;
import com.ixririo.carclient.store.adapter.StoreItem;
import com.ixririo.carclient.store.model.StoreData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

//货物列表-数据更新
public  class StoreListAdapter extends StoreBaseAdapter {

    public StoreListAdapter(Context context,int layoutResId, List<StoreItem> data) {
        super(context,layoutResId, data);
    }


    @Override
    public void updateFromData(CommData commData) {
        // Paged updates always go through the group merge.
        mergeFirstGroup(commData);
    }

    /*
      * 合并第一组
      * @param CommData
      */
    public void mergeFirstGroup(CommData commData){
        Map<String,List< StoreData.StoreBean>> data = (Map<String,List<StoreData.StoreBean>>)commData.retrieveDataBean("data");
        Log.i("", "----updateDataSet: " + data);

        Map.Entry<String,List<StoreData.StoreBean>> mapEntry = null;
        Iterator<Map.Entry<String,List<StoreData.StoreBean>>> entries = data.entrySet().iterator();
        // The map must hold at least one group, since its first entry is taken without a check.
        mapEntry = entries.next();

        // Read before appendPage runs, so merged stores are not counted in len. With 10 items,
        // last key A and incoming {B, C}, nothing merges, index is 2 and allocateSections gets 12.
        int len = this.getCount();
        int index = 0;//下标
        if(len!=0){
            //集合有数据，合并同字母为一组
            StoreItem lastitem = this.getItem(len - 1);
            String lastEnImg = lastitem.getStore().getEnName();
            String firstEnImg = mapEntry.getKey();
            // Example: 10 items shown, last enName "A", incoming {A, B, C}: A's stores join the
            // last group, A leaves the map, index = 2 and allocateSections gets 12.
            if(lastEnImg.equals(firstEnImg)){

                this.appendPage(mapEntry.getValue());
                // Removes the key from the map it was handed, so populate only sees the new
                // groups.
                data.remove(firstEnImg);
                index = data.size();
            }else {
                index = data.size();
            }

        }else{
            // With an empty adapter every incoming group is new, so {A, B} gives index 2.
            index = data.size() ;
        }
        Log.i("", "----updateDataSet: " + data);
        this.allocateSections(index + len);
        this.populate(data);

    }

    public void appendList(CommData commData){
        Log.i("WarehouseAdapter","-----list-updateDataSet: data: "+commData);
        // Expects retrieveDataBean to return a flat list here, unlike the map read by
        // mergeFirstGroup.
        List<StoreData.StoreBean> list = (List<StoreData.StoreBean>)commData.retrieveDataBean("data");

        for (int i = 0; i < list.size(); i++) {
            StoreItem item = new  StoreItem(0);
            item.setStore(list.get(i));
            this.add(item);
        }
    }
    private void appendPage(List<StoreData.StoreBean> list){
        Log.i("WarehouseAdapter","-----list-updatePageDataSet: list: "+list);

        int len = list.size();
        for (int i = 0; i < len; i++) {
            StoreItem item = new StoreItem(0);
            item.setStore(list.get(i));
            this.add(item);
        }
    }
}
