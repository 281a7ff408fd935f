/*
 * Finds AddWarehouseActivity's name, address and city fields plus its submit and back views under
 * a root view, assigns the three fields, and routes taps on all five to the activity's onClick.
 * Each view is kept so unbind can detach its listener and clear the activity's fields.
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

public class AddWarehouseActivity_ViewBinding implements Unbinder {
  private AddWarehouseActivity target;

  private View view2131624364;

  private View view2131624366;

  private View view2131624365;

  private View view2131624367;

  private View view2131624234;

  @UiThread
  public AddWarehouseActivity_ViewBinding(AddWarehouseActivity target) {
    // With only the activity given, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWarehouseActivity_ViewBinding(final AddWarehouseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails while binding if the layout lacks the id; the description text names
    // the field and method that need it.
    view = Utils.findRequiredView(source, R.id.et_update_ware_name, "field 'et_name' and method 'onClick'");
    target.et_name = Utils.castView(view, R.id.et_update_ware_name, "field 'et_name'", EditText.class);
    view2131624364 = view;
    // Debounced listeners drop taps that come too soon after an earlier one, so a quick double tap
    // on submit sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_update_ware_addr, "field 'et_addr' and method 'onClick'");
    target.et_addr = Utils.castView(view, R.id.et_update_ware_addr, "field 'et_addr'", EditText.class);
    view2131624366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_ware_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = Utils.castView(view, R.id.tv_update_ware_city, "field 'tv_city'", TextView.class);
    view2131624365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit and back views get only a click listener and no activity field, matching the
    // activity, which looks up the back view itself.
    view = Utils.findRequiredView(source, R.id.tv_update_warehouse, "method 'onClick'");
    view2131624367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    view2131624234 = view;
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
    AddWarehouseActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_addr = null;
    target.tv_city = null;

    // Each of the five stored views loses its listener, so the views no longer call into the
    // unbound activity.
    view2131624364.setOnClickListener(null);
    view2131624364 = null;
    view2131624366.setOnClickListener(null);
    view2131624366 = null;
    view2131624365.setOnClickListener(null);
    view2131624365 = null;
    view2131624367.setOnClickListener(null);
    view2131624367 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
