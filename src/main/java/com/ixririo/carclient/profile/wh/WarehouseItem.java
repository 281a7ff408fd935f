package com.ixririo.carclient.profile.wh;

import com.ixririo.carclient.store.model.StoreData.StoreBean;

/**
 * One list row: a header with text when type is SECTION, otherwise a warehouse row carrying a
 * StoreBean.
 */
public class WarehouseItem {

	/**
	 * These values double as adapter view types and must stay 0 and 1.
	 */
	public static final int SECTION = 1;
	public static final int ITEM = 0;

	public final int type;
	public final String text;
	public int sectionPosition;
	public int listPosition;

	private StoreBean mData;

	public WarehouseItem(int type) {
		this(type, null);
	}

	public WarehouseItem(int type, String text) {
		this.type = type;
		this.text = text;
	}

	@Override
	public String toString() {
		// Returns the header text, which is null for item rows.
		return text;
	}

	public void setWarehouseData(StoreBean data) {
		mData = data;
	}

	public StoreBean getWarehouseData() {
		return mData;
	}
}
