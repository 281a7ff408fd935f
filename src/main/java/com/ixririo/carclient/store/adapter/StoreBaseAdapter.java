/*
 * Turns grouped store data into a flat ArrayAdapter list of header rows and store rows for a
 * GroupListView. updateFromData casts the received CommData to StoreData, groups it with
 * convertToGroupMap and passes the map to populate. populate appends the StoreItems and calls the
 * allocateSections and setSection hooks that subclasses use to record headers. getView inflates a
 * header or store layout by item type, binds text through holders kept in the view's tag, and
 * reports view type 1 as pinned.
 */
package com.ixririo.carclient.store.adapter;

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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoreBaseAdapter extends ArrayAdapter<StoreItem> implements GroupListView.DataSetUpdatable {

    private final int layoutResId;

    public StoreBaseAdapter(Context context, int resource, List<StoreItem> countries) {
        super(context, resource, countries);
        layoutResId = resource;
    }

    /**
     * Walks the map in its iteration order, adding a header item and then one item per entry, with
     * each item stamped with the section counter. For example, {A:[s1,s2], B:[s3]} gives A(0,0),
     * s1(0,1), s2(0,2), B(1,0), s3(1,1) as (sectionIndex, positionInSection). Items are appended
     * without clearing existing ones, and every entry must be a StoreBean or the cast throws.
     */
    protected void populate(Map<String, ? extends List<?>> items) {
        int sectionOffset = 0;
        int sectionCount = items.size();
        Iterator<String> iterator = items.keySet().iterator();
        // The hook is sized to the number of keys before any setSection call, so subclasses can
        // index by section.
        allocateSections(sectionCount);
        for (; iterator.hasNext(); ) {
            String label = iterator.next();
            StoreItem section = new StoreItem(StoreItem.GROUP_ITEM, label);
            section.sectionIndex = sectionOffset;
            section.positionInSection = 0;
            setSection(section, sectionOffset);
            add(section);
            // now each detail for this item
            List<?> list = items.get(label);
            for (int j = 0; j < list.size(); j++) {
                StoreItem country = new StoreItem(StoreItem.NORMAL_ITEM);
                StoreData.StoreBean store = (StoreData.StoreBean) list.get(j);
                country.setStore(store);
                country.sectionIndex = sectionOffset;
                country.positionInSection = j + 1;
                add(country);
            }
        }
    }

    /**
     * A hook for subclasses; the base adapter keeps no section array.
     */
    protected void allocateSections(int cnt) {
        // do nothing
    }

    protected void setSection(StoreItem item, int section) {
        // do nothing
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a missing view is inflated; a recycled view already matches this row's type because
        // getItemViewType reports item.type.
        if (view == null) {
            view = createView(getContext(), position, parent);
        }
        bindView(view, getContext(), position);
        return view;
    }

    private void bindView(View view, Context mContext, int position) {
        StoreItem item = getItem(position);
        Log.i("GroupAdapter", "------bindView---item.type: "+ item.type);
        // Store rows create their holder if the recycled view has no tag. Header rows rely on
        // createView having set a GroupViewHolder tag.
        if(item.type != StoreItem.GROUP_ITEM){
            StoreViewHolder holder = (StoreViewHolder) view.getTag();
            if(holder == null ){
                holder = createStoreHolder(view);
            }
            StoreData.StoreBean store = item.getStore();
            holder.nameView.setText(store.getName());
            holder.addressView.setText(store.getAddress());
        }else{
            GroupViewHolder holder = (GroupViewHolder) view.getTag();
            holder.titleView.setText(item.label);
            view.setClickable(false);
            view.setFocusable(false);
        }


    }


    private View createView(Context mContext, int position, ViewGroup parent) {
        StoreItem item = getItem(position);
        // Store rows use the layout passed to the constructor, and headers use the fixed group
        // layout.
        int resLayoutId = layoutResId;
        if(item.type == StoreItem.GROUP_ITEM){
            resLayoutId = R.layout.warehou_group_view;
        }
        View view = LayoutInflater.from(mContext).inflate(resLayoutId, parent, false);
        if(resLayoutId == R.layout.warehou_group_view){
            createGroupHolder(view);
        }else{
            createStoreHolder(view);
        }
        return view;
    }

    private StoreViewHolder createStoreHolder(View view) {
        StoreViewHolder holder = new StoreViewHolder();
        holder.nameView =  view.findViewById(R.id.tv_warehouse_name);
        holder.addressView = view.findViewById(R.id.tv_warehouse_address);
        view.setTag(holder);
        return holder;
    }

    private GroupViewHolder createGroupHolder(View view) {
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleView = view.findViewById(R.id.tv_warehouse_group_bar);
        view.setTag(holder);
        return holder;
    }

    private static class GroupViewHolder {
        TextView titleView;
    }

    private static class StoreViewHolder {
        TextView nameView;
        TextView addressView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Type 1 is GROUP_ITEM, so header rows are the ones reported as pinned.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        //one in group is special one
        return viewType == 1;
    }

    /**
     * The argument must be a StoreData, or the cast throws.
     */
    public void updateFromData(CommData commData) {
        populate(((StoreData)commData).convertToGroupMap());
    }
}
