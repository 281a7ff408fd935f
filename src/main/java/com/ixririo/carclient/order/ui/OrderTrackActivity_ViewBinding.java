/*
 * Connects OrderTrackActivity to its layout. It looks up the back, title and list views by id into
 * the activity's fields. It also gives the back view a debounced click listener that calls the
 * no-argument onViewClicked. unbind nulls those fields, detaches the listener and throws if called
 * a second time.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class OrderTrackActivity_ViewBinding implements Unbinder {
  private OrderTrackActivity target;

  /**
   * Held so unbind can detach the back listener.
   */
  private View viewGoBack;

  @UiThread
  public OrderTrackActivity_ViewBinding(final OrderTrackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.rvTrack = Utils.findRequiredViewAsType(source, R.id.rv_track, "field 'rvTrack'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackActivity target = this.target;
    // Because the target is nulled first, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.rvTrack = null;

    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
  }
}
