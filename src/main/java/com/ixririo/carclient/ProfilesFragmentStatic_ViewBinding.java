/*
 * Connects the fragment's view fields to the inflated layout and routes taps back to it. The
 * constructor finds each view by id and stores it in the matching fragment field. For the nine
 * clickable views it also keeps its own reference and sets a listener that calls onViewClicked.
 * unbind reverses this: it nulls the fragment fields, removes the listeners and drops its
 * references, and it can run only once.
 */
package com.ixririo.carclient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfilesFragmentStatic_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds it null and throws.
   */
  private ProfilesFragmentStatic target;

  /**
   * Each clickable view is kept here so unbind can still remove its listener after the fragment's
   * fields are cleared.
   */
  private View viewRlAccount;

  private View viewAvatar;

  private View viewRlDriverData;

  private View viewRlCarData;

  private View viewRlRedPacket;

  private View viewDriverVip;

  private View viewRlPersonalSettings;

  private View viewTvUpload;

  private View viewServiceTel;

  @UiThread
  public ProfilesFragmentStatic_ViewBinding(final ProfilesFragmentStatic target, View source) {
    this.target = target;

    View view;
    // findRequiredView locates the view and castView checks it is a RelativeLayout; the same two
    // steps repeat for each clickable view with its own type.
    view = Utils.findRequiredView(source, R.id.rl_account, "field 'mRlAccount' and method 'onViewClicked'");
    target.mRlAccount = Utils.castView(view, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    viewRlAccount = view;
    // The debouncing listener filters rapid repeated taps before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_driver_data, "field 'mRlDriverData' and method 'onViewClicked'");
    target.mRlDriverData = Utils.castView(view, R.id.rl_driver_data, "field 'mRlDriverData'", RelativeLayout.class);
    viewRlDriverData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car_data, "field 'mRlCarData' and method 'onViewClicked'");
    target.mRlCarData = Utils.castView(view, R.id.rl_car_data, "field 'mRlCarData'", RelativeLayout.class);
    viewRlCarData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_red_packet, "field 'mRlRedPacket' and method 'onViewClicked'");
    target.mRlRedPacket = Utils.castView(view, R.id.rl_red_packet, "field 'mRlRedPacket'", RelativeLayout.class);
    viewRlRedPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_driver_vip, "field 'mDriverVip' and method 'onViewClicked'");
    target.mDriverVip = Utils.castView(view, R.id.rl_driver_vip, "field 'mDriverVip'", RelativeLayout.class);
    viewDriverVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_settings, "field 'mRlPersonalSettings' and method 'onViewClicked'");
    target.mRlPersonalSettings = Utils.castView(view, R.id.rl_personal_settings, "field 'mRlPersonalSettings'", RelativeLayout.class);
    viewRlPersonalSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarView' and method 'onViewClicked'");
    target.mAvatarView = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarView'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and typed in one call and get neither a listener nor a stored
    // reference.
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'mTvNickName'", TextView.class);
    target.mTvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_carNumber, "field 'mTvCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    viewTvUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_service_hotline, "field 'tvServiceTel' and method 'onViewClicked'");
    target.tvServiceTel = Utils.castView(view, R.id.tv_service_hotline, "field 'tvServiceTel'", TextView.class);
    viewServiceTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // badgeRed is only shown or hidden, so it is bound as a plain View with no cast.
    target.badgeRed = Utils.findRequiredView(source, R.id.badge_red, "field 'badgeRed'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfilesFragmentStatic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call fails at the check above instead of touching
    // views that are already null.
    this.target = null;

    target.mRlAccount = null;
    target.mRlDriverData = null;
    target.mRlCarData = null;
    target.mRlRedPacket = null;
    target.mDriverVip = null;
    target.mRlPersonalSettings = null;
    target.mAvatarView = null;
    target.mTvNickName = null;
    target.mTvCarNumber = null;
    target.mTvUpload = null;
    target.mTvAccountBalance = null;
    target.tvServiceTel = null;
    target.badgeRed = null;

    // Removing the listeners stops taps on the detached views from reaching the fragment.
    viewRlAccount.setOnClickListener(null);
    viewRlAccount = null;
    viewRlDriverData.setOnClickListener(null);
    viewRlDriverData = null;
    viewRlCarData.setOnClickListener(null);
    viewRlCarData = null;
    viewRlRedPacket.setOnClickListener(null);
    viewRlRedPacket = null;
    viewDriverVip.setOnClickListener(null);
    viewDriverVip = null;
    viewRlPersonalSettings.setOnClickListener(null);
    viewRlPersonalSettings = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewTvUpload.setOnClickListener(null);
    viewTvUpload = null;
    viewServiceTel.setOnClickListener(null);
    viewServiceTel = null;
  }
}
