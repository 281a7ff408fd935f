/*
 * Connects SettingsActivity to its layout with ButterKnife. The constructor looks up each view by
 * id, assigns seven annotated fields and routes eight clickable views to the activity's onClick.
 * Each clickable view is also kept in its own field so unbind can detach its listener. The layout
 * must be set before construction, and unbind clears the activity's fields and listeners and may
 * run only once.
 */
package com.ixririo.carclient.profile.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the sign that bindings were
   * cleared.
   */
  private SettingsActivity target;

  /**
   * The view fields hold clickable views only so unbind can remove their listeners.
   */
  private View view2131624327;

  private View view2131624329;

  private View view2131624332;

  private View view2131624324;

  private View view2131624331;

  private View view2131624338;

  private View view2131624234;

  private View view2131624191;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing from
    // the layout, so a renamed or removed view stops binding at once.
    view = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tv_phone' and method 'onClick'");
    target.tv_phone = Utils.castView(view, R.id.tv_modify_phone, "field 'tv_phone'", TextView.class);
    view2131624327 = view;
    // DebouncingOnClickListener forwards a click to doClick while suppressing repeated clicks that
    // arrive before it re-enables itself, so one quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_password, "field 'tv_password' and method 'onClick'");
    target.tv_password = Utils.castView(view, R.id.tv_modify_password, "field 'tv_password'", TextView.class);
    view2131624329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are looked up and cast with no click handling, matching @BindView fields
    // that have no @OnClick entry.
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
    target.tv_version_update = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tv_version_update'", TextView.class);
    target.iv_badge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'iv_badge'", ImageView.class);
    target.iv_skip = Utils.findRequiredViewAsType(source, R.id.iv_skip, "field 'iv_skip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onClick'");
    target.tvAboutUs = Utils.castView(view, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    view2131624331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only views have no activity field; the stored view is the only reference unbind needs.
    view = Utils.findRequiredView(source, R.id.tv_user_aggreement, "method 'onClick'");
    view2131624332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    view2131624324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
    view2131624191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
    view2131624338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
    target.tv_phone = null;
    target.tv_password = null;
    target.tv_version_code = null;
    target.tv_version_update = null;
    target.iv_badge = null;
    target.iv_skip = null;
    target.tvAboutUs = null;

    // Each stored view loses its listener so it no longer points back to the activity.
    view2131624327.setOnClickListener(null);
    view2131624327 = null;
    view2131624329.setOnClickListener(null);
    view2131624329 = null;
    view2131624331.setOnClickListener(null);
    view2131624331 = null;
    view2131624332.setOnClickListener(null);
    view2131624332 = null;
    view2131624324.setOnClickListener(null);
    view2131624324 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
    view2131624191.setOnClickListener(null);
    view2131624191 = null;
    view2131624338.setOnClickListener(null);
    view2131624338 = null;
  }
}
