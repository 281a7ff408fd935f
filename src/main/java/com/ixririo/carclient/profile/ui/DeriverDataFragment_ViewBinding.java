/*
 * Connects DeriverDataFragment's fields to views in a layout the fragment inflates, and sends
 * clicks on the tv_forget_user text and the user photo to onViewClicked. It has only the
 * constructor that takes a source view, because the fragment passes its own inflated view. unbind
 * removes both click listeners and nulls the fields once; a second call throws.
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

public class DeriverDataFragment_ViewBinding implements Unbinder {
  private DeriverDataFragment target;

  /**
   * Kept so unbind can detach the tv_forget_user click listener.
   */
  private View view2131624174;

  private View view2131624175;

  @UiThread
  public DeriverDataFragment_ViewBinding(final DeriverDataFragment target, View source) {
    this.target = target;

    View view;
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    // This view serves as both a field and a click source, so it is looked up once, then cast and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_forget_user, "field 'mTvForgetUser' and method 'onViewClicked'");
    target.mTvForgetUser = Utils.castView(view, R.id.tv_forget_user, "field 'mTvForgetUser'", TextView.class);
    view2131624174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The photo view is handled the same way, and its clicks open the enlarged-photo popup in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.iv_userPic, "field 'mIvUserPic' and method 'onViewClicked'");
    target.mIvUserPic = Utils.castView(view, R.id.iv_userPic, "field 'mIvUserPic'", ImageView.class);
    view2131624175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'mTvNickName'", TextView.class);
    target.mTvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_idCard, "field 'mTvIdCard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeriverDataFragment target = this.target;
    // A null target means unbind has already run, so the call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mTvForgetUser = null;
    target.mIvUserPic = null;
    target.mTvNickName = null;
    target.mTvIdCard = null;

    view2131624174.setOnClickListener(null);
    view2131624174 = null;
    view2131624175.setOnClickListener(null);
    view2131624175 = null;
  }
}
