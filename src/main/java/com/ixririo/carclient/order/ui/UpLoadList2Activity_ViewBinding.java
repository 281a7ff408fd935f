/*
 * Connects UpLoadList2Activity's annotated fields to the views in its layout. The constructor
 * looks each view up by id under the given root and assigns it into the activity, failing with the
 * supplied description if a required view is missing or of the wrong type. Four views, the back
 * button, both photos and the upload button, also get click listeners that forward to the
 * activity's onViewClicked. unbind reverses all of this and may run once.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class UpLoadList2Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its being null is how a second unbind call is detected.
   */
  private UpLoadList2Activity target;

  /**
   * Kept only so unbind can remove the click listeners from these four views.
   */
  private View viewGoBack;
  private View viewPicOne;
  private View viewPicTwo;
  private View viewUpload;

  @UiThread
  public UpLoadList2Activity_ViewBinding(final UpLoadList2Activity target, View source) {
    this.target = target;

    View view;
    target.mTvSettingStatusBar = Utils.findRequiredView(source, R.id.tv_setting_status_bar, "field 'mTvSettingStatusBar'");
    // The description text only appears in the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    viewGoBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to
    // onViewClicked, so a quick double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    target.mImgTitleRight = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'mImgTitleRight'", ImageView.class);
    target.mRlCommTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_comm_title_bar, "field 'mRlCommTitleBar'", RelativeLayout.class);
    target.mRlWarehouseTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_warehouse_title_bar, "field 'mRlWarehouseTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_one, "field 'mIvPicOne' and method 'onViewClicked'");
    target.mIvPicOne = Utils.castView(view, R.id.iv_pic_one, "field 'mIvPicOne'", ImageView.class);
    viewPicOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic_two, "field 'mIvPicTwo' and method 'onViewClicked'");
    target.mIvPicTwo = Utils.castView(view, R.id.iv_pic_two, "field 'mIvPicTwo'", ImageView.class);
    viewPicTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    target.mRvImgMark = Utils.findRequiredViewAsType(source, R.id.rv_img_mark, "field 'mRvImgMark'", RecyclerView.class);
    target.mLinearMark = Utils.findRequiredViewAsType(source, R.id.linear_mark, "field 'mLinearMark'", LinearLayout.class);
    target.mTvEnter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'mTvEnter'", TextView.class);
    target.mRvImgWarehouse = Utils.findRequiredViewAsType(source, R.id.rv_img_warehouse, "field 'mRvImgWarehouse'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    viewUpload = view;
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
    UpLoadList2Activity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.mTvSettingStatusBar = null;
    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mImgTitleRight = null;
    target.mRlCommTitleBar = null;
    target.mRlWarehouseTitleBar = null;
    target.mIvPicOne = null;
    target.mIvPicTwo = null;
    target.mTvMark = null;
    target.mRvImgMark = null;
    target.mLinearMark = null;
    target.mTvEnter = null;
    target.mRvImgWarehouse = null;
    target.mTvUpload = null;

    // Removing the listeners stops these views from holding the activity through the forwarding
    // callbacks.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewPicOne.setOnClickListener(null);
    viewPicOne = null;
    viewPicTwo.setOnClickListener(null);
    viewPicTwo = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
  }
}
