/*
 * Connects DriverActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each required view by ID and assigns the eight fields. It also attaches
 * debouncing listeners that call onViewClicked for the back text, the service icon and the logout
 * text. unbind reverses all of this and may run only once.
 */
package com.ixririo.carclient.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class DriverActivity_ViewBinding implements Unbinder {
  private DriverActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View viewGoBack;

  private View viewService;

  private View viewLoginOut;

  @UiThread
  public DriverActivity_ViewBinding(final DriverActivity target, View source) {
    this.target = target;

    View view;
    // The back text is both a field and a click source, so one lookup serves both.
    // findRequiredView fails with the given description if the ID is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast to their declared type in one step.
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_carNumber, "field 'mTvCarNumber'", TextView.class);
    target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    target.mLlGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLlGroup'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'onViewClicked'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvCarNumber = null;
    target.mTvGroup = null;
    target.mLlGroup = null;
    target.mTvTime = null;

    // Detaching the listeners lets go of the anonymous classes that hold the activity.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
  }
}
