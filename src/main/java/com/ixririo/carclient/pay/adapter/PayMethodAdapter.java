/*
 * Shows a single-choice list of payment methods, each row with an icon, a label and a radio
 * button. convert hands each row to bindItem, which picks the icon from the method's code.
 * setPayWays replaces the list and preselects the first method, and selectItem moves the selection
 * and redraws every row.
 */
package com.ixririo.carclient.pay.adapter;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.order.model.PayMethodData;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAdapter extends BaseQuickAdapter<PayMethodAdapter.PayMethodItem, BaseViewHolder> {
    public PayMethodAdapter(int layoutResId, List<PayMethodItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMethodItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, PayMethodItem item) {
        Log.i("OrderPayActivity", "-----convert---item: " + item);
        int drawableId;
        TextView textView = helper.getView(R.id.tv_pay_method_item);
        // Code 4 gives the bank icon, 3 WeChat and 1 Alipay; any other code, such as 2, falls back
        // to the bank icon.
        switch (item.payWay.getCode()){
            case 4:
                drawableId = R.drawable.img_order_bank;
                break;
            case 3:
                drawableId = R.drawable.img_order_wechat;
                break;
            case 1:
                drawableId = R.drawable.img_order_alipay;
                break;
            default:
                drawableId = R.drawable.img_order_bank;
                break;
        }
        textView.setText(item.payWay.getValue());
        // The icon sits to the left of the label at its natural size.
        textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawableId), null, null, null);
        RadioButton radioButton = helper.getView(R.id.rbtn_order_pay_method);
        radioButton.setChecked(item.selected);
    }

    public void setPayWays(List<PayMethodData.PayWayses> payWays) {
        // Null or empty input leaves the current list and selection unchanged.
        if (payWays == null || payWays.size() == 0) {
            return;
        }
        getData().clear();
        List<PayMethodItem> data = new ArrayList<>();
        int i;
        for (i = 0; i < payWays.size(); i++) {
            // The first method starts selected; three ways give selected true, false, false.
            if (i == 0) {
                data.add(new PayMethodItem(payWays.get(i), true));
            } else {
                data.add(new PayMethodItem(payWays.get(i), false));
            }
        }
        setNewData(data);
    }

    /**
     * Marks only the row at position as selected; a position outside the list, such as -1, leaves
     * every row unselected.
     */
    public void selectItem(int position) {
        PayMethodItem item;
        List<PayMethodItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (i == position) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        // Redraws the whole list, because both the old and the new selected row change.
        notifyDataSetChanged();
    }

    /**
     * Pairs one payment way with its mutable selected flag; the adapter reads and writes both
     * public fields directly.
     */
    public static class PayMethodItem {

        public PayMethodItem(PayMethodData.PayWayses payWay, boolean selected) {
            this.payWay = payWay;
            this.selected = selected;
        }

        public PayMethodData.PayWayses payWay;
        public boolean selected;
    }
}
