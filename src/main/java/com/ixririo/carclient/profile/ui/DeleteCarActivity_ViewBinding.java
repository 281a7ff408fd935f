/*
 * Connects DeleteCarActivity's layout to its fields and sends clicks on the back, delete and
 * upload views to the activity's single onViewClicked(View) method. The constructor looks up each
 * view, assigns it to a field or listener, and keeps the clicked views in fields. unbind later
 * detaches those listeners and clears every reference. Construct once and unbind once, because a
 * second unbind throws.
 */
package com.ixririo.carclient.profile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class DeleteCarActivity_ViewBinding implements Unbinder {
  private DeleteCarActivity target;

  /**
   * Holds the back view so unbind can remove the click listener attached in the constructor.
   */
  private View view2131624234;

  private View view2131624181;

  private View view2131624183;

  @UiThread
  public DeleteCarActivity_ViewBinding(DeleteCarActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity must
    // already have its content view set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteCarActivity_ViewBinding(final DeleteCarActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming this field and method if the layout has no
    // tv_go_back, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    view2131624234 = view;
    // The debouncing listener drops a repeated tap made before the previous click has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    target.mLlDeleteOK = Utils.findRequiredViewAsType(source, R.id.ll_deleteOK, "field 'mLlDeleteOK'", LinearLayout.class);
    target.mTvDeleteTitle = Utils.findRequiredViewAsType(source, R.id.tv_delete_title, "field 'mTvDeleteTitle'", TextView.class);
    // This view gets only a click handler and no field, so the activity tells it apart by calling
    // getId on the passed view.
    view = Utils.findRequiredView(source, R.id.tv_delete_car, "method 'onViewClicked'");
    view2131624181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_car, "method 'onViewClicked'");
    view2131624183 = view;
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
    DeleteCarActivity target = this.target;
    // target doubles as the bound flag, so a second unbind call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, so an unbind that fails partway still counts as
    // done.
    this.target = null;

    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mLlDelete = null;
    target.mLlDeleteOK = null;
    target.mTvDeleteTitle = null;

    view2131624234.setOnClickListener(null);
    view2131624234 = null;
    view2131624181.setOnClickListener(null);
    view2131624181 = null;
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
  }
}
