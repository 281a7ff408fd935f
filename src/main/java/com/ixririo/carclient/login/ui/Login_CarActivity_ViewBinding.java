/*
 * Binds Login_CarActivity's two input fields and routes clicks on the login, forgot-password and
 * register buttons to its onViewClicked. The constructor looks up each view by id, assigns the
 * fields and attaches debounced click listeners. It keeps the button views so unbind can detach
 * those listeners and clear every reference. unbind may run once; a second call throws.
 */
package com.ixririo.carclient.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class Login_CarActivity_ViewBinding implements Unbinder {
  private Login_CarActivity target;

  /**
   * Kept only so unbind can remove the listener from the login button.
   */
  private View loginView;

  private View forgetPasswordView;

  private View registerAccountView;

  @UiThread
  public Login_CarActivity_ViewBinding(final Login_CarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // EditText; the string names the field in that error.
    target.mEtLoginUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'mEtLoginUsername'", EditText.class);
    target.mEtLoginPassWord = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mEtLoginPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    loginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_a_account, "method 'onViewClicked'");
    registerAccountView = view;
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
    Login_CarActivity target = this.target;
    // Clearing target first means a second unbind fails here instead of acting on already cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtLoginUsername = null;
    target.mEtLoginPassWord = null;

    loginView.setOnClickListener(null);
    loginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    registerAccountView.setOnClickListener(null);
    registerAccountView = null;
  }
}
