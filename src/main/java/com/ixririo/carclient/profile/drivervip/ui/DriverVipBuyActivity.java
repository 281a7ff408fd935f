/*
 * Runs the driver VIP purchase screen: it loads the price and pay methods through
 * DriverVipPresenter, shows them, and on the pay button sends an order request through
 * PayPresenter for Alipay (method code 1) or WeChat (method code 3). DriverVipPresenter answers
 * through initView, and PayPresenter answers through the onPay callback. Its inform first gets the
 * order data that starts the third-party payment, and later gets the server's verdict on the
 * reported result. Alipay results reach inform as a Map, while WeChat results arrive as a
 * broadcast that WXPayReceiver reports through the same PayPresenter. mTradeNo and mOrderWXPayId
 * carry each order's id from the order response to that later report.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.order.model.PayMethodData;
import com.ixririo.carclient.pay.adapter.PayMethodAdapter;
import com.ixririo.carclient.pay.model.AliPayData;
import com.ixririo.carclient.pay.model.AliPayResultData;
import com.ixririo.carclient.pay.model.PayData;
import com.ixririo.carclient.pay.model.PayReqParameters;
import com.ixririo.carclient.pay.model.WXPayResultData;
import com.ixririo.carclient.pay.model.WechatPayData;
import com.ixririo.carclient.pay.presenter.PayPresenter;
import com.ixririo.carclient.pay.view.PayView;
import com.ixririo.carclient.profile.drivervip.model.BuyServiceData;
import com.ixririo.carclient.profile.drivervip.presenter.DriverVipPresenter;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买司机会员服务页面
 *
 */
