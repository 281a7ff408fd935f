/*
 * Connects ImageBrowserActivity's fields and click handler to its layout views. The constructor
 * looks up each required view by id, assigns it to the activity and routes clicks on the delete,
 * download and back views through ButterKnife's debouncing listeners to onViewClicked. unbind
 * reverses this, clearing the activity's view fields and every listener, and it may be called only
 * once.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.widget.ImageViewPager;

public class ImageBrowserActivity_ViewBinding implements Unbinder {
  private ImageBrowserActivity target;

  private View deleteView;

  private View downloadView;

  private View goBackView;

  @UiThread
  public ImageBrowserActivity_ViewBinding(final ImageBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.imgViewpager = Utils.findRequiredViewAsType(source, R.id.img_viewpager, "field 'imgViewpager'", ImageViewPager.class);
    target.tv_title_bar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title_bar'", TextView.class);
    // A missing id or a view of the wrong type makes these lookups throw, and the message names
    // the field or method that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onViewClicked'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onViewClicked'");
    target.iv_download = Utils.castView(view, R.id.iv_download, "field 'iv_download'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view is needed only for its click, so it is kept in goBackView for unbind but is
    // not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onViewClicked'");
    goBackView = view;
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
    ImageBrowserActivity target = this.target;
    // Because target is cleared first, a second unbind call reaches this check and throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgViewpager = null;
    target.tv_title_bar = null;
    target.tv_delete = null;
    target.iv_download = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
