/*
 * Connects DriverVipBuyActivity to its layout. The constructor finds each bound view by id in the
 * source view, which defaults to the window's decor view, casts it and stores it in the activity's
 * field. It also routes the back and pay views to onViewClicked. ButterKnife's required-view
 * lookups throw when an id is missing or has the wrong type, and the description string names the
 * field. unbind reverses all of this.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class DriverVipBuyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private DriverVipBuyActivity target;

  /**
   * Kept so that unbind can remove the back view's click listener.
   */
  private View viewGoBack;

  /**
   * Kept so that unbind can remove the pay view's click listener.
   */
  private View viewPay;

  @UiThread
  public DriverVipBuyActivity_ViewBinding(DriverVipBuyActivity target) {
    // Uses the window's decor view as the source, so lookups search the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVipBuyActivity_ViewBinding(final DriverVipBuyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    viewGoBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_driver_vip_buy_price, "field 'tvPrice'", TextView.class);
    target.rvMethod = Utils.findRequiredViewAsType(source, R.id.rv_driver_vip_buy_method, "field 'rvMethod'", RecyclerView.class);
    target.etReferralsPhone = Utils.findRequiredViewAsType(source, R.id.et_driver_vip_buy_referrals_phone, "field 'etReferralsPhone'", EditText.class);
    target.tvReferralsName = Utils.findRequiredViewAsType(source, R.id.tv_driver_vip_buy_referrals_name, "field 'tvReferralsName'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_driver_vip_buy_content, "field 'llContent'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_driver_vip_buy_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvWaitPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_driver_vip_buy_wait_pay_price, "field 'tvWaitPayPrice'", TextView.class);
    // Same pattern as the back view: the pay view is stored, kept for unbind, and routed to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_driver_vip_buy_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_driver_vip_buy_pay, "field 'tvPay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_driver_vip_buy_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVipBuyActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.tvPrice = null;
    target.rvMethod = null;
    target.etReferralsPhone = null;
    target.tvReferralsName = null;
    target.llContent = null;
    target.llBottom = null;
    target.tvWaitPayPrice = null;
    target.tvPay = null;
    target.rlRoot = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
