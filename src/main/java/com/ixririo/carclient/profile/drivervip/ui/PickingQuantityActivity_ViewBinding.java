/*
 * Connects a PickingQuantityActivity to its views: the constructor finds the back button, title
 * and container layout by id, stores them in the activity's fields and sends back-button clicks to
 * onViewClicked, and unbind undoes all of it.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class PickingQuantityActivity_ViewBinding implements Unbinder {
  private PickingQuantityActivity target;

  private View tvGoBackView;

  @UiThread
  public PickingQuantityActivity_ViewBinding(PickingQuantityActivity target) {
    // Searches the whole window through its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickingQuantityActivity_ViewBinding(final PickingQuantityActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method when the id is absent; the view is also kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    tvGoBackView = view;
    // Drops a click that arrives right after another, so a double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_picking_quantity_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickingQuantityActivity target = this.target;
    // Throws on a second unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.rlMain = null;

    tvGoBackView.setOnClickListener(null);
    tvGoBackView = null;
  }
}
