/*
 * Finds the back and title TextViews of UploadDataActivity under a root view, stores them in the
 * activity's fields, and routes back taps to onViewClicked; unbind undoes both steps.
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

public class UploadDataActivity_ViewBinding implements Unbinder {
  private UploadDataActivity target;

  private View view2131624234;

  @UiThread
  public UploadDataActivity_ViewBinding(UploadDataActivity target) {
    // With only the activity given, the search for views starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadDataActivity_ViewBinding(final UploadDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout has no such view, so a renamed id breaks
    // the screen at once.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    view2131624234 = view;
    // The debouncing listener drops taps that come too close after an earlier one, so a double tap
    // calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadDataActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoBack = null;
    target.mTvTitleBar = null;

    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
