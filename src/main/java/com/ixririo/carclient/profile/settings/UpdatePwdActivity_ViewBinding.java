/*
 * Connects UpdatePwdActivity's fields to its views and routes their clicks to onClick. The
 * constructor finds each required view by id under the source view, stores it in the matching
 * activity field and installs a debounced listener that forwards to onClick. It keeps each clicked
 * view in a private field so the listener can be removed later. unbind undoes all of this exactly
 * once: it nulls the activity's fields and clears each listener, and a second call throws
 * IllegalStateException.
 */
package com.ixririo.carclient.profile.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View view2131624360;
  private View view2131624361;
  private View view2131624362;
  private View view2131624363;
  private View view2131624234;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // The window's decor view serves as the search root, so any id in the activity's whole view
    // tree can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.et_update_old_pwd, "field 'et_oldPwd' and method 'onClick'");
    target.et_oldPwd = Utils.castView(view, R.id.et_update_old_pwd, "field 'et_oldPwd'", EditText.class);
    view2131624360 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // on the update text reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_update_new_pwd, "field 'et_newPwd' and method 'onClick'");
    target.et_newPwd = Utils.castView(view, R.id.et_update_new_pwd, "field 'et_newPwd'", EditText.class);
    view2131624361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_update_confirm_new_pwd, "field 'et_confirm' and method 'onClick'");
    target.et_confirm = Utils.castView(view, R.id.et_update_confirm_new_pwd, "field 'et_confirm'", EditText.class);
    view2131624362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_pwd, "field 'tv_update' and method 'onClick'");
    target.tv_update = Utils.castView(view, R.id.tv_update_pwd, "field 'tv_update'", TextView.class);
    view2131624363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is wired only to the click method and has no field, so nothing is cast or
    // assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    view2131624234 = view;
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
    UpdatePwdActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldPwd = null;
    target.et_newPwd = null;
    target.et_confirm = null;
    target.tv_update = null;

    // The private view fields exist only so these listeners can be detached; each one is cleared
    // and then dropped.
    view2131624360.setOnClickListener(null);
    view2131624360 = null;
    view2131624361.setOnClickListener(null);
    view2131624361 = null;
    view2131624362.setOnClickListener(null);
    view2131624362 = null;
    view2131624363.setOnClickListener(null);
    view2131624363 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
