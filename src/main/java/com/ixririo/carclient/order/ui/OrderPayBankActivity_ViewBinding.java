/*
 * Connects OrderPayBankActivity to its layout. The constructor looks up each required view by id,
 * casts it into the matching activity field, and gives the back, date and submit views debounced
 * click listeners that forward the clicked view to onViewClicked. The three clickable views are
 * also kept here so unbind can detach their listeners. unbind clears every field and listener it
 * set, and it works only once, because the first call nulls the target.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class OrderPayBankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private OrderPayBankActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners.
   */
  private View viewGoBack;

  private View viewBankDate;

  private View viewSubmit;

  @UiThread
  public OrderPayBankActivity_ViewBinding(final OrderPayBankActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when a required view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
    target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
    viewGoBack = view;
    // The debouncing listener ignores a click that arrives while another is still being handled,
    // so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.tvOpenBank = Utils.findRequiredViewAsType(source, R.id.tv_open_bank, "field 'tvOpenBank'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankMoney = Utils.findRequiredViewAsType(source, R.id.tv_bank_money, "field 'tvBankMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_date, "field 'tvBankDate' and method 'onViewClicked'");
    target.tvBankDate = Utils.castView(view, R.id.tv_bank_date, "field 'tvBankDate'", TextView.class);
    viewBankDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etBankRemitter = Utils.findRequiredViewAsType(source, R.id.et_bank_remitter, "field 'etBankRemitter'", EditText.class);
    target.etBankIdcardno = Utils.findRequiredViewAsType(source, R.id.et_bank_idcardno, "field 'etBankIdcardno'", EditText.class);
    target.etBankMobile = Utils.findRequiredViewAsType(source, R.id.et_bank_mobile, "field 'etBankMobile'", EditText.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // Submit has no activity field; only its listener is bound, and the view is kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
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
    OrderPayBankActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoBack = null;
    target.tvTitleBar = null;
    target.tvOpenBank = null;
    target.tvBankAccount = null;
    target.tvBankName = null;
    target.tvBankMoney = null;
    target.tvBankDate = null;
    target.etBankRemitter = null;
    target.etBankIdcardno = null;
    target.etBankMobile = null;
    target.tvOrderNum = null;
    target.scrollview = null;

    // Detaching the listeners stops them from keeping a reference to the activity after unbinding.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewBankDate.setOnClickListener(null);
    viewBankDate = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
