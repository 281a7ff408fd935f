/*
 * Binds WarehEditActivity's views and clicks. For five ids it finds the required view, casts it
 * and stores it in the matching activity field. Those five views plus the back view get a
 * debouncing click listener that forwards to target.onClick. Each view is also kept here so unbind
 * can detach its listener. unbind clears everything once, and a second call throws
 * IllegalStateException.
 */
package com.ixririo.carclient.profile.wh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class WarehEditActivity_ViewBinding implements Unbinder {
  private WarehEditActivity target;

  private View nameClickView;
  private View cityClickView;
  private View addressClickView;
  private View deleteClickView;
  private View updateClickView;
  private View backClickView;

  @UiThread
  public WarehEditActivity_ViewBinding(WarehEditActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarehEditActivity_ViewBinding(final WarehEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id isn't in the layout, so a
    // layout change surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.et_update_ware_name, "field 'et_name' and method 'onClick'");
    target.et_name = Utils.castView(view, R.id.et_update_ware_name, "field 'et_name'", EditText.class);
    nameClickView = view;
    // The debouncing listener drops a click that follows another too quickly, so rapid taps reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_update_ware_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = Utils.castView(view, R.id.tv_update_ware_city, "field 'tv_city'", TextView.class);
    cityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.et_update_ware_addr, "field 'et_address' and method 'onClick'");
    target.et_address = Utils.castView(view, R.id.et_update_ware_addr, "field 'et_address'", EditText.class);
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_update_del_ware, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_update_del_ware, "field 'tv_delete'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_update_warehouse, "field 'tv_update' and method 'onClick'");
    target.tv_update = Utils.castView(view, R.id.tv_update_warehouse, "field 'tv_update'", TextView.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The back view is bound only for its click and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehEditActivity target = this.target;
    // The target is nulled on the first call, which makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.tv_city = null;
    target.et_address = null;
    target.tv_delete = null;
    target.tv_update = null;

    // Detaching each listener stops the views from holding a reference to the activity through the
    // forwarding listeners.
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    cityClickView.setOnClickListener(null);
    cityClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
