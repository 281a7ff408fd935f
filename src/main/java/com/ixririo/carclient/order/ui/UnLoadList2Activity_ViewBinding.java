/*
 * Wires the activity's layout views into its fields and routes clicks on five of them to
 * onViewClicked. The constructor looks up each view by id, failing if it is absent or of the wrong
 * type, and keeps the clickable views so that unbind can detach their listeners. unbind clears the
 * fields and the listeners, and it may run only once.
 */
package com.ixririo.carclient.order.ui;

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

public class UnLoadList2Activity_ViewBinding implements Unbinder {
  private UnLoadList2Activity target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View goBackView;
  private View picOneView;
  private View picTwoView;
  private View signView;
  private View uploadView;

  /**
   * Views without a click handler are looked up with findRequiredViewAsType. Each clickable view
   * is found, cast, stored, and given a DebouncingOnClickListener that forwards to the same
   * onViewClicked, which then switches on the view id.
   */
  @UiThread
  public UnLoadList2Activity_ViewBinding(final UnLoadList2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_one, "field 'mIvPicOne' and method 'onViewClicked'");
    target.mIvPicOne = Utils.castView(view, R.id.iv_pic_one, "field 'mIvPicOne'", ImageView.class);
    picOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic_two, "field 'mIvPicTwo' and method 'onViewClicked'");
    target.mIvPicTwo = Utils.castView(view, R.id.iv_pic_two, "field 'mIvPicTwo'", ImageView.class);
    picTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvImgWarehouse = Utils.findRequiredViewAsType(source, R.id.rv_img_warehouse, "field 'mRvImgWarehouse'", RecyclerView.class);
    target.mTvPen = Utils.findRequiredViewAsType(source, R.id.tv_pen, "field 'mTvPen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'mIvSign' and method 'onViewClicked'");
    target.mIvSign = Utils.castView(view, R.id.iv_sign, "field 'mIvSign'", ImageView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UnLoadList2Activity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mIvPicOne = null;
    target.mIvPicTwo = null;
    target.mRvImgWarehouse = null;
    target.mTvPen = null;
    target.mIvSign = null;
    target.mTvUpload = null;

    // Removing the listeners drops their reference to the activity, which each listener holds
    // through the captured target.
    goBackView.setOnClickListener(null);
    goBackView = null;
    picOneView.setOnClickListener(null);
    picOneView = null;
    picTwoView.setOnClickListener(null);
    picTwoView = null;
    signView.setOnClickListener(null);
    signView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
