/*
 * Shows an H5 page in a bridged WebView chosen from intent extras. onCreate reads the URL, order
 * id, coupon id and page type; applyPageType turns the page type into a numeric pageCode, and
 * initWebView then uses it to choose which extra bridge handler to register and which JS method
 * receives the user's credentials. Without a URL extra, H5Presenter requests one for pageCode and
 * the reply arrives in initView; otherwise the URL is loaded directly. Messages from the page pass
 * through jsListener into handleJsCallback, which sets the title, opens another H5 page, returns a
 * chosen coupon, or shows a tip dialog.
 */
package com.ixririo.carclient.comm.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.listener.H5ResultListener;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.Constants.H5Page;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeWebView;
import com.ixririo.carclient.comm.web.DefaultBridgeHandler;

import java.util.Map;

/**
 * H5 webview webview中有较多与app的js交互，也有特殊跳转的
 */
public class H5Activity extends Activity implements View.OnClickListener, BaseView {
    /**
     * Not assigned in this class; onDestroy releases it only if something else has set it.
     */
    protected BasePresenter presenter;

    /**
     * Created only when no URL extra was passed, so it may stay null.
     */
    private H5Presenter  h5Presenter;
    protected BridgeWebView webView;
    private ProgressBar progressBar;

    /**
     * Also used as the analytics page name through string concatenation, which gives "null" when
     * unset.
     */
    private H5Page pageType;
    /**
     * Remains 0 until applyPageType sets it; with 0, initWebView keeps the getUserId default and
     * registers no extra handler.
     */
    private int      pageCode;

    /**
     * orderId and couponId are sent to the page in callJsMethod's JSON; couponId defaults to 0
     * when the extra is absent.
     */
    private String orderId;
    private long   couponId;

