/*
 * Connects OrdersFragment's annotated view fields to its inflated layout and later releases them.
 * The constructor finds each id in the source view and casts it to the field's declared type,
 * failing if an id is missing or has the wrong type. unbind nulls every field so the fragment
 * stops holding its old views.
 */
package com.ixririo.carclient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  @UiThread
  public OrdersFragment_ViewBinding(OrdersFragment target, View source) {
    this.target = target;

    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.goBack = Utils.findRequiredViewAsType(source, R.id.tv_go_back, "field 'goBack'", TextView.class);
    target.tabOrders = Utils.findRequiredViewAsType(source, R.id.tab_orders, "field 'tabOrders'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ivOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_order_list_status, "field 'ivOrderStatus'", ImageView.class);
    target.imgTitleRight = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'imgTitleRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersFragment target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleBar = null;
    target.goBack = null;
    target.tabOrders = null;
    target.viewPager = null;
    target.ivOrderStatus = null;
    target.imgTitleRight = null;
  }
}
