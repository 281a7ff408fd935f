/*
 * Renders store beans as tag rows that show the store name, logging each item as it binds.
 */
package com.ixririo.carclient.homepage.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.store.model.StoreData;

//仓库列表TAG-适配器

public class WarehouseRVAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be StoreData.StoreBean; other types fail the cast.
        renderWarehouseTag(helper, (StoreData.StoreBean)item);
    }

    protected void renderWarehouseTag(BaseViewHolder holder, StoreData.StoreBean item) {
        // Logs under the WarehouseAdapter tag.
        Log.i("WarehouseAdapter","------convert: item: "+item);
        holder.setText(R.id.tv_flow_tag_item,item.getName());

    }

    /**
     * Protected, usable only from subclasses or this package; it passes 0 as the layout id.
     */
    protected WarehouseRVAdapter() {
        super(0);
    }

}
