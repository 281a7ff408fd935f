/*
 * Wires UpLoadDeriverFragment's fields and clicks under the inflated source view, and releases
 * them again. The avatar, the submit button and the licence area each get a debouncing listener
 * that calls the fragment's onViewClicked. These three views are also kept in fields here so
 * unbind can detach them. unbind then nulls the fragment's fields and refuses a second call.
 */
package com.ixririo.carclient.profile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class UpLoadDeriverFragment_ViewBinding implements Unbinder {
  private UpLoadDeriverFragment target;

  private View ivAvatarView;

  private View tvUploadCommitView;

  private View rlUploadDriverLicenseView;

  @UiThread
  public UpLoadDeriverFragment_ViewBinding(final UpLoadDeriverFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here with the field named, so layout mismatches
    // fail at bind time.
    target.mLlTabbar = Utils.findRequiredViewAsType(source, R.id.ll_tabbar, "field 'mLlTabbar'", LinearLayout.class);
    // Looked up once and then cast, so the avatar field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    // Debouncing drops a click that arrives while a previous one is still being handled, so a
    // double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'mEditNickname'", EditText.class);
    target.mEditIDcard = Utils.findRequiredViewAsType(source, R.id.edit_IDcard, "field 'mEditIDcard'", EditText.class);
    target.mIvDrivePic = Utils.findRequiredViewAsType(source, R.id.iv_drivePic, "field 'mIvDrivePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_commit, "field 'mTvUploadCommit' and method 'onViewClicked'");
    target.mTvUploadCommit = Utils.castView(view, R.id.tv_upload_commit, "field 'mTvUploadCommit'", TextView.class);
    tvUploadCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    // The licence container is only a click target; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.rl_upload_driver_license, "method 'onViewClicked'");
    rlUploadDriverLicenseView = view;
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
    UpLoadDeriverFragment target = this.target;
    // target is cleared right after this check, so a second unbind reaches the check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTabbar = null;
    target.mIvAvatar = null;
    target.mEditNickname = null;
    target.mEditIDcard = null;
    target.mIvDrivePic = null;
    target.mTvUploadCommit = null;
    target.mTvAgreement = null;

    // Removing the listeners drops the anonymous listeners that hold the fragment.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvUploadCommitView.setOnClickListener(null);
    tvUploadCommitView = null;
    rlUploadDriverLicenseView.setOnClickListener(null);
    rlUploadDriverLicenseView = null;
  }
}
