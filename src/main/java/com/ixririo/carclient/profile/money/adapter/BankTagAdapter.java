/*
 * Shows hot banks as tag views, one short bank name per item, with rows inflated from the resource
 * given to the constructor. getView reuses a recycled view when one is passed. Otherwise newView
 * inflates a view and stores a ViewHolder in its tag. bindView then reads that holder to set the
 * text. updateDataSetHot appends each bank from a response, while updateDataSet empties the
 * adapter.
 */
package com.ixririo.carclient.profile.money.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.profile.money.model.HotBankData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 热门银行适配器
 */

public class BankTagAdapter extends ArrayAdapter<HotBankData.DataBean> {

    private Context mContext;
    private int mResId;

    /**
     * Both constructors set mContext and mResId, which getView uses to inflate
     * rows.
     */
    public BankTagAdapter(Context context, int resource) {
        super(context, resource);
        this.mContext = context;
        this.mResId = resource;
    }

    public BankTagAdapter(Context context, int resource,
                          List<HotBankData.DataBean> objects) {
        super(context, resource, objects);

        this.mContext = context;
        this.mResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is nothing to reuse, so a fresh view with its holder is
        // inflated; a recycled view keeps the holder set when it was created.
        if (convertView == null) {
            convertView = newView(mContext, position, parent);

        }
        bindView(convertView, mContext, position);
        return convertView;
    }

    /**
     * 绑定视图
     */
    private void bindView(View view, Context context, int position) {
        HotBankData.DataBean data = getItem(position);
        Log.i("BankTagAdapter", "------bindView---item: " + data);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            setViewHolder(view);
        }
        // For a null item the text is left unchanged, so a recycled view keeps the name it showed
        // before.
        if (null != data) {
            viewHolder.bankNameView.setText(data.getShortName());
        }
    }

    /**
     * 创建视图
     */
    private View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(mResId, parent, false);
        setViewHolder(view);
        return view;
    }

    private void setViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        // The holder caches the single tv_flow_tag_item view, so later binds skip the findViewById
        // lookup.
        viewHolder.bankNameView = view.findViewById(R.id.tv_flow_tag_item);
        view.setTag(viewHolder);
    }

    /**
     * 更新热门银行数据集合
     */
    public void updateDataSetHot(HotBankData data) {
        Log.i("BankTagAdapter", "------updateDataSet: data: " + data);
        List<HotBankData.DataBean> dataBeenList = data.getData();
        // ArrayAdapter.add appends to the existing items rather than replacing them, so passing
        // the same response twice lists each bank twice.
        for (int i = 0; i < dataBeenList.size(); i++) {
            add(dataBeenList.get(i));
        }
    }

    /**
     * 清空热门银行数据集合
     */
    public void updateDataSet(List<HotBankData.DataBean> data) {
        // The list argument is only logged; the adapter is cleared and nothing is added back.
        Log.i("BankTagAdapter", "-----list-updateDataSet: data: " + data);
        clear();
    }

    /**
     * 遍历map
     */
    private void traversalMap(Map<String, List<?>> map) {
        // Only logs each value of every list in the map; the adapter's items are not touched.
        int size = map.size();
        Set<String> entrys = map.keySet();
        for (Iterator<String> iterator = entrys.iterator(); iterator.hasNext(); ) {
            java.lang.String key = iterator.next();
            List<?> values = map.get(key);
            for (int i = 0; i < values.size(); i++) {
                Log.i("BankTagAdapter", "------traversalMap: item: " + values.get(i));
            }
        }
    }

    private static class ViewHolder {
        TextView bankNameView;
    }

    public void updateDataset(CommData data) {
    }
}
