/*
 * Looks up the load-list screen's views under a given root view and stores them in the activity's
 * fields. It also attaches debounced click listeners to the back text and the driver-sign image,
 * and both forward to the activity's onViewClicked. The constructor does every lookup at once, and
 * each ButterKnife required lookup or cast throws if the id is absent or the view has another
 * type. unbind may run only once: it nulls every field the constructor set and detaches both
 * listeners, and a second call throws IllegalStateException.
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

public class LoadListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. A null value marks the bindings as already cleared,
   * which unbind checks before doing anything.
   */
  private LoadListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View viewGoBack;

  private View viewDriverSign;

  @UiThread
  public LoadListActivity_ViewBinding(final LoadListActivity target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the exception message when the id cannot be found under
    // source.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    viewGoBack = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same method, so the activity has to tell the back text and the
        // sign image apart by the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    target.rvImgGoods = Utils.findRequiredViewAsType(source, R.id.rv_img_goods, "field 'rvImgGoods'", RecyclerView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.rvImgMark = Utils.findRequiredViewAsType(source, R.id.rv_img_mark, "field 'rvImgMark'", RecyclerView.class);
    target.tvEnter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'tvEnter'", TextView.class);
    target.rvImgWarehouse = Utils.findRequiredViewAsType(source, R.id.rv_img_warehouse, "field 'rvImgWarehouse'", RecyclerView.class);
    target.linearDriver = Utils.findRequiredViewAsType(source, R.id.linear_driver, "field 'linearDriver'", LinearLayout.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvDriverDate = Utils.findRequiredViewAsType(source, R.id.tv_driver_date, "field 'tvDriverDate'", TextView.class);
    target.tvDriverTime = Utils.findRequiredViewAsType(source, R.id.tv_driver_time, "field 'tvDriverTime'", TextView.class);
    target.linearMark = Utils.findRequiredViewAsType(source, R.id.linear_mark, "field 'linearMark'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_driver_sign, "field 'ivDriverSign' and method 'onViewClicked'");
    target.ivDriverSign = Utils.castView(view, R.id.iv_driver_sign, "field 'ivDriverSign'", ImageView.class);
    viewDriverSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linear_date_time = Utils.findRequiredViewAsType(source, R.id.linear_date_time, "field 'linear_date_time'", LinearLayout.class);
    target.llCargo = Utils.findRequiredViewAsType(source, R.id.ll_cargo, "field 'llCargo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadListActivity target = this.target;
    // Guards against a second unbind, because the fields and listeners have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so that any later call fails at the check above.
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.tvLoad = null;
    target.rvImgGoods = null;
    target.tvMark = null;
    target.rvImgMark = null;
    target.tvEnter = null;
    target.rvImgWarehouse = null;
    target.linearDriver = null;
    target.tvDriverName = null;
    target.tvDriverDate = null;
    target.tvDriverTime = null;
    target.linearMark = null;
    target.ivDriverSign = null;
    target.linear_date_time = null;
    target.llCargo = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to the
    // activity.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewDriverSign.setOnClickListener(null);
    viewDriverSign = null;
  }
}
