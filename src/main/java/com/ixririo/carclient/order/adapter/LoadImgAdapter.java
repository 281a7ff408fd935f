package com.ixririo.carclient.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.image.GlideImageLoader;

import java.util.List;

/**
 * Read-only picture grid of a loading or unloading list (layout recycler_item_load_list); items
 * are picture URLs. Taps go to the OnItemClickListener.
 */
public class LoadImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Which list the grid shows ("1" loading photos, "2" unloading photos, or a picture-list
     * name). It is set as the tag of every row view, where click handlers read it back.
     */
    protected String type;
    protected boolean showLabel;

    public LoadImgAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Whether each tile carries its caption ("<loading|unloading photo> n").
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.itemView.setTag(type);
        bindLabel(helper);
        ImageView imageView = helper.getView(R.id.iv_item_bigpic);
        GlideImageLoader.getInstance().displayImage(helper.itemView.getContext(), item,
                R.drawable.img_order_default, imageView);
    }

    protected void bindLabel(BaseViewHolder helper) {
        TextView label = helper.getView(R.id.tv_hint);
        if (label == null) {
            return;
        }
        if (showLabel) {
            int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            int title = "2".equals(type) ? R.string.str_title_unload_pic : R.string.str_title_load_pic;
            label.setText(helper.itemView.getContext().getString(title) + " " + (position + 1));
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }
}
