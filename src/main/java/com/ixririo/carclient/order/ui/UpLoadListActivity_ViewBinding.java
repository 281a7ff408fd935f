/*
 * Binds the upload-list screen's views into fields of the target activity, and sends clicks on its
 * back and submit views to target.onViewClicked. The constructor finds each required view in
 * source by id, casts it to the field's type and assigns it. It keeps the two clickable views
 * itself so unbind can detach their listeners after the target's fields are cleared. Binding
 * happens once per instance, and unbind may run only once after it.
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

public class UpLoadListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private UpLoadListActivity target;

  /**
   * Kept separately from target.tvGoBack so unbind can still reach the view to remove its listener
   * after that field is nulled.
   */
  private View tvGoBackView;

  private View tvSubmitView;

  @UiThread
  public UpLoadListActivity_ViewBinding(final UpLoadListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error Butter Knife raises when no
    // view with this id is in source.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    tvGoBackView = view;
    // A debounced listener, so a quick double tap yields one onViewClicked call; both clickable
    // views share that handler and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
    target.linearMark = Utils.findRequiredViewAsType(source, R.id.linear_mark, "field 'linearMark'", LinearLayout.class);
    target.ivDriverSign = Utils.findRequiredViewAsType(source, R.id.iv_driver_sign, "field 'ivDriverSign'", ImageView.class);
    target.llCargo = Utils.findRequiredViewAsType(source, R.id.ll_cargo, "field 'llCargo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_upload_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLoadListActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call trips the guard above.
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
    target.linearMark = null;
    target.ivDriverSign = null;
    target.llCargo = null;
    target.tvSubmit = null;

    // Listeners are removed through the saved references, so the views stop calling back into the
    // released activity.
    tvGoBackView.setOnClickListener(null);
    tvGoBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
