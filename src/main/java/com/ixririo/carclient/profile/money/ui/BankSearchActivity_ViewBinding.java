/*
 * Connects BankSearchActivity's bound fields and click handlers to its views and releases them
 * again. The constructor finds each required view under the window's decor view, stores it in the
 * activity field, and routes four views' clicks to onClick; unbind clears the fields and listeners
 * and may run only once.
 */
package com.ixririo.carclient.profile.money.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.widget.FlowTagLayout;

public class BankSearchActivity_ViewBinding implements Unbinder {
  private BankSearchActivity target;

  private View viewBankSearchShader;

  private View viewEtBankSearch;

  private View viewTvGoBack;

  private View viewTvBankSearchCancel;

  @UiThread
  public BankSearchActivity_ViewBinding(BankSearchActivity target) {
    // Uses the window's decor view as root, so views inside the list header are found as well.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankSearchActivity_ViewBinding(final BankSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout without one of these views fails
    // at bind time.
    target.mHotBankRv = Utils.findRequiredViewAsType(source, R.id.ft_hot_bank, "field 'mHotBankRv'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.bank_search_shader, "field 'mAlphaView' and method 'onClick'");
    target.mAlphaView = view;
    viewBankSearchShader = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread re-enables it, so double
    // taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_bank = Utils.findRequiredViewAsType(source, R.id.ll_bank_search_no, "field 'no_bank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_bank_search, "field 'mSearchText' and method 'onClick'");
    target.mSearchText = Utils.castView(view, R.id.et_bank_search, "field 'mSearchText'", EditText.class);
    viewEtBankSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hot_bank_view = Utils.findRequiredViewAsType(source, R.id.ll_bank_search_hot, "field 'hot_bank_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    viewTvGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_search_cancel, "method 'onClick'");
    viewTvBankSearchCancel = view;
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
    BankSearchActivity target = this.target;
    // target doubles as a bound flag: it is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotBankRv = null;
    target.mAlphaView = null;
    target.no_bank = null;
    target.mSearchText = null;
    target.hot_bank_view = null;

    // Listeners are removed from the kept view references, since the activity fields were already
    // cleared above.
    viewBankSearchShader.setOnClickListener(null);
    viewBankSearchShader = null;
    viewEtBankSearch.setOnClickListener(null);
    viewEtBankSearch = null;
    viewTvGoBack.setOnClickListener(null);
    viewTvGoBack = null;
    viewTvBankSearchCancel.setOnClickListener(null);
    viewTvBankSearchCancel = null;
  }
}
