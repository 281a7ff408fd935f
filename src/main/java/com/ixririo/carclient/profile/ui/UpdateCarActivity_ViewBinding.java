/*
 * Connects UpdateCarActivity's bound fields and click handler to views in its layout. Each
 * required view is found by id and cast to TextView where a field is set. Each of the seven
 * clickable views gets a debouncing listener that calls onViewClicked. The clickable views are
 * kept so that unbind can detach their listeners and null the activity's fields; unbind works once
 * and then throws.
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

public class UpdateCarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private UpdateCarActivity target;

  /**
   * This and the other view fields are kept only so that unbind can remove their listeners.
   */
  private View viewGoBack;

  private View viewCarLength;

  private View viewCarWeight;

  private View viewCarDegree;

  private View viewCarType;

  private View viewGoodsType;

  private View viewUploadCommit;

  @UiThread
  public UpdateCarActivity_ViewBinding(UpdateCarActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCarActivity_ViewBinding(final UpdateCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    viewGoBack = view;
    // A debouncing listener suppresses rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that are not clickable only get their field set, with no listener.
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    target.mTvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_carNum, "field 'mTvCarNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_car_length, "field 'mCarLength' and method 'onViewClicked'");
    target.mCarLength = Utils.castView(view, R.id.tv_car_length, "field 'mCarLength'", TextView.class);
    viewCarLength = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_weight, "field 'mCarWeight' and method 'onViewClicked'");
    target.mCarWeight = Utils.castView(view, R.id.tv_car_weight, "field 'mCarWeight'", TextView.class);
    viewCarWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_degree, "field 'mCarDegree' and method 'onViewClicked'");
    target.mCarDegree = Utils.castView(view, R.id.tv_car_degree, "field 'mCarDegree'", TextView.class);
    viewCarDegree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'mTvCarType'", TextView.class);
    target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goodsType, "field 'mTvGoodsType'", TextView.class);
    // Views that have a listener but no field are stored only for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_carType, "method 'onViewClicked'");
    viewCarType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodsType, "method 'onViewClicked'");
    viewGoodsType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_commit, "method 'onViewClicked'");
    viewUploadCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCarActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from touching views after unbinding.
    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mTvCarNum = null;
    target.mCarLength = null;
    target.mCarWeight = null;
    target.mCarDegree = null;
    target.mTvCarType = null;
    target.mTvGoodsType = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewCarLength.setOnClickListener(null);
    viewCarLength = null;
    viewCarWeight.setOnClickListener(null);
    viewCarWeight = null;
    viewCarDegree.setOnClickListener(null);
    viewCarDegree = null;
    viewCarType.setOnClickListener(null);
    viewCarType = null;
    viewGoodsType.setOnClickListener(null);
    viewGoodsType = null;
    viewUploadCommit.setOnClickListener(null);
    viewUploadCommit = null;
  }
}
