/*
 * Feeds a sectioned bank list in which header items (type 1) use a pinned group layout and bank
 * rows (type 0) use the layout resource passed to the constructor. Paged data arrives as a map
 * from first character to banks. updateDataSet merges the first group into the current tail when
 * its key matches the last row's first character, then sizes the sections and hands the remaining
 * groups to the inherited traversalMap. updateSearchDataSet instead appends a flat result list as
 * plain rows with no headers. newView and bindView choose the holder by the item's type, the same
 * value getItemViewType returns.
 */
package com.ixririo.carclient.profile.money.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.adapter.SectionedArrayAdapter;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.model.GroupData;
import com.ixririo.carclient.comm.model.GroupItem;
import com.ixririo.carclient.comm.widget.GroupListView;
import com.ixririo.carclient.profile.money.model.BankData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BankSearchAdapter extends SectionedArrayAdapter implements GroupListView.DataSetUpdatable {
    /**
     * The constructor's type argument, used by newView as the layout for every non-header row.
     */
    private int mResourceId;

    public BankSearchAdapter(Context context, int type, List<GroupItem> data) {
        super(context, type, data);
        this.mResourceId = type;

    }

    /**
     * Delegates to updateDataSet; only the capitalisation of the name differs.
     */
    public void updateDataset(GroupData data) {
        updateDataSet(data);
    }

    @Override
    public void updateDataSet(GroupData data) {

        // The map under "bank_data" must hold at least one group, because iterator.next() below
        // throws NoSuchElementException on an empty map; only the first entry in the map's
        // iteration order is considered for merging.
        Map<String, List<BankData.DataBean.BankBean>> groupDatas =
                (Map<String, List<BankData.DataBean.BankBean>>) data.retrieveDataBean("bank_data");
        Set<Map.Entry<String, List<BankData.DataBean.BankBean>>> entrySet = groupDatas.entrySet();
        Iterator<Map.Entry<String, List<BankData.DataBean.BankBean>>> iterator = entrySet.iterator();
        Map.Entry<String, List<BankData.DataBean.BankBean>> entry = iterator.next();
        // count is read before any rows are appended, so it reflects the items present before this
        // page.
        int count = getCount();
        // 集合不为0且最后一个元素的键跟第一个map中的key一致，则需要加到后台集合中 否则后台集合个数应作为默认的计数
        int sectionsNum = 0;
        if (count != 0) {
            String key = entry.getKey();
            // The last item is read as a bank row, and its first character decides whether the new
            // page continues that section.
            BankData.DataBean.BankBean bankBean = (BankData.DataBean.BankBean) getItem(count
                    - 1).getData();
            // Example: 5 items whose last bank has first char "B", and a map {"B": 2 banks, "C": 3
            // banks}, append the two B banks as plain rows, drop "B" from the map and call
            // prepareSections(1 + 5) = 6, leaving only "C" for traversalMap.
            if (bankBean.getFirstChar().equals(key)) {
                updatePageDataSet(entry.getValue());
                // Removing the key changes the caller's map, which keeps the merged group out of
                // traversalMap.
                groupDatas.remove(entry.getKey());
                sectionsNum = groupDatas.size();
            } else {
                sectionsNum = groupDatas.size();
            }
        } else {
            sectionsNum = groupDatas.size();
        }
        // The argument is the remaining group count plus the items present before this call; rows
        // appended in the merge branch are not included.
        prepareSections(sectionsNum + count);
        traversalMap(groupDatas);
    }

    public void updateSearchDataSet(CommData data) {
        Log.i("BankAdapter", "-----list-updateDataSet: data: " + data);
        // Each result becomes a type-0 row, so search results appear without section headers.
        List<BankData.DataBean.BankBean> list =
                (List<BankData.DataBean.BankBean>) data.retrieveDataBean("bank_data");
        for (int i = 0; i < list.size(); i++) {
            GroupItem<BankData.DataBean.BankBean> item = new GroupItem<BankData.DataBean.BankBean>(0);
            item.setData(list.get(i));
            add(item);
        }
    }

    /**
     * 更新数据集
     */
    private void updatePageDataSet(List<BankData.DataBean.BankBean> datas) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            GroupItem<BankData.DataBean.BankBean> item = new GroupItem<BankData.DataBean.BankBean>(0);
            item.setData(datas.get(i));
            add(item);
        }
    }

    @Override
    public View newView(Context context, int position, ViewGroup parent) {
        int layoutId;
        // Type 1 marks a section header; any other type uses the bank row layout.
        if (((GroupItem) getItem(position)).type == 1) {
            layoutId = R.layout.warehou_group_view;
        } else {
            layoutId = mResourceId;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder is chosen by the inflated layout, so the tag always matches what bindView
        // casts it to for that type.
        if (layoutId == R.layout.warehou_group_view) {
            setGroupViewHolder(view);
        } else {
            setViewHolder(view);
        }
        return view;
    }

    @Override
    public void bindView(Context context, int position, View view) {
        GroupItem<BankData.DataBean.BankBean> item = (GroupItem) getItem(position);

        Log.i("BankSearchAdapter", "------bindView---item.type: " + item.type + " count: " + getCount());
        if (item.type == 1) {

            GroupViewHolder harborViewHolder = (GroupViewHolder) view.getTag();

            harborViewHolder.groupView.setText(item.text);
            // Headers are shown but neither react to clicks nor take focus.
            view.setClickable(false);
            view.setFocusable(false);
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();

            if (holder == null) {
                setViewHolder(view);
            }
            BankData.DataBean.BankBean data = item.getData();
            holder.bankNameView.setText(data.getBankName());

        }
    }

    private void setViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.bankNameView = view.findViewById(R.id.tv_bank_search_name);
        view.setTag(viewHolder);
    }

    private void setGroupViewHolder(View view) {
        GroupViewHolder viewHolder = new GroupViewHolder();
        viewHolder.groupView = view.findViewById(R.id.tv_warehouse_group_bar);
        view.setTag(viewHolder);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 for bank rows and 1 for headers, matching the type values newView
        // tells apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((GroupItem) getItem(position)).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header views are pinned.
        return viewType == 1;
    }

    private static class ViewHolder {
        TextView bankNameView;
    }

    private static class GroupViewHolder {
        TextView groupView;
    }

    public void updateDataset(CommData data) {
        // Converts the response to a group map and passes it straight to traversalMap, without the
        // prepareSections call or tail merge done in updateDataSet.
        traversalMap(((BankData) data).convertToGroupMap());
    }
}
