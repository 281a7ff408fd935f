/*
 * Wires AccountBalanceActivity's view fields and click handler to the inflated layout, in the form
 * ButterKnife's bind call looks up for this activity. The constructor finds each required view,
 * assigns the four TextView fields, and attaches a debouncing listener that forwards to
 * target.onClick for six ids. unbind reverses all of this. The activity keeps the returned
 * Unbinder, and unbind may run only once, after which the bound fields are null.
 */
package com.ixririo.carclient.profile.money.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class AccountBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and a null here is how a second unbind call is detected.
   */
  private AccountBalanceActivity target;

  /**
   * Each view that has a listener is held so unbind can detach that listener later.
   */
  private View viewWithdrawApplyCount;

  private View viewGoBack;

  private View viewAccountBalanceDetail;

  private View viewWithdrawCount;

  private View viewBankCount;

  private View viewWithdrawApply;

  @UiThread
  public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBalanceActivity_ViewBinding(final AccountBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view is not a TextView.
    target.mAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mAccountBalance'", TextView.class);
    target.mWithDrawCount = Utils.findRequiredViewAsType(source, R.id.tv_balance_withdraw_count, "field 'mWithDrawCount'", TextView.class);
    target.mBankCount = Utils.findRequiredViewAsType(source, R.id.tv_balance_bank_count, "field 'mBankCount'", TextView.class);
    // This id is both a bound field and a click source, so it is looked up once with
    // findRequiredView and then cast, instead of using the single-step lookup above.
    view = Utils.findRequiredView(source, R.id.tv_balance_withdraw_apply_count, "field 'mWithDraws' and method 'onClick'");
    target.mWithDraws = Utils.castView(view, R.id.tv_balance_withdraw_apply_count, "field 'mWithDraws'", TextView.class);
    viewWithdrawApplyCount = view;
    // DebouncingOnClickListener drops a tap that arrives before a previous one has finished being
    // handled, so a rapid second tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_balance_detail, "method 'onClick'");
    viewAccountBalanceDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_balance_withdraw_count, "method 'onClick'");
    viewWithdrawCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_balance_bank_count, "method 'onClick'");
    viewBankCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance_withdraw_apply, "method 'onClick'");
    viewWithdrawApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBalanceActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target and its fields drops every reference from this binding into the activity.
    this.target = null;

    target.mAccountBalance = null;
    target.mWithDrawCount = null;
    target.mBankCount = null;
    target.mWithDraws = null;

    // Removing the listeners detaches the anonymous classes, which capture target, from the views.
    viewWithdrawApplyCount.setOnClickListener(null);
    viewWithdrawApplyCount = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewAccountBalanceDetail.setOnClickListener(null);
    viewAccountBalanceDetail = null;
    viewWithdrawCount.setOnClickListener(null);
    viewWithdrawCount = null;
    viewBankCount.setOnClickListener(null);
    viewBankCount = null;
    viewWithdrawApply.setOnClickListener(null);
    viewWithdrawApply = null;
  }
}
