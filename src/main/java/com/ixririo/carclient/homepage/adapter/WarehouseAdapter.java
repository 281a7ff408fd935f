package com.ixririo.carclient.homepage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.profile.wh.WarehouseData;

//仓库列表-适配器
public  class WarehouseAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a WarehouseData.WarehouseBean, or this cast throws.
        renderWarehouse(helper, (WarehouseData.WarehouseBean)item);
    }

    protected void renderWarehouse(BaseViewHolder holder, WarehouseData.WarehouseBean item) {
        holder.a(R.id.tv_recycler_item_warehouse, item.getName());
    }

    /**
     * Protected, so only subclasses or this package can create one; it passes 0 as the layout id.
     */
    protected WarehouseAdapter() {
        super(0);
    }

}
