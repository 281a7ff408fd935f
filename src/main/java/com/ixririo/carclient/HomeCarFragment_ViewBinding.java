/*
 * Binds the views of a fragment's layout to fields of HomeCarFragment and routes clicks on six of
 * them to its onViewClicked method. The constructor looks each view up in the given root view,
 * stores it on the fragment, and for clickable views also keeps the view here and attaches a
 * listener. unbind undoes all of this and can run only once per binding.
 */
package com.ixririo.carclient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class HomeCarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what makes a second unbind call
   * throw.
   */
  private HomeCarFragment target;

  /**
   * The six clickable views are kept here so unbind can detach their listeners, including the
   * three that the fragment holds no field for.
   */
  private View switchCheckView;

  private View dataView;

  private View switchView;

  private View takeView;

  private View downView;

  private View homeLocationView;

  @UiThread
  public HomeCarFragment_ViewBinding(final HomeCarFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text is used only to name the field in that error.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTvTakeNum = Utils.findRequiredViewAsType(source, R.id.tv_take_num, "field 'mTvTakeNum'", TextView.class);
    target.mTvDownNum = Utils.findRequiredViewAsType(source, R.id.tv_down_num, "field 'mTvDownNum'", TextView.class);
    target.mTvDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_data_title, "field 'mTvDataTitle'", TextView.class);
    target.mIvDataOk = Utils.findRequiredViewAsType(source, R.id.iv_data_ok, "field 'mIvDataOk'", ImageView.class);
    target.mTvDataHint = Utils.findRequiredViewAsType(source, R.id.tv_data_hint, "field 'mTvDataHint'", TextView.class);
    target.mTvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'mTvLocationTitle'", TextView.class);
    target.mIvLocationOk = Utils.findRequiredViewAsType(source, R.id.iv_location_ok, "field 'mIvLocationOk'", ImageView.class);
    target.mTvLocationHint = Utils.findRequiredViewAsType(source, R.id.tv_location_hint, "field 'mTvLocationHint'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTvSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tv_switch_title, "field 'mTvSwitchTitle'", TextView.class);
    target.mIvSwitchOk = Utils.findRequiredViewAsType(source, R.id.iv_switch_ok, "field 'mIvSwitchOk'", ImageView.class);
    target.mTvSwitchHint = Utils.findRequiredViewAsType(source, R.id.tv_switch_hint, "field 'mTvSwitchHint'", TextView.class);
    // The view is found untyped first because the same object is both cast into the fragment's
    // field and given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_switch_check, "field 'mTvSwitchCheck' and method 'onViewClicked'");
    target.mTvSwitchCheck = Utils.castView(view, R.id.tv_switch_check, "field 'mTvSwitchCheck'", TextView.class);
    switchCheckView = view;
    // Each listener captures the final target parameter, so the view holds a reference to the
    // fragment until unbind clears it. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same method, so the fragment must tell them apart
        // by the id of v.
        target.onViewClicked(v);
      }
    });
    target.mIvDataSkip = Utils.findRequiredViewAsType(source, R.id.iv_data_skip, "field 'mIvDataSkip'", ImageView.class);
    target.mIvLocationSkip = Utils.findRequiredViewAsType(source, R.id.iv_location_skip, "field 'mIvLocationSkip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_data, "field 'mLlData' and method 'onViewClicked'");
    target.mLlData = Utils.castView(view, R.id.ll_data, "field 'mLlData'", LinearLayout.class);
    dataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch, "field 'mLlSwitch' and method 'onViewClicked'");
    target.mLlSwitch = Utils.castView(view, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_take, ll_down and ll_home_location are wired only for clicks; no fragment field is set
    // for them.
    view = Utils.findRequiredView(source, R.id.ll_take, "method 'onViewClicked'");
    takeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_down, "method 'onViewClicked'");
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_location, "method 'onViewClicked'");
    homeLocationView = view;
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
    HomeCarFragment target = this.target;
    // unbind is allowed once; a second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so any later call hits the guard above even
    // though the fragment's fields are still being reset.
    this.target = null;

    target.mBanner = null;
    target.mTvTakeNum = null;
    target.mTvDownNum = null;
    target.mTvDataTitle = null;
    target.mIvDataOk = null;
    target.mTvDataHint = null;
    target.mTvLocationTitle = null;
    target.mIvLocationOk = null;
    target.mTvLocationHint = null;
    target.mImageView = null;
    target.mTvSwitchTitle = null;
    target.mIvSwitchOk = null;
    target.mTvSwitchHint = null;
    target.mTvSwitchCheck = null;
    target.mIvDataSkip = null;
    target.mIvLocationSkip = null;
    target.mLlData = null;
    target.mLlSwitch = null;

    // Removing each listener breaks the link from the view back to the captured fragment, so the
    // views no longer keep it reachable after unbind.
    switchCheckView.setOnClickListener(null);
    switchCheckView = null;
    dataView.setOnClickListener(null);
    dataView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    takeView.setOnClickListener(null);
    takeView = null;
    downView.setOnClickListener(null);
    downView = null;
    homeLocationView.setOnClickListener(null);
    homeLocationView = null;
  }
}
