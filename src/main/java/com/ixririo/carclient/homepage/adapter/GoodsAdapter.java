/*
 * Renders goods rows and reads the highlighted look from each item's own selected flag. Changing a
 * selection therefore means changing the bean and rebinding its row, not setting anything on the
 * adapter.
 */
package com.ixririo.carclient.homepage.adapter;

import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.homepage.model.GoodsBean;

import java.util.List;

/**
 * 商品-适配器
 */
public class GoodsAdapter extends BaseQuickAdapter<GoodsBean.DataBean, BaseViewHolder> {

    public GoodsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean.DataBean item) {
        renderGoods(helper, (GoodsBean.DataBean)item);
    }

    protected void renderGoods(BaseViewHolder holder, GoodsBean.DataBean item) {
        holder.setText(R.id.tv_item_goods, item.getName());
        // The linear_goods view must be a FrameLayout in the item layout, or this cast throws.
        FrameLayout goodsLayout = (FrameLayout) holder.getView(R.id.linear_goods);
        // Both branches set the selected state, the text color and the check icon, so a recycled
        // row never keeps the previous item's state.
        if(item.isSelected()){
            goodsLayout.setSelected(true);
            holder.setTextColor(R.id.tv_item_goods,holder.getView(R.id.tv_item_goods).getContext().getResources().getColor(R.color.color_font_fa8532));
            holder.setVisible(R.id.iv_item_select,true);
        }else {
            goodsLayout.setSelected(false);
            holder.setTextColor(R.id.tv_item_goods,holder.getView(R.id.tv_item_goods).getContext().getResources().getColor(R.color.color_home_label));
            holder.setVisible(R.id.iv_item_select,false);
        }

    }


}
