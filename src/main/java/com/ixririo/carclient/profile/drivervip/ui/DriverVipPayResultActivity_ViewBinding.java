/*
 * Binds DriverVipPayResultActivity's annotated fields to views in its layout and forwards clicks,
 * following ButterKnife's Unbinder contract. The constructor finds each view by id and assigns it
 * to the activity's field. It gives the two clickable views a debouncing click listener, and both
 * listeners call onViewClicked. Those two views are also kept here so unbind can detach their
 * listeners. unbind clears every bound field and may run only once.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class DriverVipPayResultActivity_ViewBinding implements Unbinder {
  private DriverVipPayResultActivity target;

  private View viewGoBack;
  private View viewBackToHomePage;

  @UiThread
  public DriverVipPayResultActivity_ViewBinding(DriverVipPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVipPayResultActivity_ViewBinding(final DriverVipPayResultActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws, quoting this description, if the id is missing from the layout,
    // and castView does the same for a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    viewGoBack = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_owner_pay_result_circle, "field 'ivCircle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_owner_pay_result_back_to_home_page, "field 'tvBackToHomePage' and method 'onViewClicked'");
    target.tvBackToHomePage = Utils.castView(view, R.id.tv_owner_pay_result_back_to_home_page, "field 'tvBackToHomePage'", TextView.class);
    viewBackToHomePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlCommTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_owner_pay_result_title_bar, "field 'rlCommTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVipPayResultActivity target = this.target;
    // A second call throws here instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.ivCircle = null;
    target.tvBackToHomePage = null;
    target.rlCommTitleBar = null;

    // Removing the listeners drops the references they hold to the activity.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewBackToHomePage.setOnClickListener(null);
    viewBackToHomePage = null;
  }
}
