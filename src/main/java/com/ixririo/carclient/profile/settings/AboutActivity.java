/*
 * Shows the about page in a full-window web view with a back link that closes the activity;
 * onCreate builds the title bar and starts the page load, and onClick handles only the back link.
 */
package com.ixririo.carclient.profile.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.web.BridgeWebView;

/**
 * Describe: 关于我们
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private BridgeWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below, because Android
        // rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_go_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.about_us);
        webView = findViewById(R.id.webview_vouchers);
        // The base comes from the carclient.web.url system property, or a built-in default when it
        // is unset; the base must end with a slash because the page path is appended directly.
        webView.loadUrl(System.getProperty("carclient.web.url", "http://203.0.113.10/") + "html/seting/about.html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            default:
                break;
        }
    }

}
