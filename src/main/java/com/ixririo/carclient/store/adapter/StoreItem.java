/*
 * A row in the grouped store list: either a header with a label or a store row holding a
 * StoreBean, placed by the sectionIndex and positionInSection values that populate sets.
 */
package com.ixririo.carclient.store.adapter;

import com.ixririo.carclient.store.model.StoreData;

public class StoreItem {
    /**
     * These values also serve as the adapter's view types.
     */
    public static final int GROUP_ITEM = 1;
    public static final int NORMAL_ITEM = 0;
    public final String label;

    public int sectionIndex;
    public int positionInSection;

    private StoreData.StoreBean store;

    public final int type;

    public StoreItem(int type){
        this(type, null);
    }

    public StoreItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public void setStore(StoreData.StoreBean store){
        this.store = store;
    }

    public StoreData.StoreBean getStore() {
        return store;
    }
}
