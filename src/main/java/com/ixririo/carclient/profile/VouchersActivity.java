/*
 * Shows a coupons page in a bridged web view under a title bar with a back link. It registers one
 * named bridge handler that answers the page with a fixed string and sends other calls to a
 * default handler. It then loads a page whose address carries the stored user id.
 */
package com.ixririo.carclient.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeHandler;
import com.ixririo.carclient.comm.web.BridgeWebView;
import com.ixririo.carclient.comm.web.DefaultBridgeHandler;

public class VouchersActivity extends BaseActivity implements View.OnClickListener {
    private BridgeWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, for example under
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_webview);

        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_go_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.vouchers);

        webView = findViewById(R.id.webview_vouchers);
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, BridgeCallback callback) {
                Log.i("VouchersActivity", "handler = submitFromWeb, data from web = " + data);
                callback.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });

        // The base address comes from the carclient.web.url system property and falls back to a
        // built-in default; the user id from preferences is appended as a query value without
        // encoding.
        String loadUrl = System.getProperty("carclient.web.url", "http://203.0.113.10/") + "html/coupon/index.html?userId="
                + UserPrefsUtils.getUserPref(getApplicationContext(), "userId");
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onClick(View v) {
        // Only the back link finishes the activity; other clicks are ignored.
        switch (v.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            default:
                break;
        }
    }
}
