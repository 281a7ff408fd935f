/*
 * Connects CarDataFragment's fields to views under its inflated root and routes clicks on the
 * forget, photo and update views to onViewClicked through debounced listeners. unbind clears every
 * field and the three listeners, and it can run only once.
 */
package com.ixririo.carclient.profile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class CarDataFragment_ViewBinding implements Unbinder {
  private CarDataFragment target;

  private View view2131624165;
  private View view2131624166;
  private View view2131624168;

  /**
   * Only the source-view constructor exists, so the fragment passes the root view it inflated.
   */
  @UiThread
  public CarDataFragment_ViewBinding(final CarDataFragment target, View source) {
    this.target = target;

    View view;
    // Views with no click handling are looked up and type-checked in a single call.
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    // The three clickable views need both a field and a listener, so each is found first, then
    // cast, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_forget_car, "field 'mTvForgetCar' and method 'onViewClicked'");
    target.mTvForgetCar = Utils.castView(view, R.id.tv_forget_car, "field 'mTvForgetCar'", TextView.class);
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_carPic, "field 'mIvCarPic' and method 'onViewClicked'");
    target.mIvCarPic = Utils.castView(view, R.id.iv_carPic, "field 'mIvCarPic'", ImageView.class);
    view2131624166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_carNumber, "field 'mTvCarNumber'", TextView.class);
    target.mTvCarLength = Utils.findRequiredViewAsType(source, R.id.tv_carLength, "field 'mTvCarLength'", TextView.class);
    target.mTvCarWeight = Utils.findRequiredViewAsType(source, R.id.tv_carWeight, "field 'mTvCarWeight'", TextView.class);
    target.mTvCarDegree = Utils.findRequiredViewAsType(source, R.id.tv_carDegree, "field 'mTvCarDegree'", TextView.class);
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'mTvCarType'", TextView.class);
    target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goodsType, "field 'mTvGoodsType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update_car, "field 'mTvUpdateCar' and method 'onViewClicked'");
    target.mTvUpdateCar = Utils.castView(view, R.id.tv_update_car, "field 'mTvUpdateCar'", TextView.class);
    view2131624168 = view;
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
    CarDataFragment target = this.target;
    // onDestroyView calls unbind once per created view; calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mTvForgetCar = null;
    target.mIvCarPic = null;
    target.mTvCarNumber = null;
    target.mTvCarLength = null;
    target.mTvCarWeight = null;
    target.mTvCarDegree = null;
    target.mTvCarType = null;
    target.mTvGoodsType = null;
    target.mTvUpdateCar = null;

    // Only the three clickable views hold listeners, so only they need detaching.
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624166.setOnClickListener(null);
    view2131624166 = null;
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
  }
}
