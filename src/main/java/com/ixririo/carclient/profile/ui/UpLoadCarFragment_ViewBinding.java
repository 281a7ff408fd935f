/*
 * Wires UpLoadCarFragment's views and click handlers from an inflated layout root, and tears them
 * down again. The constructor looks up each id under source and assigns the typed fields on the
 * fragment. Each clickable view gets a debouncing listener that forwards to the fragment's single
 * onViewClicked, which tells the views apart by id. Clickable views are also kept in this object's
 * own fields so unbind can detach their listeners. unbind clears the fragment's fields and then
 * those listeners, and can run only once per binding.
 */
package com.ixririo.carclient.profile.ui;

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

public class UpLoadCarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UpLoadCarFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for each View field below.
   */
  private View tvCarLengthView;

  private View tvCarWeightView;

  private View tvCarDegreeView;

  private View llCarNumView;

  private View llCarTypeView;

  private View llGoodsTypeView;

  private View rlUploadCarDrivingLicenseView;

  private View rlUploadCarPhotoView;

  private View tvUploadCommitView;

  @UiThread
  public UpLoadCarFragment_ViewBinding(final UpLoadCarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so a layout change shows up at bind time rather than as
    // a later null.
    target.mLlTabbar = Utils.findRequiredViewAsType(source, R.id.ll_tabbar, "field 'mLlTabbar'", LinearLayout.class);
    target.mTvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_carNum, "field 'mTvCarNum'", TextView.class);
    // Views that are both a field and a click target are looked up once and then cast, so the same
    // View object backs the field and receives the listener; the description string names both
    // uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_car_length, "field 'mCarLength' and method 'onViewClicked'");
    target.mCarLength = Utils.castView(view, R.id.tv_car_length, "field 'mCarLength'", TextView.class);
    tvCarLengthView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // dispatched, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_weight, "field 'mCarWeight' and method 'onViewClicked'");
    target.mCarWeight = Utils.castView(view, R.id.tv_car_weight, "field 'mCarWeight'", TextView.class);
    tvCarWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_degree, "field 'mCarDegree' and method 'onViewClicked'");
    target.mCarDegree = Utils.castView(view, R.id.tv_car_degree, "field 'mCarDegree'", TextView.class);
    tvCarDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'mTvCarType'", TextView.class);
    target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goodsType, "field 'mTvGoodsType'", TextView.class);
    target.mIvTravelPic = Utils.findRequiredViewAsType(source, R.id.iv_travelPic, "field 'mIvTravelPic'", ImageView.class);
    target.mIvCarPic = Utils.findRequiredViewAsType(source, R.id.iv_carPic, "field 'mIvCarPic'", ImageView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    // These containers only need a click handler, so no fragment field is assigned; the view is
    // still stored here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_carNum, "method 'onViewClicked'");
    llCarNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_carType, "method 'onViewClicked'");
    llCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodsType, "method 'onViewClicked'");
    llGoodsTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upload_car_driving_license, "method 'onViewClicked'");
    rlUploadCarDrivingLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upload_car_photo, "method 'onViewClicked'");
    rlUploadCarPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is click-only in this binding as well; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_upload_commit, "method 'onViewClicked'");
    tvUploadCommitView = view;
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
    UpLoadCarFragment target = this.target;
    // Guards against a double unbind; the fragment reference is cleared right after, so any later
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment instance itself lives on.
    target.mLlTabbar = null;
    target.mTvCarNum = null;
    target.mCarLength = null;
    target.mCarWeight = null;
    target.mCarDegree = null;
    target.mTvCarType = null;
    target.mTvGoodsType = null;
    target.mIvTravelPic = null;
    target.mIvCarPic = null;
    target.mTvAgreement = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the fragment.
    tvCarLengthView.setOnClickListener(null);
    tvCarLengthView = null;
    tvCarWeightView.setOnClickListener(null);
    tvCarWeightView = null;
    tvCarDegreeView.setOnClickListener(null);
    tvCarDegreeView = null;
    llCarNumView.setOnClickListener(null);
    llCarNumView = null;
    llCarTypeView.setOnClickListener(null);
    llCarTypeView = null;
    llGoodsTypeView.setOnClickListener(null);
    llGoodsTypeView = null;
    rlUploadCarDrivingLicenseView.setOnClickListener(null);
    rlUploadCarDrivingLicenseView = null;
    rlUploadCarPhotoView.setOnClickListener(null);
    rlUploadCarPhotoView = null;
    tvUploadCommitView.setOnClickListener(null);
    tvUploadCommitView = null;
  }
}
