/*
 * Binds the views of OrderPayActivity for ButterKnife. The constructor looks up six TextViews by
 * id in the source view and stores them in the activity's fields, and unbind clears them again.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
    private OrderPayActivity target;

    @UiThread
    public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or is not a TextView; the quoted field
        // name appears in that error.
        target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_price_wait_for_pay, "field 'mPayAmount'", TextView.class);
        target.mGoPay = Utils.findRequiredViewAsType(source, R.id.tv_goto_pay_order, "field 'mGoPay'", TextView.class);
        target.mVoucherCount = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_voucher_count, "field 'mVoucherCount'", TextView.class);
        target.mUsedvoucher = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_used_voucher, "field 'mUsedvoucher'", TextView.class);
        target.mOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_amount, "field 'mOrderAmount'", TextView.class);
        target.mPoundageAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_poundage, "field 'mPoundageAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPayActivity target = this.target;
        // A second unbind throws, because target has already been cleared to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mPayAmount = null;
        target.mGoPay = null;
        target.mVoucherCount = null;
        target.mUsedvoucher = null;
        target.mOrderAmount = null;
        target.mPoundageAmount = null;
    }
}
