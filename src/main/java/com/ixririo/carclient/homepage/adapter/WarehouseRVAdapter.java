package com.ixririo.carclient.homepage.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.profile.wh.WarehouseData;

//仓库列表TAG-适配器

public class WarehouseRVAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be WarehouseData.WarehouseBean; other types fail the cast.
        renderWarehouseTag(helper, (WarehouseData.WarehouseBean)item);
    }

    protected void renderWarehouseTag(BaseViewHolder holder, WarehouseData.WarehouseBean item) {
        // Logs on every bind, so this runs once per row shown.
        Log.i("WarehouseAdapter","------convert: item: "+item);
        holder.a(R.id.tv_flow_tag_item,item.getName());

    }

    /**
     * Protected and passes 0 as the layout id, like WarehouseAdapter.
     */
    protected WarehouseRVAdapter() {
        super(0);
    }

}
