/*
 * Binds the create-order screen's views to fields of a CreateOrderActivity and routes clicks on
 * nine of them to that activity's single onClick method. The constructor looks up each view by id
 * in the given root view, casts it to the field's type and stores it on the activity. Views that
 * get a click listener are also kept in this class's own fields so the listener can be removed
 * later. The order is construct, then unbind once: unbind clears every bound activity field and
 * detaches every listener, and a second call throws.
 */
package com.ixririo.carclient.homepage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private CreateOrderActivity target;

  /**
   * These nine views each hold a listener that references the target, so they are kept only to
   * detach that listener in unbind.
   */
  private View shipperWarehouseView;
  private View categoryView;
  private View shipperContactsView;
  private View shipperPhoneView;
  private View consigneesContactsView;
  private View consigneesPhoneView;
  private View consigneesWarehouseView;
  private View goBackView;
  private View submitView;

  /**
   * Every lookup here is required: a missing id or a view of the wrong type throws, and the quoted
   * description names the field or method in that error.
   */
  @UiThread
  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_create_order_view, "field 'mLayout'", LinearLayout.class);
    View view;
    // Looked up as a plain View first so the same reference can be cast into the activity field
    // and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_shipper_warehouse, "field 'tv_shipperwarehouse' and method 'onClick'");
    target.tv_shipperwarehouse = Utils.castView(view, R.id.tv_shipper_warehouse, "field 'tv_shipperwarehouse'", TextView.class);
    shipperWarehouseView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a rapid double tap reaches onClick once; onClick tells the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shipper_goods_category, "field 'tv_category' and method 'onClick'");
    target.tv_category = Utils.castView(view, R.id.tv_shipper_goods_category, "field 'tv_category'", TextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_shipper_contacts, "field 'et_shipper_contacts' and method 'onClick'");
    target.et_shipper_contacts = Utils.castView(view, R.id.et_shipper_contacts, "field 'et_shipper_contacts'", EditText.class);
    shipperContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_shipper_phone_no, "field 'et_phoneNo' and method 'onClick'");
    target.et_phoneNo = Utils.castView(view, R.id.et_shipper_phone_no, "field 'et_phoneNo'", EditText.class);
    shipperPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_consignees_contacts, "field 'et_con_contacts' and method 'onClick'");
    target.et_con_contacts = Utils.castView(view, R.id.et_consignees_contacts, "field 'et_con_contacts'", EditText.class);
    consigneesContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_consignees_phone_no, "field 'et_con_phoneNo' and method 'onClick'");
    target.et_con_phoneNo = Utils.castView(view, R.id.et_consignees_phone_no, "field 'et_con_phoneNo'", EditText.class);
    consigneesPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consignees_warehouse, "field 'tv_warehouse' and method 'onClick'");
    target.tv_warehouse = Utils.castView(view, R.id.tv_consignees_warehouse, "field 'tv_warehouse'", TextView.class);
    consigneesWarehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six views are only stored on the activity; they get no listener, so this class keeps
    // no reference to them.
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_create_order_comment, "field 'et_comment'", EditText.class);
    target.start_place = Utils.findRequiredViewAsType(source, R.id.tv_order_start_place, "field 'start_place'", TextView.class);
    target.ter_place = Utils.findRequiredViewAsType(source, R.id.tv_order_terminal_place, "field 'ter_place'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.tv_order_weight, "field 'weightView'", TextView.class);
    target.deliver_time = Utils.findRequiredViewAsType(source, R.id.tv_order_deliver_time, "field 'deliver_time'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    // Go-back and submit are bound for clicks only, with no activity field to fill.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_order_submit, "method 'onClick'");
    submitView = view;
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
    CreateOrderActivity target = this.target;
    // A second unbind ends here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the release steps below, so the guard above still catches a later call.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be freed while the activity object
    // itself lives on.
    target.mLayout = null;
    target.tv_shipperwarehouse = null;
    target.tv_category = null;
    target.et_shipper_contacts = null;
    target.et_phoneNo = null;
    target.et_con_contacts = null;
    target.et_con_phoneNo = null;
    target.tv_warehouse = null;
    target.et_comment = null;
    target.start_place = null;
    target.ter_place = null;
    target.weightView = null;
    target.deliver_time = null;
    target.mScrollView = null;

    // Removing each listener drops the anonymous class's reference to the activity; these fields
    // cannot be null here because the constructor's required lookups either filled them or threw.
    shipperWarehouseView.setOnClickListener(null);
    shipperWarehouseView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    shipperContactsView.setOnClickListener(null);
    shipperContactsView = null;
    shipperPhoneView.setOnClickListener(null);
    shipperPhoneView = null;
    consigneesContactsView.setOnClickListener(null);
    consigneesContactsView = null;
    consigneesPhoneView.setOnClickListener(null);
    consigneesPhoneView = null;
    consigneesWarehouseView.setOnClickListener(null);
    consigneesWarehouseView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
