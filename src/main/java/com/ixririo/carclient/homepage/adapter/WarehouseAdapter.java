/*
 * Renders each store bean as a row showing only its name.
 */
package com.ixririo.carclient.homepage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.store.model.StoreData;

//仓库列表-适配器
public  class WarehouseAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a StoreData.StoreBean, or this cast throws.
        renderWarehouse(helper, (StoreData.StoreBean)item);
    }

    protected void renderWarehouse(BaseViewHolder holder, StoreData.StoreBean item) {
        holder.setText(R.id.tv_recycler_item_warehouse, item.getName());
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; it passes 0 as the
     * layout id.
     */
    protected WarehouseAdapter() {
        super(0);
    }

}
