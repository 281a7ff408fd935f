/*
 * Turns a StoreData reply into a flat row list for a sectioned list view. convertToGroupMap groups
 * the warehouses, each group key becomes a header WarehouseItem, and one item row follows for each
 * StoreBean in that group. generateDataSet and updateDataSet both append through ArrayAdapter.add
 * without clearing. getView inflates one of two layouts by row type and caches the row's TextViews
 * in a holder kept in the view's tag. getItemViewType returns the item's type, so a recycled view
 * always matches its row, and header rows are reported to GroupListView as pinned.
 */
package com.ixririo.carclient.profile.wh;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.widget.GroupListView;
import com.ixririo.carclient.store.model.StoreData;
import com.ixririo.carclient.store.model.StoreData.StoreBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupAdapter extends ArrayAdapter<WarehouseItem>
        implements GroupListView.DataSetUpdatable {

    /**
     * Layout for warehouse rows only; header rows always inflate the fixed group layout in
     * newView.
     */
    private final int mResourceId;
	
    public GroupAdapter(Context context, int resourceId,
            List<WarehouseItem> objects) {
        super(context, resourceId, objects);
        mResourceId = resourceId;
    }

    /**
     * Builds rows from the warehouses grouped by enName, so the data list must not be null.
     * Each map key becomes a header row followed by that key's warehouses.
     */
    public void generateDataSet(StoreData warehouseBean) {

        List<StoreBean> mData = warehouseBean.getData();
        // This loop only logs each StoreBean and has no effect on the rows that are built.
        for (int t = 0; t < mData.size(); t++) {
            Log.i("GroupAdapter", "-------i=" + t + " --databean: "
                    + mData.get(t));
        }

        // Map iteration order decides the header order; each key's list becomes the rows under
        // that header.
        Map<String, List<?>> mSource = warehouseBean.convertToGroupMap();
        final int sectionCount = mSource.size();
        Iterator<String> iterator = mSource.keySet().iterator();
        // Called once with the group count before any row is added; the base class leaves it empty
        // so a subclass can size its own section index.
        prepareSections(sectionCount);
        while (iterator.hasNext()) {
            String key = iterator.next();
            WarehouseItem section = new WarehouseItem(WarehouseItem.SECTION, key);
            // Every row gets sectionPosition 0. listPosition is 0 for a header and counts from 1
            // within its group, so a group with two warehouses yields 0, 1, 2.
            section.sectionPosition = 0;
            section.listPosition = 0;
            onSectionAdded(section, 0);
            add(section);

            List<?> warehouselist = mSource.get(key);
            for (int j = 0; j < warehouselist.size(); j++) {
                WarehouseItem item = new WarehouseItem(WarehouseItem.ITEM);
                // The cast requires every list value in the map to be a StoreBean. Any other
                // element type throws ClassCastException.
                item.setWarehouseData((StoreBean) warehouselist.get(j));
                item.sectionPosition = 0;
                item.listPosition = j + 1;
                add(item);
            }
        }

    }

    /**
     * Appends rows for the warehouses grouped by enName without clearing, so callers must clear
     * first to replace the old rows.
     */
    public void updateDataSet(StoreData warehouseBean) {
        // Delegates to traversalMap, which builds rows the same way generateDataSet does but
        // without the logging loop.
        traversalMap(warehouseBean.convertToGroupMap());

    }

    protected void traversalMap(Map<String, List<?>> mSource) {

        final int sectionCount = mSource.size();
        Iterator<String> iterator = mSource.keySet().iterator();
        // The same hook order as generateDataSet: prepareSections first, then onSectionAdded
        // before each header is added.
        prepareSections(sectionCount);

        while (iterator.hasNext()) {
            String key = iterator.next();
            WarehouseItem section = new WarehouseItem(WarehouseItem.SECTION, key);
            section.sectionPosition = 0;
            section.listPosition = 0;
            onSectionAdded(section, 0);
            add(section);

            List<?> warehouselist = mSource.get(key);
            for (int j = 0; j < warehouselist.size(); j++) {
                WarehouseItem item = new WarehouseItem(WarehouseItem.ITEM);
                item.setWarehouseData((StoreBean) warehouselist.get(j));
                item.sectionPosition = 0;
                item.listPosition = j + 1;
                add(item);
            }
        }

    }

    /**
     * Empty hook; subclasses may override it to prepare for the number of sections about to be
     * added.
     */
    protected void prepareSections(int sectionsNumber) {
    }

    /**
     * Empty hook called for each header before it is added, always with position 0.
     */
    protected void onSectionAdded(WarehouseItem section, int sectionPosition) {
    }

    /**
     * Reuses convertView when one is given; this works because getItemViewType makes the list
     * recycle only views of the same row type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = newView(getContext(), position, parent);
        } else {
            view = convertView;
        }
        bindView(view, getContext(), position);
        return view;
    }

    /**
     * Item rows show the name and then the region name joined directly to the address with no
     * separator, so region "A" and address "B" show "AB". Header rows show the group key and are
     * made neither clickable nor focusable.
     */
    private void bindView(View view, Context context, int position) {
        final WarehouseItem item = getItem(position);
        Log.i("GroupAdapter", "------bindView---item.type: " + item.type);
        if (item.type != WarehouseItem.SECTION) {
            ViewHolder holders = (ViewHolder) view.getTag();
            if (holders == null)
                setViewHolder(view);
            StoreBean warebean = item.getWarehouseData();
            holders.warehouseNameView.setText(warebean.getName());
            String address = warebean.getRegionName()
                    + warebean.getAddress();
            holders.warehouseAddrView.setText(address);

        } else {
            GroupViewHolder mholders = (GroupViewHolder) view.getTag();
            mholders.groupView.setText(item.text);
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    /**
     * Chooses the layout from the row type and attaches the matching holder, so bindView finds a
     * ViewHolder or a GroupViewHolder in the tag.
     */
    private View newView(Context context, int position, ViewGroup parent) {
        int resType;
        if (getItem(position).type == WarehouseItem.SECTION) {
            resType = R.layout.warehou_group_view;
        } else {
            resType = mResourceId;
        }
        View view = LayoutInflater.from(context).inflate(resType, parent, false);
        if (resType == R.layout.warehou_group_view) {
            setGroupViewHolder(view);
        } else {
            setViewHolder(view);
        }
        return view;
    }

    private void setViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.warehouseNameView = (TextView) view
                .findViewById(R.id.tv_warehouse_name);
        holder.warehouseAddrView = (TextView) view
                .findViewById(R.id.tv_warehouse_address);
        view.setTag(holder);
    }

    private void setGroupViewHolder(View view) {
        GroupViewHolder holder = new GroupViewHolder();
        holder.groupView = (TextView) view
                .findViewById(R.id.tv_warehouse_group_bar);
        view.setTag(holder);
    }

    /**
     * Two types, matching ITEM (0) and SECTION (1); getItemViewType returns those values, which
     * fall in the 0..count-1 range the list view requires.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Type 1 is WarehouseItem.SECTION, so only header rows are pinned.
        return viewType == 1;
    }

    private static class ViewHolder {
        TextView warehouseAddrView;
        TextView warehouseNameView;
    }

    private static class GroupViewHolder {
        TextView groupView;
    }

	/**
	 * Entry point used through GroupListView. The data must be a StoreData or the cast throws.
	 */
	public void updateDataset(CommData data) {
		// Calls updateDataSet, so rows are appended to any rows already present.
		updateDataSet((StoreData)data);
	}
}
