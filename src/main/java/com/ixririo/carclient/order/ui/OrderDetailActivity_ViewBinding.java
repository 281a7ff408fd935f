/*
 * Connects the order detail layout to OrderDetailActivity by filling the activity's view fields
 * and sending clicks on eight of those views to its onViewClicked method. The constructor searches
 * the given source view for each resource id, checks the view's type, and stores it in the
 * matching activity field. For each clickable view it also keeps the view in a private field and
 * attaches a debouncing listener that calls back into the activity. unbind reverses this once: it
 * clears the activity's fields, removes the eight listeners and drops the activity reference, and
 * a second call throws IllegalStateException.
 */
package com.ixririo.carclient.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private OrderDetailActivity target;

  /**
   * This and the seven View fields below hold only the views that got click listeners, so unbind
   * can still reach them to remove those listeners.
   */
  private View viewGoBack;

  private View viewTitleRight;

  private View viewOrderOption;

  private View viewStartCall;

  private View viewEndCall;

  private View viewShipmentList;

  private View viewInsuranceBill;

  private View viewUnloadList;

  /**
   * Every lookup here is required: if source has no view with an id, or the view has another type,
   * construction fails with an exception whose message includes the quoted description, and the
   * fields filled so far are left set.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, because this one view serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onViewClicked'");
    target.mTvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'mTvGoBack'", TextView.class);
    viewGoBack = view;
    // A debouncing listener drops a click that arrives before the main thread has run the
    // re-enable step posted by an earlier click, so a quick double tap yields one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eight clickable views call this same method, so the activity must tell them apart by
        // the view it receives, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    // Display-only views like this one are looked up and type-checked in one call and get no
    // listener.
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTvTitleBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_title_right, "field 'mImgTitleRight' and method 'onViewClicked'");
    target.mImgTitleRight = Utils.castView(view, R.id.img_title_right, "field 'mImgTitleRight'", ImageView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlCommTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_comm_title_bar, "field 'mRlCommTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_order_option, "field 'mTvOrderOption' and method 'onViewClicked'");
    target.mTvOrderOption = Utils.castView(view, R.id.tv_order_option, "field 'mTvOrderOption'", TextView.class);
    viewOrderOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The shipment, insurance bill and unload list text views are bound without listeners; their
    // clicks are handled by the enclosing rows bound further down.
    target.mTvOrderShipmentListImg = Utils.findRequiredViewAsType(source, R.id.tv_order_shipment_list_img, "field 'mTvOrderShipmentListImg'", TextView.class);
    target.mTvOrderShipmentList = Utils.findRequiredViewAsType(source, R.id.tv_order_shipment_list, "field 'mTvOrderShipmentList'", TextView.class);
    target.mTvOrderInsuranceBillImg = Utils.findRequiredViewAsType(source, R.id.tv_order_insurance_bill_img, "field 'mTvOrderInsuranceBillImg'", TextView.class);
    target.mTvOrderInsuranceBill = Utils.findRequiredViewAsType(source, R.id.tv_order_insurance_bill, "field 'mTvOrderInsuranceBill'", TextView.class);
    target.mTvOrderUnloadListImg = Utils.findRequiredViewAsType(source, R.id.tv_order_unload_list_img, "field 'mTvOrderUnloadListImg'", TextView.class);
    target.mTvOrderUnloadList = Utils.findRequiredViewAsType(source, R.id.tv_order_unload_list, "field 'mTvOrderUnloadList'", TextView.class);
    target.mTvStartCity = Utils.findRequiredViewAsType(source, R.id.tv_start_city, "field 'mTvStartCity'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndCity = Utils.findRequiredViewAsType(source, R.id.tv_end_city, "field 'mTvEndCity'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'mTvGoods'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'mTvCar'", TextView.class);
    target.mTvStartDeliver = Utils.findRequiredViewAsType(source, R.id.tv_start_deliver, "field 'mTvStartDeliver'", TextView.class);
    target.mTvStartUser = Utils.findRequiredViewAsType(source, R.id.tv_start_user, "field 'mTvStartUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_start_call, "field 'mIvStartCall' and method 'onViewClicked'");
    target.mIvStartCall = Utils.castView(view, R.id.iv_start_call, "field 'mIvStartCall'", ImageView.class);
    viewStartCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvEndDeliver = Utils.findRequiredViewAsType(source, R.id.tv_end_deliver, "field 'mTvEndDeliver'", TextView.class);
    target.mTvEndUser = Utils.findRequiredViewAsType(source, R.id.tv_end_user, "field 'mTvEndUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_end_call, "field 'mIvEndCall' and method 'onViewClicked'");
    target.mIvEndCall = Utils.castView(view, R.id.iv_end_call, "field 'mIvEndCall'", ImageView.class);
    viewEndCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvOrderGoodsTransportPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_transport_price, "field 'mTvOrderGoodsTransportPrice'", TextView.class);
    target.mLlOrderDetailContent = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_content, "field 'mLlOrderDetailContent'", LinearLayout.class);
    // Pull-to-refresh container around the detail content; it is only stored here, and any refresh
    // handler is not set up in this class.
    target.mPtrOrderDetail = Utils.findRequiredViewAsType(source, R.id.ptr_order_detail, "field 'mPtrOrderDetail'", PtrClassicFrameLayout.class);
    // The whole shipment list row is the click target, so a tap anywhere in it reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.relative_shipment_list, "field 'mRelativeShipmentList' and method 'onViewClicked'");
    target.mRelativeShipmentList = Utils.castView(view, R.id.relative_shipment_list, "field 'mRelativeShipmentList'", RelativeLayout.class);
    viewShipmentList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_insurance_bill, "field 'mRelativeInsuranceBill' and method 'onViewClicked'");
    target.mRelativeInsuranceBill = Utils.castView(view, R.id.relative_insurance_bill, "field 'mRelativeInsuranceBill'", RelativeLayout.class);
    viewInsuranceBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_unload_list, "field 'mRelativeUnloadList' and method 'onViewClicked'");
    target.mRelativeUnloadList = Utils.castView(view, R.id.relative_unload_list, "field 'mRelativeUnloadList'", RelativeLayout.class);
    viewUnloadList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The last binding; although its name lacks the m prefix, unbind clears it in the same way as
    // the others.
    target.tvOrderGoodsComments = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_comments, "field 'tvOrderGoodsComments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and the field nulled before any clearing, so even if a
    // later step throws, a second unbind still reports the bindings as already cleared.
    OrderDetailActivity target = this.target;
    // Calling unbind twice, or after a failed clear, is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views of a layout it no longer
    // uses; each field set in the constructor is cleared here.
    target.mTvGoBack = null;
    target.mTvTitleBar = null;
    target.mImgTitleRight = null;
    target.mRlCommTitleBar = null;
    target.mTvOrderOption = null;
    target.mTvOrderShipmentListImg = null;
    target.mTvOrderShipmentList = null;
    target.mTvOrderInsuranceBillImg = null;
    target.mTvOrderInsuranceBill = null;
    target.mTvOrderUnloadListImg = null;
    target.mTvOrderUnloadList = null;
    target.mTvStartCity = null;
    target.mTvStartTime = null;
    target.mTvEndCity = null;
    target.mTvEndTime = null;
    target.mTvId = null;
    target.mTvTime = null;
    target.mTvGoods = null;
    target.mTvWeight = null;
    target.mTvCar = null;
    target.mTvStartDeliver = null;
    target.mTvStartUser = null;
    target.mIvStartCall = null;
    target.mTvEndDeliver = null;
    target.mTvEndUser = null;
    target.mIvEndCall = null;
    target.mTvOrderGoodsTransportPrice = null;
    target.mLlOrderDetailContent = null;
    target.mPtrOrderDetail = null;
    target.mRelativeShipmentList = null;
    target.mRelativeInsuranceBill = null;
    target.mRelativeUnloadList = null;
    target.tvOrderGoodsComments = null;

    // Each anonymous listener captured the activity, so removing it keeps the view from holding
    // the activity reachable; the private view fields are still set here because this code runs
    // only once per binding.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewOrderOption.setOnClickListener(null);
    viewOrderOption = null;
    viewStartCall.setOnClickListener(null);
    viewStartCall = null;
    viewEndCall.setOnClickListener(null);
    viewEndCall = null;
    viewShipmentList.setOnClickListener(null);
    viewShipmentList = null;
    viewInsuranceBill.setOnClickListener(null);
    viewInsuranceBill = null;
    viewUnloadList.setOnClickListener(null);
    viewUnloadList = null;
  }
}
