/*
 * Connects a ReferralFriendsActivity to its views: the constructor finds the back button, title,
 * empty-state image, list and pull-to-refresh frame by id, stores them in the activity's fields
 * and sends back-button clicks to onViewClicked, and unbind clears them all.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReferralFriendsActivity_ViewBinding implements Unbinder {
  private ReferralFriendsActivity target;

  private View tvGoBackView;

  @UiThread
  public ReferralFriendsActivity_ViewBinding(ReferralFriendsActivity target) {
    // Searches the whole window through its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferralFriendsActivity_ViewBinding(final ReferralFriendsActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method when the id is absent; the view is kept so
    // unbind can remove its listener.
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
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_referral_friends_list, "field 'rvList'", RecyclerView.class);
    // Each required lookup also checks the view's type and throws if it does not match the field.
    target.ptrList = Utils.findRequiredViewAsType(source, R.id.ptr_referral_friends_list, "field 'ptrList'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralFriendsActivity target = this.target;
    // Throws on a second unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.ivStatus = null;
    target.rvList = null;
    target.ptrList = null;

    // Removing the listener stops a later click from calling into an activity whose fields are now
    // null.
    tvGoBackView.setOnClickListener(null);
    tvGoBackView = null;
  }
}
