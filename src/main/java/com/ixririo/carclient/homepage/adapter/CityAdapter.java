/*
 * Binds city entries into list rows, showing each short name and highlighting the row whose
 * adapter position equals selectedPosition. Callers set the selected index, and each row picks up
 * the highlight the next time it is bound.
 */
package com.ixririo.carclient.homepage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.homepage.model.CityBean;

import java.util.List;

//城市选择-适配器
public class CityAdapter extends BaseQuickAdapter {

    /**
     * Index of the highlighted row; starts at -1 and changes only through setSelectedPosition.
     */
    int selectedPosition=-1;
    public CityAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be CityBean.DataBean, or this cast throws.
        renderCity(helper, (CityBean.DataBean)item);
    }

    protected void renderCity(BaseViewHolder holder, CityBean.DataBean item) {
        holder.setText(R.id.tv_item_city, item.getShortName());
        holder.setTextColor(R.id.tv_item_city, holder.getView(R.id.tv_item_city).getContext().getResources().getColor(R.color.color_home_label));

        if (holder.getAdapterPosition() == selectedPosition) {

            holder.getView(R.id.linear_city).setSelected(true);
            holder.setTextColor(R.id.tv_item_city,holder.getView(R.id.tv_item_city).getContext().getResources().getColor(R.color.white));
        } else {
            holder.getView(R.id.linear_city).setSelected(false);
            holder.setTextColor(R.id.tv_item_city,holder.getView(R.id.tv_item_city).getContext().getResources().getColor(R.color.color_home_label));
        }
    }
    /**
     * 设置选中项
     */
    public void setSelectedPosition(int position) {
        // Only stores the index; rows already on screen keep their old look until they are bound
        // again.
        selectedPosition = position;
    }
}
