package com.ixririo.carclient.order.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.homepage.model.OrderListData;

import java.util.List;

/**
 * Order rows of the orders tabs and the order search (layout order_item_layout). The track button
 * and, for orders waiting for a loading or unloading list, the upload button report to the
 * OnItemChildClickListener.
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderListData.DataBean.PageBean.ListBean, BaseViewHolder> {

    public OrderListAdapter(Context context, int layoutResId, List<OrderListData.DataBean.PageBean.ListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListData.DataBean.PageBean.ListBean item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_id, String.valueOf(item.getOrderId()));
        helper.setText(R.id.tv_status, textOf(item.getStatusText()));
        helper.setText(R.id.tv_start_city, textOf(item.getStartName()));
        helper.setText(R.id.tv_end_city, textOf(item.getArriveName()));
        helper.setText(R.id.tv_start_time, item.getStartDate() == 0 ? ""
                : CommUtils.timestampToDate(String.valueOf(item.getStartDate()), "MM-dd HH:mm"));
        helper.setText(R.id.tv_goods, item.getCargoCtgryName() == null ? ""
                : StringUtils.formatWithSeparator(item.getCargoCtgryName(), "、"));
        helper.setText(R.id.tv_weight, CommUtils.trimTrailingZeros(String.valueOf(item.getWeight()))
                + " " + context.getString(R.string.goods_weight_ton));
        // Length and type as on the detail screen, e.g. "9.6 米冷藏车"; no length leaves only the type.
        StringBuilder car = new StringBuilder();
        if (item.getVehicleLen() != null) {
            car.append(CommUtils.trimTrailingZeros(String.valueOf(item.getVehicleLen())))
                    .append(" ").append(context.getString(R.string.orders_detail_rice));
        }
        car.append(textOf(item.getVehicleType()));
        helper.setText(R.id.tv_car, car.toString());

        // Status 1 uploads the loading list, status 4 the unloading list; other orders have none.
        View upload = helper.getView(R.id.tv_order_upload);
        if (item.getStatus() == 1) {
            upload.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_order_upload, context.getString(R.string.str_title_load_list));
        } else if (item.getStatus() == 4) {
            upload.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_order_upload, context.getString(R.string.str_title_unload_list));
        } else {
            upload.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tv_order_upload);
        helper.addOnClickListener(R.id.tv_track_order);
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    /**
     * Clears the backing list without notifying, so the caller must refresh the view.
     */
    public void clearData() {
        Log.i("OrderListAdapter", "---clearData");
        getData().clear();
    }
}
