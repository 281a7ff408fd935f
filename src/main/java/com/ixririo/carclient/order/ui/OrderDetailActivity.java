/*
 * Shows one order's details and keeps them current. It reads orderId from the launching intent and
 * asks an OrderPresenter for the detail on every resume, on pull-down refresh and after a child
 * screen returns result code 999; the reply arrives in onDataLoaded. On success it picks section
 * layouts by the order status, inflates them into the content container and rebinds ButterKnife so
 * the @BindView fields point at the new views, then fills the owner, button-state and order
 * sections. Clicks on bound ids go through onViewClicked and clicks on views wired after inflation
 * go through onClick. Both paths can call callPhone, which keeps the PermissionUtils that
 * permission results are forwarded to.
 */
package com.ixririo.carclient.order.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.model.OrderDetailData;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.zhy.m.permission.MPermissions;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;


/**
 * Implements OrderView so the presenter can hand results back through onDataLoaded, and
 * OnClickListener for the views that are wired by hand after each inflation.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderView<CommData> {

    @BindView(R.id.rl_comm_title_bar)
    RelativeLayout mRlCommTitleBar;
    @BindView(R.id.img_title_right)
    ImageView mImgTitleRight;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_goods)
    TextView mTvGoods;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;

    @BindView(R.id.ll_order_detail_content)
    LinearLayout mLlOrderDetailContent;
    @BindView(R.id.ptr_order_detail)
    PtrClassicFrameLayout mPtrOrderDetail;
    @BindView(R.id.tv_start_city)
    TextView mTvStartCity;
    @BindView(R.id.tv_end_city)
    TextView mTvEndCity;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;

    @BindView(R.id.tv_start_deliver)
    TextView mTvStartDeliver;
    @BindView(R.id.iv_start_call)
    ImageView mIvStartCall;
    @BindView(R.id.tv_start_user)
    TextView mTvStartUser;
    @BindView(R.id.tv_end_deliver)
    TextView mTvEndDeliver;
    @BindView(R.id.iv_end_call)
    ImageView mIvEndCall;
    @BindView(R.id.tv_end_user)
    TextView mTvEndUser;
    @BindView(R.id.tv_order_goods_transport_price)
    TextView mTvOrderGoodsTransportPrice;
    @BindView(R.id.tv_order_goods_comments)
    TextView tvOrderGoodsComments;
    @BindView(R.id.tv_car)
    TextView mTvCar;
    @BindView(R.id.relative_shipment_list)
    RelativeLayout mRelativeShipmentList;
    @BindView(R.id.relative_insurance_bill)
    RelativeLayout mRelativeInsuranceBill;
    @BindView(R.id.tv_order_insurance_bill)
    TextView mTvOrderInsuranceBill;
    @BindView(R.id.tv_order_insurance_bill_img)
    TextView mTvOrderInsuranceBillImg;
    @BindView(R.id.relative_unload_list)
    RelativeLayout mRelativeUnloadList;
    @BindView(R.id.tv_order_unload_list)
    TextView mTvOrderUnloadList;
    @BindView(R.id.tv_order_unload_list_img)
    TextView mTvOrderUnloadListImg;
    @BindView(R.id.tv_order_option)
    TextView mTvOrderOption;
    @BindView(R.id.tv_order_shipment_list_img)
    TextView mTvOrderShipmentListImg;
    @BindView(R.id.tv_order_shipment_list)
    TextView mTvOrderShipmentList;

    /**
     * Holds 0 when the intent carries no extra, and is sent unchanged to every presenter request
     * and every child screen.
     */
    private long orderId;
    /**
     * Replaced on each successful load, and read by the three bind methods and the call handlers.
     */
    private OrderDetailData.DataBean orderData;
    private OrderPresenter presenter;
    /**
     * Recreated on each callPhone, so permission results always reach the instance that made the
     * latest request; it is destroyed in onDestroy.
     */
    private PermissionUtils permissionUtils;
    /**
     * Found with findViewById rather than bound, so unbind in inflateSections does not null it and
     * the refresh handler can keep using it.
     */
    PtrClassicFrameLayout ptrLayout;
    /**
     * Set on the first tap of the verification icon; it stays null until then, which is why the
     * hide handler checks it.
     */
    RelativeLayout hintLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature to run before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_order_detail);

        // This first binding covers the initial layout. inflateSections unbinds it and replaces
        // mUnbinder each time new sections are loaded.
        mUnbinder = ButterKnife.bind(this);

        mRlCommTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvGoBack.setText(R.string.back_view_string);
        mImgTitleRight.setVisibility(View.VISIBLE);
        mImgTitleRight.setImageResource(R.drawable.img_order_service);
        mTvTitleBar.setText(R.string.order_detail);

        // 移除所有子View
        mLlOrderDetailContent.removeAllViews();

        Intent intent = getIntent();
        if(null != intent){
            // Falls back to 0 when the extra is missing.
            orderId = intent.getLongExtra("orderId", 0);
        }
        Log.e("订单ID",""+orderId);

        // The presenter is created and started here, before onResume issues the first
        // retrieveOrderDetail.
        presenter = new OrderPresenter(this);
        presenter.start();

        ptrLayout = findViewById(R.id.ptr_order_detail);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setEnabledNextPtrAtOnce(true);
        // PtrHandler2 also offers load-more, but checkCanDoLoadMore always returns false, so
        // onLoadMoreBegin is never reached and stays empty.
        ptrLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull re-requests the same order; onDataLoaded calls refreshComplete to end the
                // refresh animation.
                presenter.retrieveOrderDetail(orderId, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is already scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first start as well as on every return, so sections reflect changes made on
        // screens opened from here.
        presenter.retrieveOrderDetail(orderId, false);
    }

    @Override
    public void onDataLoaded(CommData data) {
        Log.i("Order", "------data: " + data);
        // Ends the refresh before any check, so the animation stops even for null data or an error
        // code.
        ptrLayout.refreshComplete();
        if (data != null) {
            // A non-zero code is treated as failure: only the message is shown and the current
            // sections stay as they are.
            if (data.getCode() != 0) {
                ViewUtils.showMessageDialog(this, "", data.getMsg());
            } else {
                // Casting relies on the presenter delivering an OrderDetailData whenever the code
                // is 0.
                OrderDetailData orderDetailData = (OrderDetailData) data;
                orderData = orderDetailData.getData();

                // 根据货源状态加载不同样式的布局及数据
                switch (orderData.getOrderInfo().getStatus()) {
                    // Each status picks its own header layout followed by the bill, driver-info
                    // and goods sections. For example, status 4 inflates confirm_4, bill_view,
                    // driver_info_show and goods_info, then wires tv_order_unload.
                    case 1:
                        // The upload button comes from the freshly inflated section, so its
                        // listener is attached after inflation and its clicks go to onClick.
                        inflateSections(R.layout.layout_order_status_confirm_1,
                                R.layout.layout_order_bill_view,
                                R.layout.layout_order_driver_info_show,
                                R.layout.layout_order_goods_info
                        );
                        // 上传装货清单
                        findViewById(R.id.tv_order_upload)
                                .setOnClickListener(this);
                        break;
                    case 3:
                        inflateSections(R.layout.layout_order_status_confirm_3,
                                R.layout.layout_order_bill_view,
                                R.layout.layout_order_driver_info_show,
                                R.layout.layout_order_goods_info
                        );
                        break;
                    case 4:
                        inflateSections(R.layout.layout_order_status_confirm_4,
                                R.layout.layout_order_bill_view,
                                R.layout.layout_order_driver_info_show,
                                R.layout.layout_order_goods_info
                        );
                        // 上传卸货清单
                        findViewById(R.id.tv_order_unload)
                                .setOnClickListener(this);
                        break;
                    case 5:
                        inflateSections(R.layout.layout_order_status_confirm_5,
                                R.layout.layout_order_bill_view,
                                R.layout.layout_order_driver_info_show,
                                R.layout.layout_order_goods_info
                        );
                        break;
                    // Status 6 is the only case that uses the driver_info_unshow section instead
                    // of driver_info_show.
                    case 6:
                        inflateSections(R.layout.layout_order_status_confirm_6,
                                R.layout.layout_order_bill_view,
                                R.layout.layout_order_driver_info_unshow,
                                R.layout.layout_order_goods_info
                        );
                        break;
                    // Any other status, for example 2, returns before anything is bound, leaving
                    // the previous sections and status text in place.
                    default:
                        return;
                }

                // Looked up after inflation because this view belongs to the newly added sections
                // and is not a bound field.
                TextView mTvServiceCallback = findViewById(R.id.tv_order_service_callback);
                mTvServiceCallback.setText(orderData.getStatusText());

                // The owner section is filled only when control info exists and its driver-field
                // flag is true. All three bind calls rely on the fields rebound inside
                // inflateSections.
                bindOwnerInfo(orderData.getControlInfo() != null && orderData.getControlInfo().getShowDriverFiled());
                bindControlInfo();
                bindOrderInfo();
            }
        }
    }

    private void inflateSections(int... layoutResIds) {
        mLlOrderDetailContent.removeAllViews();
        // One LayoutParams instance is reused for both dividers, which are full width and have a
        // fixed height.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDimension(R.dimen.comm_margin_12dp))
        );
        for (int i = 0; i < layoutResIds.length; i++) {
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(layoutResIds[i], mLlOrderDetailContent, false);
            mLlOrderDetailContent.addView(view);
            // 增加分隔线
            if (i == 1) {
                View divider = new View(getApplicationContext());
                divider.setBackgroundResource(R.color.color_bg_f2f2f5);
                mLlOrderDetailContent.addView(divider, dividerParams);
            } else if (i == 2) {
                View divider = new View(getApplicationContext());
                divider.setBackgroundResource(R.color.color_bg_f2f2f5);
                mLlOrderDetailContent.addView(divider, dividerParams);
            }
        }

        // 重新绑定ButterKnife
        if (mUnbinder != null) {
            // unbind nulls the bound fields and removes the @OnClick listeners from the old views;
            // the bind that follows reattaches onViewClicked to the new views.
            mUnbinder.unbind();
        }

        // Every @BindView id must now exist in the window, otherwise ButterKnife throws here.
        mUnbinder = ButterKnife.bind(this);
    }

    /**
     * 显示或隐藏控件绑定
     */
    private void bindControlInfo() {
        // Without control info the three rows keep whatever clickable and selected state the
        // inflated layout gives them.
        if (orderData.getControlInfo() != null) {
            OrderDetailData.DataBean.ControlInfoBean controlInfo =
                    orderData.getControlInfo();

            // 装货清单按钮绑定
            mRelativeShipmentList.setClickable(controlInfo.getShowLoadList());
            mTvOrderShipmentList.setSelected(controlInfo.getShowLoadList());
            mTvOrderShipmentListImg.setSelected(controlInfo.getShowLoadList());

            // 保险单按钮绑定
            mRelativeInsuranceBill.setClickable(controlInfo.getShowPolicy());
            mTvOrderInsuranceBillImg.setSelected(controlInfo.getShowPolicy());
            mTvOrderInsuranceBill.setSelected(controlInfo.getShowPolicy());

            // 卸货清单按钮绑定
            mRelativeUnloadList.setClickable(controlInfo.getShowUnloadList());
            mTvOrderUnloadListImg.setSelected(controlInfo.getShowUnloadList());
            mTvOrderUnloadList.setSelected(controlInfo.getShowUnloadList());
        }
    }

    /**
     * 货源信息绑定
     */
    private void bindOrderInfo() {
        // Without order info every order field keeps its layout text.
        if (orderData.getOrderInfo() != null) {
            // 顶部文本状态
            mTvStartCity.setText(orderData.getOrderInfo().getStartName());
            mTvEndCity.setText(orderData.getOrderInfo().getArriveName());
            // The timestamp is passed as a string and shown as date only; mTvTime below formats
            // the same start date with the time included.
            mTvStartTime.setText(CommUtils.timestampToDate(String.valueOf(orderData.getOrderInfo().getStartDate()), "yyyy-MM-dd"));
            mTvEndTime.setText(CommUtils.timestampToDate(String.valueOf(orderData.getOrderInfo().getArriveDate()), "yyyy-MM-dd"));

            // 主题信息
            mTvId.setText(String.valueOf(orderData.getOrderInfo().getOrderId()));
            mTvTime.setText(CommUtils.timestampToDate(String.valueOf(orderData.getOrderInfo().getStartDate()), "yyyy 年 MM 月 dd 日  HH:mm"));
            // The cargo category names are passed through StringUtils.formatWithSeparator with "、"
            // as the separator.
            mTvGoods.setText(StringUtils.formatWithSeparator(orderData.getOrderInfo().getCargoCtgryName(), "、"));
            // The weight is turned into a string, passed through trimTrailingZeros, then followed
            // by a space and the ton unit string.
            mTvWeight.setText(CommUtils.trimTrailingZeros(String.valueOf(orderData.getOrderInfo().getWeight())));
            mTvWeight.append(" ");
            mTvWeight.append(getString(R.string.goods_weight_ton));

            StringBuffer sbCar = new StringBuffer();
            // A null vehicle length gives an empty number, so the text starts with the space and
            // the unit. The vehicle type is appended straight after the unit with no separator.
            sbCar.append(orderData.getOrderInfo().getVehicleLen() == null ? "" : CommUtils.trimTrailingZeros(String.valueOf(orderData.getOrderInfo().getVehicleLen())))
                    .append(" ")
                    .append(getString(R.string.orders_detail_rice));
            sbCar.append(orderData.getOrderInfo().getVehicleType());
            mTvCar.setText(sbCar.toString());

            // 装货信息
            String startDeliverStr = getString(R.string.order_detail_goods_address);
            // The same two-argument template formats the loading and unloading lines: first the
            // storage name, then the address.
            mTvStartDeliver.setText(String.format(startDeliverStr,
                    orderData.getOrderInfo().getStartStrgName(),
                    orderData.getOrderInfo().getStartAddress())
            );
            // Both call icons are hidden for status 6 and shown for every other status.
            mIvStartCall.setVisibility(
                    orderData.getOrderInfo().getStatus() == 6 ? View.GONE : View.VISIBLE
            );
            mTvStartUser.setText(orderData.getOrderInfo().getStartContact());

            // 卸货信息
            mTvEndDeliver.setText(String.format(startDeliverStr,
                    orderData.getOrderInfo().getArriveStrgName(),
                    orderData.getOrderInfo().getArriveAddress())
            );
            mTvEndUser.setText(orderData.getOrderInfo().getArriveContact());

            mIvEndCall.setVisibility(
                    orderData.getOrderInfo().getStatus() == 6 ? View.GONE : View.VISIBLE
            );

            // 运送总价
            String priceStr = getString(R.string.order_total_amount);
            // "1,234.50" becomes "1,234.5": grouping commas are kept and trailing zeros trimmed.
            String priceTemp = CommUtils.formatMoney(orderData.getOrderInfo().getCarrierAmount());

            // priceStr is a format template that receives the already formatted amount as its only
            // argument.
            mTvOrderGoodsTransportPrice.setText(String.format(priceStr, priceTemp));

            // 货主留言信息
            if (TextUtils.isEmpty(orderData.getOrderInfo().getOwnerMsg())) {
                tvOrderGoodsComments.setText(R.string.comment_null);
            } else {
                tvOrderGoodsComments.setText(orderData.getOrderInfo().getOwnerMsg());
            }
        }
    }

    /**
     * 绑定货主信息
     *
     * @param show 是否显示绑定内容
     */
    private void bindOwnerInfo(boolean show) {
        // Does nothing unless owner info exists and show is true. carNumber holds the owner's real
        // name and driver holds the company name. Of the three branches: both present shows the
        // name with a prefix plus the company; only the name shows a label plus the name; only the
        // company shows a label plus the company. With neither, the texts stay as inflated, but
        // the listeners below are still attached.
        if (orderData.getOwnerInfo() != null && show) {
            // 设置货主头像
            ImageView mImgDriver = findViewById(R.id.img_order_driver_avatar);
            // GlideImageLoader receives img_order_owner as the drawable to use for the circular
            // avatar alongside the head image URL.
            GlideImageLoader.getInstance().displayCircleImage(
                    getApplicationContext(), orderData.getOwnerInfo().getHeadImg(), R.drawable.img_order_owner, mImgDriver);

            TextView mTvCompanyName = findViewById(R.id.tv_order_driver_name);
            TextView mTvCarDriver = findViewById(R.id.tv_order_driver_firm);
            TextView mTvVerifyHint = findViewById(R.id.tv_hint);

            String carNumber = orderData.getOwnerInfo().getRealName();
            String driver = orderData.getOwnerInfo().getCompanyName();

            // 同时显示货主姓名和公司
            if (!TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(driver)) {
                mTvCompanyName.setText(
                        getString(R.string.order_goods_owner) + carNumber
                );
                mTvCarDriver.setText(driver);
                mTvVerifyHint.setText(getString(R.string.orders_verify_hint_all));
            } else if (!TextUtils.isEmpty(carNumber)) { // 显示货主姓名
                mTvCompanyName.setText(
                        getString(R.string.mali_car_username)
                );
                mTvCarDriver.setText(
                        getString(R.string.name_of_owner_order) + carNumber
                );
                mTvVerifyHint.setText(getString(R.string.orders_verify_hint_name));
            } else if (!TextUtils.isEmpty(driver)) { // 显示公司名称
                mTvCompanyName.setText(
                        getString(R.string.company_of_owner)
                );
                mTvCarDriver.setText(driver);
                mTvVerifyHint.setText(getString(R.string.orders_verify_hint_company));
            }

            // These views come from an inflated section and are not in the @OnClick list, so they
            // are wired by hand and handled in onClick.
            findViewById(R.id.iv_call).setOnClickListener(this);
            findViewById(R.id.iv_isAttes).setOnClickListener(this);
        }
    }

    /**
     * Created by a field initializer, which runs on the UI thread, so the no-argument Handler uses
     * the main looper and may touch views. Any message it handles hides the hint.
     */
    Handler hideHintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (hintLayout != null)
                hintLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Passes the result to MPermissions together with permissionUtils, the object the request in
     * callPhone was made on, so that object receives the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(permissionUtils, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles the ids ButterKnife wires on every bind. The shipment, insurance and unload rows
     * only respond when bindControlInfo has left them clickable.
     */
    @OnClick({R.id.tv_go_back, R.id.img_title_right, R.id.relative_shipment_list, R.id.relative_insurance_bill, R.id.relative_unload_list, R.id.iv_start_call, R.id.iv_end_call, R.id.tv_order_option})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.img_title_right:
                String start_time = PreferenceUtils.getString2(getApplicationContext(), "startServerTime");
                String end_time = PreferenceUtils.getString2(getApplicationContext(), "endServerTime");
                // The current time is formatted to "HH:mm" and parsed back, which leaves only the
                // time of day.
                String nowDateTime = CommUtils.dateToTimestamp(CommUtils.timestampToDate(String.valueOf(System.currentTimeMillis()), "HH:mm"), "HH:mm");
                // If either stored bound is missing, both fall back to the defaults. So with only
                // a start stored, the range used is still 7:00 to 21:00; at 21:30 the toast is
                // shown and at 21:00 exactly the call goes ahead.
                if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
                    start_time = "7:00";
                    end_time = "21:00";
                }
                // The labels keep the readable "HH:mm" text, because start_time and end_time are
                // overwritten with parsed values below.
                String startLabel = start_time;
                String endLabel = end_time;
                start_time = CommUtils.dateToTimestamp(start_time, "HH:mm");
                end_time = CommUtils.dateToTimestamp(end_time, "HH:mm");
                // The current time and both bounds go through the same "HH:mm" parse, so they
                // compare on the same day. Both bounds count as in hours. The toast shows the hours
                // used for the check.
                if (Long.parseLong(nowDateTime) < Long.parseLong(start_time) || Long.parseLong(nowDateTime) > Long.parseLong(end_time)) {
                    showTextToast(String.format(getString(R.string.custom_service_time), startLabel, endLabel));
                } else {
                    // The customer-service number is read from preferences under "customerTel" and
                    // dialed through the permission flow.
                    callPhone(OrderDetailActivity.this, PreferenceUtils.getString2(getApplicationContext(), "customerTel"));
                }
                break;
            case R.id.relative_shipment_list:
                Bundle mBundle = new Bundle();
                mBundle.putLong("orderId", orderId);
                // The key "listTpye" is used as spelled. "1" marks the loading list here and "2"
                // the unloading list in the case below.
                mBundle.putString("listTpye", "1");
                CommUtils.startActivityWithBundle(OrderDetailActivity.this, LoadListActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, mBundle);
                break;
            case R.id.relative_insurance_bill:
                // Opens the web page screen through an implicit action. Here orderId travels as a
                // string, while the other screens receive a long; NO_HISTORY keeps that screen out
                // of the back stack.
                intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderId", orderId + "");
                intent.putExtra("h5_id", Constants.H5Page.H5_INSURANCE);
                startActivity(intent);
                break;
            case R.id.relative_unload_list:
                Bundle mBundles = new Bundle();
                mBundles.putLong("orderId", orderId);
                mBundles.putString("listTpye", "2");
                CommUtils.startActivityWithBundle(OrderDetailActivity.this, LoadListActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, mBundles);
                break;
            case R.id.iv_start_call:
                // Reads orderData, so this call uses the loading contact's number from the latest
                // successful load.
                callPhone(OrderDetailActivity.this, orderData.getOrderInfo().getStartConMobile());
                break;
            case R.id.iv_end_call:
                callPhone(OrderDetailActivity.this, orderData.getOrderInfo().getArriveConMobile());
                break;
            case R.id.tv_order_option:
                // OrderTrackActivity receives orderId as a long extra.
                intent = new Intent(getApplicationContext(), OrderTrackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    /**
     * A new helper is made per call and given the number. The CALL_PHONE request with code 1 is
     * issued only when shouldShowRequestPermissionRationale returns false.
     */
    private void callPhone(Activity activity, String phoneNo) {
        permissionUtils = new PermissionUtils(activity);
        permissionUtils.setPhoneNo(phoneNo);
        if (!MPermissions.shouldShowRequestPermissionRationale(permissionUtils, Manifest.permission.CALL_PHONE, 1)) {
            MPermissions.requestPermissions(permissionUtils, 1, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Handles the views wired by hand after inflation: the owner call and verification icons and
     * the upload and unload buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_isAttes:
                hintLayout = findViewById(R.id.re_hint);
                hintLayout.setVisibility(View.VISIBLE);
                // Clearing pending messages first restarts the timer on every tap; taps at 0 s and
                // 1.5 s hide the hint at 3.5 s.
                hideHintHandler.removeMessages(1);
                Message msg = new Message();
                msg.what = 1;
                hideHintHandler.sendMessageDelayed(msg, 2000L);
                break;
            case R.id.iv_call:
                callPhone(OrderDetailActivity.this, orderData.getOwnerInfo().getMobile());
                break;
            case R.id.tv_order_upload:
                Intent intent = new Intent(OrderDetailActivity.this,
                        UpLoadListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderId);
                bundle.putString("listTpye", "1");
                intent.putExtra("bundle", bundle);
                // Request code 1 for loading and 2 for unloading. onActivityResult checks only the
                // result code, not these codes.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_order_unload:
                Intent intent02 = new Intent(OrderDetailActivity.this,
                        UpLoadListActivity.class);
                Bundle bundle02 = new Bundle();
                bundle02.putLong("orderId", orderId);
                bundle02.putString("listTpye", "2");
                intent02.putExtra("bundle", bundle02);
                startActivityForResult(intent02, 2);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returns 999 to signal a change. The detail is reloaded, and 999 is passed
        // on so this screen's own caller can react too.
        if (resultCode == 999) {
            // 刷新订单详情
            presenter.retrieveOrderDetail(orderId, false);
            setResult(999);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last permission helper; earlier ones were already replaced by later
        // callPhone calls.
        if (permissionUtils != null) {
            permissionUtils.destroy();
            permissionUtils = null;
        }
    }
}
