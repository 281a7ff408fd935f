/*
 * Connects an OrderRewardActivity to its views: the constructor finds the back button, title, tab
 * strip and pager by id, stores them in the activity's fields and sends back-button clicks to
 * onViewClicked, and unbind undoes all of it.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class OrderRewardActivity_ViewBinding implements Unbinder {
  private OrderRewardActivity target;

  private View tvGoBackView;

  @UiThread
  public OrderRewardActivity_ViewBinding(OrderRewardActivity target) {
    // With no source view given, lookups search the whole window through its decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRewardActivity_ViewBinding(final OrderRewardActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout has no view with this id; the
    // view is also kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    tvGoBackView = view;
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tab_order_reward_main, "field 'tabMain'", TabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_order_reward_main, "field 'vpMain'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRewardActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.tabMain = null;
    target.vpMain = null;

    tvGoBackView.setOnClickListener(null);
    tvGoBackView = null;
  }
}
