/*
 * Connects OrdersSearchActivity's views to its fields and sends clicks on five of them to
 * onViewClicked. The constructor looks up each required view in the source view and casts it to
 * the field's type. It keeps the clickable views so their listeners can be removed later. unbind
 * reverses all of this and may run only once.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class OrdersSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private OrdersSearchActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View goBackView;

  private View departureView;

  private View terminalView;

  private View searchView;

  private View ordersBackView;

  @UiThread
  public OrdersSearchActivity_ViewBinding(final OrdersSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the description to name the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    goBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in a single call and are not kept here.
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_orders_back, "field 'ivOrdersBack' and method 'onViewClicked'");
    target.ivOrdersBack = Utils.castView(view, R.id.iv_orders_back, "field 'ivOrdersBack'", ImageView.class);
    ordersBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvOrdersSearch = Utils.findRequiredViewAsType(source, R.id.rv_orders_search, "field 'rvOrdersSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_departure, "field 'tvDeparture' and method 'onViewClicked'");
    target.tvDeparture = Utils.castView(view, R.id.tv_departure, "field 'tvDeparture'", TextView.class);
    departureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terminal, "field 'tvTerminal' and method 'onViewClicked'");
    target.tvTerminal = Utils.castView(view, R.id.tv_terminal, "field 'tvTerminal'", TextView.class);
    terminalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearSearchContainer = Utils.findRequiredViewAsType(source, R.id.linear_search_container, "field 'linearSearchContainer'", LinearLayout.class);
    target.ptrOrdersList = Utils.findRequiredViewAsType(source, R.id.ptr_orders_list, "field 'ptrOrdersList'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersSearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.ivOrdersBack = null;
    target.rvOrdersSearch = null;
    target.tvSearch = null;
    target.tvDeparture = null;
    target.tvTerminal = null;
    target.linearSearchContainer = null;
    target.ptrOrdersList = null;

    // Removing the listeners means these views no longer hold the binding, and through it the
    // activity.
    goBackView.setOnClickListener(null);
    goBackView = null;
    ordersBackView.setOnClickListener(null);
    ordersBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    departureView.setOnClickListener(null);
    departureView = null;
    terminalView.setOnClickListener(null);
    terminalView = null;
  }
}
