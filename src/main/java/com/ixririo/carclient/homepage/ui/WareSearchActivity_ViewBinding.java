/*
 * Binds WareSearchActivity's annotated fields to views found by id under a source view, and sends
 * clicks on six of those views to its onClick. The constructor looks up each view, failing when
 * one is missing or has the wrong type, and gives each clickable view a debouncing listener that
 * forwards to target.onClick. unbind nulls the fields, detaches the listeners and may run only
 * once.
 */
package com.ixririo.carclient.homepage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.widget.FlowTagLayout;

public class WareSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private WareSearchActivity target;

  /**
   * These references exist only so unbind can detach the click listeners.
   */
  private View viewSearchText;
  private View viewAlpha;
  private View viewGoBack;
  private View viewCancel;
  private View viewNotSearchAdd;
  private View viewSearchAdd;

  @UiThread
  public WareSearchActivity_ViewBinding(final WareSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a FlowTagLayout; the quoted text names the
    // field in that error.
    target.mHotWarehouseRv = Utils.findRequiredViewAsType(source, R.id.ft_hot_warehouse, "field 'mHotWarehouseRv'", FlowTagLayout.class);
    target.mHistoryWarehouseRv = Utils.findRequiredViewAsType(source, R.id.ft_history_warehouse, "field 'mHistoryWarehouseRv'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.et_search_warehouse, "field 'mSearchText' and method 'onClick'");
    target.mSearchText = Utils.castView(view, R.id.et_search_warehouse, "field 'mSearchText'", EditText.class);
    viewSearchText = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_warehouse_shader, "field 'mAlphaView' and method 'onClick'");
    target.mAlphaView = view;
    viewAlpha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hot_history_view = Utils.findRequiredViewAsType(source, R.id.ll_search_hot_history, "field 'hot_history_view'", LinearLayout.class);
    target.no_warehouse = Utils.findRequiredViewAsType(source, R.id.ll_search_warehouse_no, "field 'no_warehouse'", LinearLayout.class);
    target.tv_isEnd = Utils.findRequiredViewAsType(source, R.id.tv_isEnd, "field 'tv_isEnd'", TextView.class);
    // Views bound only for clicks are not stored on the activity, only in this class.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_add_warehouse, "method 'onClick'");
    viewSearchAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_warehouse_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_search_add_warehouse, "method 'onClick'");
    viewNotSearchAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WareSearchActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after onDestroy.
    target.mHotWarehouseRv = null;
    target.mHistoryWarehouseRv = null;
    target.mSearchText = null;
    target.mAlphaView = null;
    target.hot_history_view = null;
    target.no_warehouse = null;
    target.tv_isEnd = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
    viewAlpha.setOnClickListener(null);
    viewAlpha = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewSearchAdd.setOnClickListener(null);
    viewSearchAdd = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewNotSearchAdd.setOnClickListener(null);
    viewNotSearchAdd = null;
  }
}