    /**
     * One listener is shared by every handler registered in initWebView, so all page messages end
     * up in handleJsCallback.
     */
    private H5ResultListener.DataListener jsListener = new H5ResultListener.DataListener() {
        @Override
        public void noifyData(Map<String, String> resultData) {
            handleJsCallback(resultData);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be requested before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            // Before KitKat, this flag lets the layout extend under the system bars instead of
            // using a translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        setContentView(R.layout.activity_h5_webview);

        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("");

        progressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_h5_view);

        // When offline, the progress bar and web view are hidden and the no-network image is
        // shown, yet setup and loading still go on below.
        if (!CommUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            findViewById(R.id.iv_notNetWork).setVisibility(View.VISIBLE);
        }

        //开启缓存功能
        WebSettings settings = webView.getSettings();
        // App cache and DOM storage are enabled together, and LOAD_DEFAULT uses cached content
        // while it is still valid.
        settings.setAppCacheEnabled(true);

        settings.setDomStorageEnabled(true);

        //默认缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            url  = intent.getStringExtra("h5Url");
            orderId = intent.getStringExtra("orderId");
            couponId = intent.getLongExtra("couponId",0);
            // Switching on a null enum throws NullPointerException, so the "h5_id" extra must be
            // present whenever an intent is.
            pageType = (H5Page) intent.getSerializableExtra("h5_id");
            applyPageType(pageType);
            Log.i("h5URL", "------H5Avtivity--oncreate--url: " + url);
        }
        // Must come after applyPageType, because handler selection depends on pageCode.
        initWebView();
        // A missing or empty URL starts a server request; its result reaches initView.
        if (TextUtils.isEmpty(url)) {
            h5Presenter = new H5Presenter(this);
            h5Presenter.loadH5Url(pageCode);
        } else {
            loadUrl(url);
        }

    }

    /**
     * Example: pageCode 9 registers the couponClick handler and calls getUserId. Codes with no
     * case here (such as 2, 3, 4, 5, 15 or 0) keep getUserId and register only getPageTitle.
     */
    private void initWebView() {
        String jsMethod = "getUserId";
        String jsFunc = null;
        switch (pageCode) {
            case 1:
                jsMethod = "getPolicyOrderId";
                jsFunc = "goToPolicyClause";
                break;
            case 7:
                jsMethod = "getHomeUserId";
                jsFunc = "goToMsgDetail";
                break;
            case 8:
                jsFunc = "couponPageType";
                jsMethod = "getUserId";
                break;
            case 9:
                jsFunc = "couponClick";
                jsMethod = "getUserId";
                break;
            case 10:
                jsFunc = "redPacketClick";
                jsMethod = "getUserId";
                break;
        }

        //初始化桥接webview
        webView.setDefaultHandler(new DefaultBridgeHandler());
        // Registered for every page, so any page can set the title bar text.
        webView.registerHandler("getPageTitle", new H5ResultListener(jsListener));
        if (!TextUtils.isEmpty(jsFunc)) {
            webView.registerHandler(jsFunc, new H5ResultListener(jsListener));
        }
        // The page receives user id, access token, order id and coupon id through the chosen JS
        // method.
        callJsMethod(jsMethod);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once the page reaches 100 the bar is hidden, and nothing here shows it again for
                // later loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * Only H5_COUPON_LIST sets a fixed title (vouchers); other titles come from the page's
     * getPageTitle call. Unmatched types leave pageCode unchanged.
     */
    private void applyPageType(H5Page pageType) {
        int resId = 0;
        switch (pageType) {
        case H5_REGISTER:
            pageCode = 3;
            break;
        case H5_TERMS:
            pageCode = 4;
            break;
        case H5_INSURANCE:
            pageCode = 1;
            break;
        case H5_AGREEMENT:
            pageCode = 5;
            break;
        case ABOUT_US:
            pageCode = 2;
            break;
        case H5_COUPON_LIST:
            resId  = R.string.vouchers;
            pageCode = 8;
            break;
        case H5_COUPON_USABLE:
            pageCode = 9;
            break;
        case H5_RED_PACKET:
            pageCode = 10;
            break;
        case H5_PRIVACY_POLICY:
            pageCode = 15;
            break;
        default:
            break;
        }
        if (resId != 0) {
            ((TextView) findViewById(R.id.tv_title_bar)).setText(resId);
        }
    }

    /**
     * 加载页面
     * @param url 页面地址
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    /**
     * Builds the JSON text by concatenation, so a null pref or orderId appears as the quoted text
     * null; couponId is sent as a quoted number, e.g. "0". The callback only logs the page's
     * reply.
     */
    private void callJsMethod(String methodName){
        StringBuilder builder = new StringBuilder();
        builder.append("{")
            .append("\"").append("userId").append("\"").append(":").append("\"").append(UserPrefsUtils.getUserPref(getApplicationContext(), "userId")).append("\"").append(",")
            .append("\"").append("accessToken").append("\"").append(":").append("\"").append(UserPrefsUtils.getUserPref(getApplicationContext(), "accessToken")).append("\"").append(",")
            .append("\"").append("orderId").append("\"").append(":").append("\"").append(orderId).append("\"").append(",")
            .append("\"").append(Constants.CouponKeys.SELECT_COUPON_ID).append("\"").append(":").append("\"").append(couponId).append("\"")
            .append("}");
        Log.i("H5Activity", "-----callHander----methodName: "+methodName);
        webView.callHandler(methodName, builder.toString(), new BridgeCallback() {
            @Override
            public void onCallBack(String data) {
                Log.i("HomeFragment", "reponse data from js " + data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back label is handled; any other view id is ignored.
        switch (v.getId()) {
        case R.id.tv_go_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always closes the activity and does not step back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Concatenation gives the enum name, or "null", and the same string is used in onPause so
        // page start and end match.
        MobclickAgent.onPageStart(pageType + "");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageType + "");
        MobclickAgent.onPause(this);
    }

    /**
     * The clients are detached, JavaScript is disabled and the cache cleared before destroy();
     * then each presenter's onDestroy drops its view reference, so late responses no longer reach
     * this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);

        progressBar = null;

        webView.destroy();
        webView = null;
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (h5Presenter != null) {
            h5Presenter.onDestroy();
            h5Presenter = null;
        }
        jsListener = null;
    }

    /**
     * These BaseView callbacks do nothing; request errors go to ApiSubscriber.changeErrors instead
     * of showError.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Expects an H5Data. Code 0 loads its h5Url, and any other code shows the server message in a
     * dialog.
     */
    @Override
    public void initView(Object data) {
        Log.i("H5Activity", "-----initView---data: " + data);
        H5Data h5Data = (H5Data) data;
        if (h5Data.getCode() == 0) {
            webView.loadUrl(h5Data.retrieveData("h5Url"));
        } else {
            ViewUtils.showMessageDialog(this, "", h5Data.getMsg());
        }
    }

    /**
     * 处理js通知数据
     * @param resultData 结果数据
     */
    private void handleJsCallback(Map<String, String> resultData) {
        // getPageTitle is recognized by functionName; every other message is dispatched on "type",
        // which must be a numeric string or parseInt throws NumberFormatException.
        String functionName = resultData.get("functionName");

        if (functionName != null && functionName.equals("getPageTitle")) {
            String title = resultData.get("title");
            ((TextView) findViewById(R.id.tv_title_bar)).setText(title);
        } else {
            //根据通知类型区分不同的处理逻辑
            switch (Integer.parseInt(resultData.get("type"))) {
                //保险详情 跳转到保险条款页
                case 1:
                    // Opens a new H5 page through an implicit action with the page's link, tagged
                    // H5_INSURANCE, so the new page gets pageCode 1 and the goToPolicyClause
                    // handler.
                    if (functionName != null && functionName.equals("goToPolicyClause")) {
                        String linkStr = resultData.get("linkStr");
                            Intent intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("h5Url", linkStr);
                            intent.putExtra("h5_id", H5Page.H5_INSURANCE);
                        startActivity(intent);
                    }
                    break;
                //代金券列表项点击
                case 9:
                    if (functionName != null && functionName.equals("couponClick")) {
                        // Both values must parse as longs. The result code 0 equals
                        // Activity.RESULT_CANCELED, so the caller has to read the extras rather
                        // than test for RESULT_OK.
                        long couponId = Long.parseLong(resultData.get("couponId"));
                        long couponMoney = Long.parseLong(resultData.get("couponMoney"));
                        Intent intent = new Intent();
                        intent.putExtra("couponId", couponId);
                        intent.putExtra("couponMoney", couponMoney);
                        setResult(0, intent);
                        finish();
                    }
                    break;
                //红包按钮点击
                case 10:
                    // Both dialog buttons only dismiss; the remaining arguments are passed to
                    // showTipDialog unchanged.
                    ViewUtils.showTipDialog(this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            15,
                            new int[]{R.drawable.img_me_get_remind, R.string.dialog_redpack});
                    break;
                default:
                    break;
            }
        }

    }
}
