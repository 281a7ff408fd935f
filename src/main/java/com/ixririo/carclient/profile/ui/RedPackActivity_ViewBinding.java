/*
 * Connects RedPackActivity's back text, title text and BridgeWebView to its fields, and sends back
 * clicks to the no-argument onViewClicked. The back view is kept so unbind can detach its
 * listener, and unbind then clears all three fields once.
 */
package com.ixririo.carclient.profile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.web.BridgeWebView;

public class RedPackActivity_ViewBinding implements Unbinder {
  private RedPackActivity target;

  private View view2131624234;

  @UiThread
  public RedPackActivity_ViewBinding(RedPackActivity target) {
    // The lookup starts at the window's decor view, so the activity must have called
    // setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackActivity_ViewBinding(final RedPackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no view, so the clicked view p0 is dropped.
        target.onViewClicked();
      }
    });
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview_redpack_h5_view, "field 'mWebview'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackActivity target = this.target;
    // Because target is nulled right after this check, only the first unbind gets through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mWebview = null;

    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