public class DriverVipBuyActivity extends BaseActivity {

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.tv_driver_vip_buy_pay)
    TextView tvPay;
    @BindView(R.id.tv_driver_vip_buy_price)
    TextView tvPrice;
    @BindView(R.id.tv_driver_vip_buy_wait_pay_price)
    TextView tvWaitPayPrice;
    @BindView(R.id.rv_driver_vip_buy_method)
    RecyclerView rvMethod;
    @BindView(R.id.tv_driver_vip_buy_referrals_name)
    TextView tvReferralsName;
    @BindView(R.id.et_driver_vip_buy_referrals_phone)
    EditText etReferralsPhone;
    @BindView(R.id.ll_driver_vip_buy_content)
    LinearLayout llContent;
    @BindView(R.id.ll_driver_vip_buy_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_driver_vip_buy_root)
    RelativeLayout rlRoot;

    private PayMethodAdapter mAdapter;
    /**
     * Chosen pay method. It defaults to the first listed method and stays null when the list is
     * empty, in which case the pay button only shows a prompt.
     */
    private PayMethodData.PayWayses mPayMethod;
    /**
     * Registered in initBaseViewData and unregistered in onDestroy.
     */
    private WXPayReceiver wxPayReceiver;

    private DriverVipPresenter mPresenter;
    private PayPresenter mPayPresenter;
    /**
     * Page data from DriverVipPresenter. It is only set when the response has code 0 and carries a
     * BuyServiceData.
     */
    private BuyServiceData basePageData;

    private long mOrderId;
    /**
     * Trade number taken from the Alipay order response and put into the reported result map as
     * outTradeNo.
     */
    private String mTradeNo;
    /**
     * Static, which lets the static nested WXPayReceiver read it when building its report. It is
     * set from the WeChat order response before WeChat is launched.
     */
    private static String mOrderWXPayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_driver_vip_buy);
        mUnbinder = ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        mPresenter = new DriverVipPresenter(this);
        // The result of this request comes back through initView.
        mPresenter.retrieveBuyVipBaseData();
        // Must run before initBaseViewData, because the WeChat receiver is built with
        // mPayPresenter.
        initPayPresenter();

        initBaseViewData();

    }

    private void initBaseViewData() {
        tvGoBack.setText(R.string.back_view_string);
        tvTitleBar.setText(R.string.buy_vip_service_title);
        etReferralsPhone.setOnTouchListener(this);
        if (wxPayReceiver == null){
            wxPayReceiver = new WXPayReceiver(mPayPresenter);
        }

        registerReceiver(wxPayReceiver, new IntentFilter("com.ixririo.carclient.ACTION_WECHAT_PAY_RESULT"));
    }

    @Override
    public void initView(Object t) {
        super.initView(t);

        // A code 0 response that is not a Data changes nothing, and any non-zero code only shows
        // the server message.
        CommData data = (CommData)t;
        if (data.getCode() == 0 && data instanceof Data){
            findViewById(R.id.view_driver_vip_buy_no_content).setVisibility(View.GONE);
            Data rData = (Data)data;
            Object obj = rData.getData();
            if (obj instanceof BuyServiceData){
                basePageData = (BuyServiceData)obj;
                if (basePageData != null){
                    initPageData();
                }

            }
        }else if (data.getCode() != 0){
            ViewUtils.showToast(data.getMsg());
        }

    }

    @Override
    public void onResume() {
        // Clearing focus and hiding the keyboard here means that returning to the screen, for
        // example from a payment app, does not reopen the keyboard on the referral phone field.
        etReferralsPhone.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(etReferralsPhone.getWindowToken(), 0);
        }

        super.onResume();
    }

    private void initPageData(){
        llContent.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);

        tvPrice.setText(String.format(getString(R.string.buy_vip_service), basePageData.getTitleText()));

        NumberFormat instance = NumberFormat.getCurrencyInstance();
        String priceStr = instance.format(Double.valueOf(basePageData.getVipPrice()));
        String realPrice = "";
        // 去掉货币符号（及其后的不换行空格）
        if (priceStr.startsWith("\uffe5\u00a0"))
            realPrice = priceStr.substring(2, priceStr.length());
        else
            realPrice = priceStr.substring(1, priceStr.length());

        realPrice = CommUtils.trimTrailingZeros(realPrice);

        tvWaitPayPrice.setText(String.format(getString(R.string.buy_vip_wait_pay), realPrice));

        ViewUtils.initLayoutManager(getApplicationContext(), rvMethod, RecyclerView.VERTICAL);
        // The adapter starts empty and is filled by setPayWays below.
        mAdapter = new PayMethodAdapter(R.layout.layout_pay_method, new ArrayList<>());
        rvMethod.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap both changes the method used for payment and moves the adapter's highlight
                // to that row.
                PayMethodAdapter.PayMethodItem item = (PayMethodAdapter.PayMethodItem) adapter.getItem(position);
                mPayMethod = item.payWay;
                ((PayMethodAdapter)adapter).selectItem(position);
                Log.i("DriverVipBuyActivity", "--------method: " + mPayMethod);
            }
        });
        List<PayMethodData.PayWayses> list = basePageData.getPayWayses();
        Log.i("DriverVipBuyActivity", "----initPageData----list: " + list);
        // With a null or empty list, no method is shown and mPayMethod stays null.
        if (list != null && list.size() != 0){
            mPayMethod = list.get(0);
            mAdapter.setPayWays(list);
        }
    }

    @OnClick({R.id.tv_go_back, R.id.tv_driver_vip_buy_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_driver_vip_buy_pay:
                if (mPayMethod == null){
                    showTextToast(getString(R.string.please_select_pay_method));
                }else{
                    //电话号码格式正确性检查
                    if (!TextUtils.isEmpty(etReferralsPhone.getText()) &&
                            !CommUtils.validateUsername(etReferralsPhone))
                        return;

                    etReferralsPhone.clearFocus();
                    // Code 1 goes to Alipay, and code 3 goes to WeChat after a check that WeChat
                    // is installed. Any other code does nothing.
                    int code = mPayMethod.getCode();
                    if (1 == code){
                        mPayPresenter.requestAliPay(getPayReqParameter());
                    }else if (3 == code){
                        boolean installed = CommUtils.isWeixinInstalled(getApplicationContext());
                        if (!installed){
                            ViewUtils.showCustomDialog(this, "", getString(R.string.not_install_weixin),
                                    new int[]{R.layout.layout_dialog_normal, R.string.dialog_ok, R.string.string_null});
                            return;
                        }

                        dismissLoadingDialogOnPause(false);

                        mPayPresenter.requestWechatPay(getPayReqParameter());
                    }
                }

                break;
        }
    }

    /**
     * Builds the query string for both pay requests. relatedId is set only when a userId is
     * stored, payType is always 3, and the mobile extra is added only when a referral phone was
     * entered.
     */
    private String getPayReqParameter(){
        PayReqParameters parameters = new PayReqParameters();
        String userId = UserPrefsUtils.getCurrentUserPref("userId");
        if (!TextUtils.isEmpty(userId))
            parameters.setRelatedId(Long.parseLong(userId));
        parameters.setPayType(3);

        PayReqParameters.ExtraBean extra = new PayReqParameters.ExtraBean();
        CharSequence phone = etReferralsPhone.getText();
        if (!TextUtils.isEmpty(phone)){
            extra.setMobile(phone.toString());
        }
        parameters.setExtra(extra);

        return CommUtils.buildQueryString(parameters.convertToMap());
    }

    /**
     * Callback passed to PayPresenter. inform receives both order responses and result verdicts.
     */
    private PayView onPay = new PayView() {
        @Override
        public void showProgress() {
            DriverVipBuyActivity.this.showProgress();
        }

        @Override
        public void hideProgress() {
            DriverVipBuyActivity.this.dismissLoading();
        }

        public void showError(String s) {

        }

        public void initView(Object t) {

        }

        @Override
        public void inform(Object t) {
            Log.i("OrderPayActivity", "----inform--obj: " + t);
            // A Map here is an Alipay result. resultStatus 9000, 8000 or 6004 reports with payType
            // 3 and isAlipay true. Any other status, for example "6001", reports with payType 0
            // and isAlipay false.
            if (t instanceof Map){
                Map map = (Map)t;
                int payType = 0; //支付结果
                boolean isAlipay = false;
                String resultStatus = (String)map.get("resultStatus");
                if ("9000".equals(resultStatus) || "8000".equals(resultStatus) || "6004".equals(resultStatus)){
                    isAlipay = true;
                    payType = 3;
                }

                // Adds the trade number saved from the order response, which ties the report to
                // that order.
                map.put("outTradeNo", mTradeNo);

                // The JSON is URL-encoded and sent as the form field msg. If encoding fails, the
                // raw JSON is sent.
                String json = CommUtils.mapToJson(map);
                try {
                    json = URLEncoder.encode(json, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                json = "msg=" + json;
                map.clear();
                mPayPresenter.reportAliResult(json, payType, isAlipay);
            }else{
                // Anything that is not a Map is expected to be a PayData.
                PayData data = (PayData)t;
                Object obj = data.getData();
                if (data.getCode() == 0){
                    // Starts Alipay with orderInfo and keeps outTradeNo for the later result
                    // report.
                    if (obj != null && obj instanceof AliPayData){
                        String payInfo = ((AliPayData) obj).retrieveData("orderInfo");
                        mTradeNo = ((AliPayData) obj).retrieveData("outTradeNo");
                        mPayPresenter.payByAlipay(DriverVipBuyActivity.this, payInfo, true);
                    }else if (t instanceof AliPayResultData){
                        String result = (String) data.retrieveDataBean("data");
                        if ("9000".equals(result)){
                            Intent intent = new Intent(getApplicationContext(), DriverVipPayResultActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            showTextToast(retrievePayStr(result));
                        }
                    }else if (obj != null && obj instanceof WechatPayData){
                        // Kept for WXPayReceiver, which sends it with the WeChat result code.
                        mOrderWXPayId = ((WechatPayData) obj).getOrderPayId();

                        mPayPresenter.payByWechatpay(DriverVipBuyActivity.this, (WechatPayData)obj, true);
                    }else if (obj != null && obj instanceof WXPayResultData){
                        // SUCCESS opens the result screen, CANCEL shows the cancel text, and any
                        // other state shows the failure text.
                        String code = ((WXPayResultData) obj).getTradeState();
                        if ("SUCCESS".equals(code)){
                            Intent intent = new Intent(getApplicationContext(), DriverVipPayResultActivity.class);
                            startActivity(intent);
                            finish();
                        }else if ("CANCEL".equals(code)){
                            showTextToast(getString(R.string.pay_cancel));
                        }else {
                            showTextToast(getString(R.string.pay_failed));
                        }
                    }
                }else{
                    // For codes 1702 to 1706, the referral phone is cleared and progress is hidden
                    // before the server message is shown.
                    if (data.getCode() == 1702 || data.getCode() == 1703 || data.getCode() == 1706 ||
                            data.getCode() == 1705 || data.getCode() == 1704) {
                        etReferralsPhone.setText("");
                        hideProgress();
                    }

                    if (obj != null && obj instanceof AliPayData){
                        showTextToast(data.getMsg());
                    }else if (data instanceof PayData){
                        showTextToast(data.getMsg());
                    }
                }
            }
        }

        // Turns a failed Alipay result into user text. 8000 and 6004 both mean wait, 6001 means
        // cancelled, 5000 means resubmit, and anything else means failed. 9000 never reaches here
        // because the caller handles it.
        private String retrievePayStr(String result) {
            String errMsg = "";
            if ("8000".equals(result)){
                errMsg = getString(R.string.paying_wait);
            }else if ("6004".equals(result)){
                errMsg = getString(R.string.paying_wait);
            }else if ("6001".equals(result)){
                errMsg = getString(R.string.pay_cancel);
            }else if ("5000".equals(result)){
                errMsg = getString(R.string.pay_resubmit);
            }else{
                errMsg = getString(R.string.pay_failed);
            }

            return errMsg;
        }
    };

    private void initPayPresenter() {
        // Header values sent with PayPresenter's requests. deviceOs and from are fixed at 1, and
        // deviceType is the device brand.
        Map<String,String> header = new HashMap<>();
        header.put("accessToken", UserPrefsUtils.getCurrentUserPref("accessToken"));
        header.put("userId", UserPrefsUtils.getCurrentUserPref("userId"));
        header.put("deviceOs", String.valueOf(1));
        header.put("deviceId", UserPrefsUtils.getDeviceId());
        header.put("deviceType", Build.BRAND);
        header.put("from", String.valueOf(1));
        header.put("version", UserPrefsUtils.getVersionName(getPackageName()));

        mPayPresenter = new PayPresenter(onPay);
        mPayPresenter.initApi(header);

        Log.i("PayPresenter", "---initPayPresenter-init--map: " + header);

        header.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both presenters are destroyed and set to null, and the receiver is unregistered to match
        // its registration in initBaseViewData.
        if (mPayPresenter != null){
            mPayPresenter.onDestroy();
            mPayPresenter = null;
        }

        if (mPresenter != null){
            mPresenter.onDestroy();
            mPresenter = null;
        }

        if (wxPayReceiver != null){
            unregisterReceiver(wxPayReceiver);
        }
    }

    /**
     * Static and holding only a weak reference, so the receiver does not itself keep the presenter
     * reachable.
     */
    private static class WXPayReceiver extends BroadcastReceiver{

        WeakReference<PayPresenter> mPresenter;

        public WXPayReceiver(PayPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.i("WXPayReceiver", "------onReceive: " + intent);

            if ("com.ixririo.carclient.ACTION_WECHAT_PAY_RESULT".equals(intent.getAction())){
                // Defaults to -1 when the broadcast carries no code.
                int code = intent.getIntExtra("wechat_pay_code", -1);
                if (mPresenter != null){
                    // Sent as a query string built from the static order pay id and the raw WeChat
                    // code.
                    String param = "orderPayId=" + mOrderWXPayId + "&payCode=" + code;
                    // -2 表示用户取消
                    boolean isSuccess = code != -2;
                    mPresenter.get().reportWxResult(param, 3, isSuccess);
                }
            }
        }

        public void onDestroy(){
            mPresenter = null;
        }
    }
}
