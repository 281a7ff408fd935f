/*
 * Runs the payment screen for one order. OrderPresenter returns the payment methods and coupon
 * data, the screen works out the payable amount including the selected method's fee, and the pay
 * button starts Alipay, WeChat Pay or the bank-card screen through PayPresenter. Server answers
 * and the local Alipay result both come back through payCallback. WeChat results arrive as a
 * broadcast that WechatPayReceiver forwards to the same presenter, together with the static
 * orderPayId saved when the WeChat order was created. Coupon choices return through
 * onActivityResult and re-run the amount calculation for the selected method.
 */
package com.ixririo.carclient.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.order.model.PayMethodData;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.pay.adapter.PayMethodAdapter;
import com.ixririo.carclient.pay.model.AliPayData;
import com.ixririo.carclient.pay.model.AliPayResultData;
import com.ixririo.carclient.pay.model.PayData;
import com.ixririo.carclient.pay.model.PayReqParameters;
import com.ixririo.carclient.pay.model.WXPayResultData;
import com.ixririo.carclient.pay.model.WechatPayData;
import com.ixririo.carclient.pay.presenter.PayPresenter;
import com.ixririo.carclient.pay.view.PayView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OrderView delivers the method list into onDataLoaded, and one click handler serves the back,
 * voucher, amount and pay views.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener, OrderView {
    private static final String TAG = "OrderPayActivity";

    /**
     * These six fields are filled by ButterKnife.bind in onCreate through
     * OrderPayActivity_ViewBinding, and unbind sets them back to null.
     */
    @BindView(R.id.tv_price_wait_for_pay)
    TextView mPayAmount;
    @BindView(R.id.tv_goto_pay_order)
    TextView mGoPay;
    @BindView(R.id.tv_order_pay_voucher_count)
    TextView mVoucherCount;
    @BindView(R.id.tv_order_pay_used_voucher)
    TextView mUsedvoucher;
    @BindView(R.id.tv_order_pay_amount)
    TextView mOrderAmount;
    @BindView(R.id.tv_order_pay_poundage)
    TextView mPoundageAmount;

    /**
     * This list is looked up with findViewById, not through the binding.
     */
    private RecyclerView payMethodList;

    private PayMethodAdapter payMethodAdapter;

    private PayPresenter payPresenter;
    private OrderPresenter orderPresenter;

    /**
     * Read from the "orderId" intent extra; stays 0 when the extra is absent.
     */
    private long orderId;
    /**
     * Coupon discount taken off ownerAmount before the fee is added; it comes from the server's
     * couponAmount or from the couponMoney result of a child screen.
     */
    private double voucherAmount;
    private double ownerAmount;
    /**
     * Derived only in refreshPayAmounts, and sent as totalAmount by buildPayParams.
     */
    private double payableAmount;

    /**
     * Null until the method list loads or an item is tapped; the pay button refuses to proceed
     * while it is null.
     */
    private PayMethodData.PayWayses selectedPayWay;

    /**
     * 0 means no coupon; it is set from the server only when couponAmount is non-zero, or from a
     * child screen's result.
     */
    private long couponId;
    /**
     * Filled from the AliPayData answer and added to the local Alipay result before that result is
     * reported; it is null if no AliPayData has arrived yet.
     */
    private String outTradeNo;

    /**
     * Static so the static WechatPayReceiver can read it without a reference to the activity; it
     * is shared by every instance and stays null until a WeChat order is created.
     */
    private static String orderPayId;

    private String h5Url;

    /**
     * Handles both kinds of answer: a Map holding the local Alipay result, and PayData objects
     * holding server responses.
     */
    private PayView payCallback = new PayView() {
        @Override public void showProgress() {
            OrderPayActivity.this.showProgress();
        }

        @Override public void hideProgress() {
            dismissLoading();
        }

        @Override public void inform(Object obj) {
            Log.i(TAG, "----inform--obj: " + obj);
            if (obj instanceof Map) {//支付宝本地支付结果
                Map map = (Map) obj;
                String resultStatus = (String) map.get("resultStatus");
                boolean isSuccess = false;
                int result = 0;
                // Codes 9000, 8000 and 6004 are reported as result 3 with success; any other
                // status, or a missing one, is reported as result 0 with failure.
                if ("9000".equals(resultStatus) || "8000".equals(resultStatus)
                        || "6004".equals(resultStatus)) {
                    result = 3;
                    isSuccess = true;
                }
                // The map is turned into JSON, URL-encoded as UTF-8 and prefixed with "msg=", so
                // the report carries a single form field.
                map.put("outTradeNo", outTradeNo);
                String msg = CommUtils.mapToJson(map);
                try {
                    msg = URLEncoder.encode(msg, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                msg = "msg=" + msg;

                // msg already holds the encoded copy, so clearing the map here does not change
                // what is reported.
                map.clear();
                payPresenter.reportAliResult(msg, result, isSuccess);
            } else {
                // Any object that is not a Map is cast to PayData; some other type would throw
                // ClassCastException.
                PayData payData = (PayData) obj;
                Object data = payData.getData();
                if (payData.getCode() == 0) {
                    if (null != data && data instanceof AliPayData) {
                        // The orderInfo string is what goes to the Alipay call, and outTradeNo is
                        // kept for the later report.
                        String order = ((AliPayData) data).retrieveData("orderInfo");
                        outTradeNo = ((AliPayData) data).retrieveData("outTradeNo");
                        payPresenter.payByAlipay(OrderPayActivity.this, order, true);
                    } else if (payData instanceof AliPayResultData) {
                        String payStatus = (String) payData.retrieveDataBean("data");
                        if ("9000".equals(payStatus)) {
                            // RESULT_OK with update_data set to true is the only way this screen
                            // signals a completed payment to its caller.
                            Intent intent = new Intent();
                            intent.putExtra("update_data", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showTextToast(payStatusMessage(payStatus));
                        }
                    } else if (null != data && data instanceof WechatPayData) {
                        // Stored before WeChat Pay starts so that the broadcast handler can send
                        // it back with the pay code.
                        orderPayId = ((WechatPayData) data).getOrderPayId();
                        payPresenter.payByWechatpay(OrderPayActivity.this, (WechatPayData) data, true);
                    } else if (null != data && data instanceof WXPayResultData) {
                        String tradeState = ((WXPayResultData) data).getTradeState();
                        // SUCCESS finishes like a completed Alipay payment, CANCEL shows the
                        // cancel message, and any other state shows the failure message.
                        if ("SUCCESS".equals(tradeState)) {
                            Intent intent = new Intent();
                            intent.putExtra("update_data", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if ("CANCEL".equals(tradeState)) {
                            showTextToast(getString(R.string.pay_cancel));
                        } else {
                            showTextToast(getString(R.string.pay_failed));
                        }
                    }
                } else {
                    // A non-null payData is always a PayData, so any non-zero code shows the
                    // server's getMsg text whichever branch runs.
                    if (null != data && data instanceof AliPayData) {//支付宝服务异常
                        showTextToast(payData.getMsg());
                    } else if (payData instanceof PayData) {
                        showTextToast(payData.getMsg());
                    }
                }
            }
        }

        // Reached only for statuses other than 9000. 8000 and 6004 map to paying_wait, 6001 to
        // pay_cancel, 5000 to pay_resubmit, and anything else, including null, to pay_failed.
        private String payStatusMessage(String payStatus) {
            String result = getString(R.string.pay_failed);
            if ("8000".equals(payStatus)) {
                result = getString(R.string.paying_wait);
            } else if ("6001".equals(payStatus)) {
                result = getString(R.string.pay_cancel);
            } else if ("5000".equals(payStatus)) {
                result = getString(R.string.pay_resubmit);
            } else if ("6004".equals(payStatus)) {
                result = getString(R.string.paying_wait);
            }
            return result;
        }
    };

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private WechatPayReceiver wechatPayReceiver;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges and under the system
        // bars.
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().addFlags(flags);
        setContentView(R.layout.activity_order_pay);
        mUnbinder = ButterKnife.bind(this);

        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_go_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.pay_order);
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras leave orderId at 0, and that 0 is what gets requested and paid.
            orderId = intent.getLongExtra("orderId", 0);
        }
        mPayAmount.setOnClickListener(this);
        mVoucherCount.setOnClickListener(this);
        // This is the same view as mGoPay, so the pay button goes through onClick with the
        // tv_goto_pay_order id.
        findViewById(R.id.tv_goto_pay_order).setOnClickListener(this);

        orderPresenter = new OrderPresenter(this);
        initPayPresenter();
        // The method list answer arrives later in onDataLoaded, which fills the adapter created
        // just below.
        orderPresenter.retrievePayMethod(orderId, UserPrefsUtils.getUserPref(getApplicationContext(), "userId"));
        payMethodList = findViewById(R.id.rv_order_pay_method);

        ViewUtils.initLayoutManager(getApplicationContext(), payMethodList, LinearLayoutManager.VERTICAL);
        // Starts empty; setPayWays in onDataLoaded supplies the rows.
        payMethodAdapter = new PayMethodAdapter(R.layout.layout_pay_method, new ArrayList<>());
        payMethodList.setAdapter(payMethodAdapter);
        payMethodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row replaces the selection, highlights that row and recomputes the fee
                // and payable amount for its rate.
                PayMethodAdapter.PayMethodItem item = (PayMethodAdapter.PayMethodItem) adapter.getItem(position);
                selectedPayWay = item.payWay;
                ((PayMethodAdapter) adapter).selectItem(position);
                Log.i(TAG, "--------method: " + String.valueOf(selectedPayWay));
                refreshPayAmounts(selectedPayWay);
            }
        });

        if (null == wechatPayReceiver) {
            wechatPayReceiver = new WechatPayReceiver(payPresenter);
        }

        // The action string must match the one checked in WechatPayReceiver.onReceive, otherwise
        // the result would be ignored.
        registerReceiver(wechatPayReceiver, new IntentFilter("com.ixririo.carclient.ACTION_WECHAT_PAY_RESULT"));
    }

    /**
     * Grosses the amount up so that, after the method's fee is taken, the net equals ownerAmount
     * minus the voucher. It expects a non-null method and a rate below 1; a rate of 1 divides by
     * zero.
     */
    private void refreshPayAmounts(PayMethodData.PayWayses payWayses) {

        double poundageRate = payWayses.getRate();//费率
        // Example: ownerAmount 100, voucher 10 and rate 0.1 give 90 / 0.9 = 100 payable, and the
        // fee shown below is 0.1 × 100 = 10.
        payableAmount = (ownerAmount - voucherAmount) / (1 - poundageRate);

        // The order line always shows ownerAmount, without the voucher or the fee.
        mOrderAmount.setText(getString(R.string.order_real_amount, CommUtils.formatMoney(ownerAmount)));

        int poundageInfo;
        // Code 1 is Alipay, 2 is bank card and 3 is WeChat; any other code falls back to the
        // WeChat fee text.
        switch (payWayses.getCode()) {
            case 3://微信
                poundageInfo = R.string.poundage_of_wechat;
                break;
            case 1://支付宝
                poundageInfo = R.string.poundage_of_alipay;
                break;
            case 2://银联
                poundageInfo = R.string.bank_of_poundage;
                break;
            default:
                poundageInfo = R.string.poundage_of_wechat;
        }

        // The fee line appears only for a positive rate.
        if (poundageRate > 0) {
            mPoundageAmount.setVisibility(View.VISIBLE);
            mPoundageAmount.setText(
                    getString(poundageInfo, poundageRate == 0 ? "0" : CommUtils.formatMoney(poundageRate * payableAmount)));
        } else {
            mPoundageAmount.setVisibility(View.GONE);
        }

        // The used-voucher line is hidden when there is no discount.
        if (voucherAmount == 0) {
            mUsedvoucher.setVisibility(View.GONE);
        } else {
            mUsedvoucher.setVisibility(View.VISIBLE);
            mUsedvoucher.setText(getString(R.string.coupon_amount, CommUtils.formatMoney(voucherAmount)));
        }

        mPayAmount.setText(getString(R.string.order_payable, CommUtils.formatMoney(payableAmount)));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                finish();
                break;

            case R.id.tv_order_pay_voucher_count:
                // Opens the coupon H5 page through an implicit action, with orderId passed as a
                // string; its answer comes back under request code 1.
                Intent intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
                intent.putExtra("orderId", orderId + "");
                intent.putExtra("h5Url", h5Url);
                intent.putExtra("couponId", couponId);
                intent.putExtra("h5_id", Constants.H5Page.H5_COUPON_USABLE);
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_goto_pay_order:
                // Paying needs a selected method; onDataLoaded normally preselects the first one.
                if (null == selectedPayWay) {
                    showTextToast(getString(R.string.please_select_pay_method));
                    return;
                }
                int code = selectedPayWay.getCode();
                // Alipay and WeChat send the same query string, and their server answer comes back
                // through payCallback.inform.
                if (1 == code) {//支付宝
                    payPresenter.requestAliPay(buildPayParams());
                } else if (3 == code) {//微信
                    payPresenter.requestWechatPay(buildPayParams());
                } else if (2 == code) {//银联
                    // With a coupon chosen but the binding label not yet in the voucher text, a
                    // dialog is shown first; its confirm button opens the same bank screen.
                    if (couponId != 0 && !mVoucherCount.getText().toString().contains(getString(R.string.order_pay_voucher_binding))) {
                        showBindCouponDialog(R.drawable.img_order_voucher_icon);
                        return;
                    }
                    // The bank screen receives orderId and couponId inside a "bundle" extra, and
                    // its result returns under request code 2.
                    Intent paybank = new Intent(getApplicationContext(), OrderPayBankActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    bundle.putLong("couponId", couponId);
                    paybank.putExtra("bundle", bundle);

                    startActivityForResult(paybank, 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only a code-0 answer carrying PayMethodData changes the screen; anything else is logged and
     * ignored.
     */
    @Override public void onDataLoaded(Object obj) {
        Log.i(TAG, "----updateData----obj: " + obj);
        Data data = (Data) obj;
        if (data.getCode() == 0) {
            if (data.getData() instanceof PayMethodData) {
                PayMethodData payMethodData = (PayMethodData) data.getData();
                // The content area stays hidden until this first good answer arrives.
                findViewById(R.id.ll_order_pay_content).setVisibility(View.VISIBLE);
                h5Url = (String) payMethodData.retrieveData("h5Url");
                String couponCount = (String) payMethodData.retrieveData("count");
                // The value is unboxed to a primitive, so it must be a non-null Double; the same
                // holds for ownerAmount and couponId below.
                double couponAmount = (double) payMethodData.retrieveData1("couponAmount");
                voucherAmount = couponAmount;
                // The voucher row shows when the count is positive or a coupon is already applied;
                // a count that is not numeric makes parseInt throw.
                if ((null != couponCount && Integer.parseInt(couponCount) > 0) || couponAmount > 0) {//有代金券
                    findViewById(R.id.ll_order_pay_vouchar).setVisibility(View.VISIBLE);
                    mVoucherCount.setText(getString(R.string.pay_voucher_count, CommUtils.trimTrailingZeros(couponCount)));
                } else {
                    findViewById(R.id.ll_order_pay_vouchar).setVisibility(View.GONE);
                    mVoucherCount.setVisibility(View.GONE);
                }
                // Must be set before refreshPayAmounts runs below.
                ownerAmount = (double) payMethodData.retrieveData1("ownerAmount");

                // A coupon already applied on the server locks the voucher view: the binding label
                // is appended in colour, the icon is removed and clicks are disabled. This
                // overwrites the count text set above.
                if (couponAmount != 0) {
                    couponId = (long) payMethodData.retrieveData1("couponId");
                    mVoucherCount.setText(getString(R.string.pay_voucher_price, CommUtils.formatMoney(couponAmount)));
                    mVoucherCount.append(
                            ViewUtils.buildColorSpannable(getString(R.string.order_pay_voucher_binding), getResources().getColor(R.color.color_font_fa8532)));
                    mVoucherCount.setTextColor(getResources().getColor(R.color.color_font_808080));
                    mVoucherCount.setCompoundDrawables(null, null, null, null);
                    mVoucherCount.setClickable(false);
                }

                List<PayMethodData.PayWayses> list = payMethodData.getPayWayses();
                Log.i(TAG, "----updateData----list: " + list);

                // The first method is preselected so that amounts show at once; an empty or null
                // list leaves the amounts unset.
                if (null != list && list.size() != 0) {
                    selectedPayWay = list.get(0);
                    refreshPayAmounts(selectedPayWay);
                    payMethodAdapter.setPayWays(list);
                }
            }
        }
    }

    /**
     * 初始化paypresenter
     */
    private void initPayPresenter() {
        // Common request fields: deviceOs and from are fixed at 1, and deviceType is the device
        // brand.
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", UserPrefsUtils.getCurrentUserPref("accessToken"));
        map.put("userId", UserPrefsUtils.getCurrentUserPref("userId"));
        map.put("deviceOs", String.valueOf(1));
        map.put("deviceId", UserPrefsUtils.getDeviceId());
        map.put("deviceType", Build.BRAND);
        map.put("from", String.valueOf(1));
        map.put("version", UserPrefsUtils.getVersionName("com.ixririo.carclient"));

        payPresenter = new PayPresenter(payCallback);
        payPresenter.initApi(map);

        Log.i("PayPresenter", "---initPayPresenter-init--map keys: " + map.keySet());
        map.clear();
    }

    /**
     * resultCode is not checked, so any non-null data returned from either screen is applied.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "-------requestCode: " + requestCode + " --resultCode: " + resultCode + " data: " + data);
        switch (requestCode) {
            case 1://申请代金券结果返回
                applyCouponResult(data, 1);
                break;
            case 2://银行卡支付页返回
                applyCouponResult(data, 2);
                break;

            default:
                break;
        }
    }

    /**
     * couponMoney is read with getLongExtra, so only a long extra is picked up. A zero amount
     * still updates couponId but leaves the text and amounts unchanged.
     */
    private void applyCouponResult(Intent data, int requestCode) {
        if (null != data) {
            couponId = data.getLongExtra("couponId", 0);
            voucherAmount = data.getLongExtra("couponMoney", 0);
            if (voucherAmount != 0) {
                mVoucherCount.setText(getString(R.string.pay_voucher_price, CommUtils.formatMoney(voucherAmount)));
                // Only a return from the bank screen locks the voucher view and adds the binding
                // label, which then stops the dialog check in onClick.
                if (requestCode == 2) {
                    mVoucherCount.append(getString(R.string.str_space));
                    mVoucherCount.append(
                            ViewUtils.buildColorSpannable(getString(R.string.order_pay_voucher_binding),
                                    getResources().getColor(R.color.color_font_fa8532)));
                    mVoucherCount.setTextColor(getResources().getColor(R.color.color_font_808080));
                    mVoucherCount.setCompoundDrawables(null, null, null, null);
                    mVoucherCount.setClickable(false);
                }

                // Needs selectedPayWay to be set, since refreshPayAmounts reads its rate.
                refreshPayAmounts(selectedPayWay);
            }
        }
    }

    /**
     * Presenters are released and the receiver is unregistered so that no callback reaches a
     * destroyed screen.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (null != payPresenter) {
            payPresenter.onDestroy();
            payPresenter = null;
        }
        if (null != orderPresenter) {
            orderPresenter.onDestroy();
            orderPresenter = null;
        }
        if (null != wechatPayReceiver) {
            unregisterReceiver(wechatPayReceiver);
        }
    }

    /**
     * Either button dismisses the dialog; the positive one first opens the bank screen under
     * request code 2, just like the direct path in onClick.
     */
    private void showBindCouponDialog(int imgId) {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setBackgroundRes(imgId);
        TextView tv = new TextView(getApplicationContext());
        tv.setTextColor(getResources().getColor(R.color.color_808080));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLineSpacing(0, 1.4f);
        tv.setText(R.string.bind_coupon_prompt);
        builder.setMessageView(tv);

        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                Intent paybank = new Intent(getApplicationContext(), OrderPayBankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderId);
                bundle.putLong("couponId", couponId);
                paybank.putExtra("bundle", bundle);
                startActivityForResult(paybank, 2);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Builds the query string shared by both wallet requests: orderId as the related id, pay type
     * 1, and an extra holding couponId and the rounded payableAmount as text.
     */
    private String buildPayParams() {
        PayReqParameters parameters = new PayReqParameters();
        parameters.setRelatedId(orderId);
        parameters.setPayType(1);
        PayReqParameters.ExtraBean extra = new PayReqParameters.ExtraBean();
        extra.setCouponId(couponId);
        extra.setTotalAmount("" + CommUtils.roundDouble(payableAmount, true));
        parameters.setExtra(extra);
        return CommUtils.buildQueryString(parameters.convertToMap());
    }

    private static class WechatPayReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the receiver does not keep the presenter alive.
         */
        WeakReference<PayPresenter> presenterRef;

        public WechatPayReceiver(PayPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override public void onReceive(Context context, Intent intent) {
            Log.i("WXPayReceiver", "------onReceive: " + intent);
            if ("com.ixririo.carclient.ACTION_WECHAT_PAY_RESULT".equals(intent.getAction())) {
                // A missing extra gives -1.
                int payCode = intent.getIntExtra("wechat_pay_code", -1);
                if (null != presenterRef) {
                    // Sends the same form-style text to reportWxResult with result 3.
                    String msg = "orderPayId=" + orderPayId + "&payCode=" + payCode;
                    boolean isSuccess = true;
                    // Only -2 is reported as a failure; every other code, including -1, is
                    // reported as a success.
                    switch (payCode) {
                        case -2://用户取消
                            isSuccess = false;
                            break;
                    }
                    presenterRef.get().reportWxResult(msg, 3, isSuccess);
                }
            }
        }
    }
}
