/*
 * Supplies tag views from a list of hot-storage entries and inflates a view only when no recycled
 * one is passed in. Each view carries a ViewHolder in its tag so the label is looked up once.
 * getView creates or reuses the view, then bindView fills the label from the item at that
 * position. The add methods append a response's hot or history entries to the backing list.
 */
package com.ixririo.carclient.homepage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.homepage.model.HotAndhistoryData;

import java.util.List;

//  flowtag的适配器
public class HotTagAdapter extends ArrayAdapter<HotAndhistoryData.DataBean.HotStorageBean> {

    /**
     * Layout inflated for each new tag view.
     */
    private int layoutResId;
    private Context context;

    private static class ViewHolder{
        TextView label;
    }

    //需要父类为: ArrayAdapter<T>
    public HotTagAdapter(Context context, int layoutResId, List<HotAndhistoryData.DataBean.HotStorageBean> items) {
        super(context,layoutResId,items);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            // A null view means there is nothing to recycle, so a fresh one is inflated and given
            // its holder.
            view = createView(context, position, parent);
        }
        bindView(view, context,position);
        return view;
    }

    //bindView:通过holder设置值给子控件
    private void bindView(View view,Context context,int position){
        HotAndhistoryData.DataBean.HotStorageBean item = getItem(position);
        Log.i("WareTagAdapter","------bindView---item: "+item);
        ViewHolder holder = (ViewHolder) view.getTag();

        if(holder==null){
            initHolder(view);
        }
        if(item!=null)
        holder.label.setText(item.getName());
    }

    //createView:布局resource转view
    private View createView(Context context,int position,ViewGroup parent){

        // Inflated against the parent for its layout params but not attached, since the caller
        // adds the returned view.
        View view =LayoutInflater.from(context).inflate(layoutResId,parent,false);
        initHolder(view);
        return view;
    }
    //initHolder：设置子控件
    private void initHolder(View view){
        ViewHolder holder = new ViewHolder();
        holder.label = view.findViewById(R.id.tv_flow_tag_item);
        view.setTag( holder);
    }

    public void addHotItems(HotAndhistoryData commData){
        Log.i("WarehouseAdapter","------updateDataSet: data: "+commData);
        // commData and its data must be non-null; each entry goes through add, which appends in
        // order.
        List<HotAndhistoryData.DataBean.HotStorageBean> list = commData.getData().getHotStorage();
        for (int i = 0; i < list.size(); i++) {
            this.add(list.get(i));
        }
    }
    public void addHistoryItems(HotAndhistoryData commData){
        Log.i("WarehouseAdapter","------updateDataSet: data: "+commData);
        List<HotAndhistoryData.DataBean.HistoryStorageBean> list = commData.getData().getHistoryStorage();
        for (int i = 0; i < list.size(); i++) {
            // Each history entry must also be a HotStorageBean, or this cast throws.
            this.add((HotAndhistoryData.DataBean.HotStorageBean)list.get(i));
        }
    }


}
