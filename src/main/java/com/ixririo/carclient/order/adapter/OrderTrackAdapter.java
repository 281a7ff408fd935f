/*
 * Turns each tracking step into a timeline row and colours it by whether its position comes before
 * the step count given to setCurrentStep. Rows are only recoloured when they are rebound.
 */
package com.ixririo.carclient.order.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.order.model.OrderTrackData;

import java.util.List;

/**
 * Timeline rows of OrderTrackActivity (layout recycler_item_order_track). Rows before the current
 * step count are drawn as reached, the rest greyed.
 */
public class OrderTrackAdapter extends BaseQuickAdapter<OrderTrackData.DataBean.OrderTrackBean, BaseViewHolder> {

    /**
     * Number of reached steps.
     */
    private int currentStep;

    public OrderTrackAdapter(Context context, int layoutResId, List<OrderTrackData.DataBean.OrderTrackBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    /**
     * Takes effect on the next bind (callers notify afterwards).
     */
    public void setCurrentStep(int step) {
        currentStep = step;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderTrackData.DataBean.OrderTrackBean item) {
        Context context = helper.itemView.getContext();
        // Subtracting the header count turns the holder's adapter position into an index into the
        // step list, so the first step is index 0 even when a header sits above it.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // With currentStep 2, rows 0 and 1 are reached and row 2 onward is greyed; a count of 0
        // greys every row.
        boolean reached = position < currentStep;
        int color = context.getResources().getColor(reached ? R.color.color_009ee7 : R.color.color_808080);

        ImageView point = helper.getView(R.id.iv_status);
        point.setSelected(reached);
        point.setColorFilter(color);

        String title = item.getTitle() == null ? "" : item.getTitle();
        // Title and content are joined by two spaces; a null content leaves only the title.
        helper.setText(R.id.tv_status, item.getContent() == null ? title : title + "  " + item.getContent());
        helper.setText(R.id.tv_time, item.getCreateTime() == 0 ? ""
                : CommUtils.timestampToDate(String.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
        helper.setTextColor(R.id.tv_status, color);
    }
}
