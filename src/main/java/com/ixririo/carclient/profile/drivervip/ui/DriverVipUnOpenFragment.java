/*
 * Shows the VIP screen for a driver without VIP: a title bar, an open-VIP button and a bridged web
 * page loaded from the "h5Url" argument. onCreateView wires the buttons and runs init, which sets
 * up the web view and sends user data to the page through callHander; only then does it load the
 * URL. The back button closes the host activity, and the open button launches
 * DriverVipBuyActivity. The host must be a DriverVipActivity, since init casts getActivity() to
 * it, and the web view is destroyed in onDestroy.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.h5.params.H5Params;
import com.ixririo.carclient.comm.listener.H5ResultListener;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeWebView;
import com.ixririo.carclient.comm.web.DefaultBridgeHandler;

/**
 * @Description 非Vip用户界面
 */

public class DriverVipUnOpenFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; onDestroy destroys it and sets it to null.
     */
    private BridgeWebView webView;

    /**
     * Read from the arguments bundle, so each instance keeps its own URL across recreation.
     */
    private String mH5Url;

    /**
     * Stores h5Url and agrs1 under those same keys; this class reads only "h5Url".
     */
    public static DriverVipUnOpenFragment newInstance(String agrs1,String h5Url) {
        DriverVipUnOpenFragment fragment = new DriverVipUnOpenFragment();
        Bundle args = new Bundle();
        args.putString("h5Url", h5Url);
        args.putString("agrs1", agrs1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_vip_unopen, container, false);
        view.findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_go_back)).setText(getString(R.string.back_view_string));
        ((TextView) view.findViewById(R.id.tv_title_bar)).setText(R.string.driver_vip_text_title);
        view.findViewById(R.id.tv_driver_vip_open).setOnClickListener(this);
        // With the title layout's background cleared, the content behind it shows through.
        ViewUtils.setBackgroundCompat(view.findViewById(R.id.layout_driver_vip_title), null);
        webView = view.findViewById(R.id.webview_driver_vip_h5_view);
        // Bridge setup comes before loadUrl so the handlers exist when the page starts loading.
        init();
        // Missing arguments or an empty URL leave the page unloaded.
        mH5Url = getArguments() != null ? getArguments().getString("h5Url") : null;
        if (!TextUtils.isEmpty(mH5Url)) {
            webView.loadUrl(mH5Url);
        }
        return view;
    }

    private void init() {
        WebSettings webSettings = webView.getSettings();
        // A fixed 100% text zoom keeps the system font size from scaling the page.
        webSettings.setTextZoom(100);
        webView.setOnLoadingListener(new BridgeWebView.LoadingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                // A failed load hides the page while keeping its space in the layout.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinished() {

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("webview", "webViewTitle:" + title);
                if (!TextUtils.isEmpty(title) && !title.toLowerCase().contains("error")) {
                    if (title.contains("404 Not Found")) {
                    }
                }
                super.onReceivedTitle(view, title);
            }
        });
        // Page messages with no registered name go to DefaultBridgeHandler, and "goToMsgDetail"
        // goes to an H5ResultListener built on the host's mOnResult.
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.registerHandler("goToMsgDetail", new H5ResultListener(((DriverVipActivity) getActivity()).mOnResult));

        callHander();
    }

    /**
     * Sends the stored userId, parsed to a Long or null when empty, and the stored access token in
     * the name field to the page's "getUserId" handler. The reply is only logged.
     */
    private void callHander() {
        H5Params params = new H5Params();
        String userId = UserPrefsUtils.getUserPref(getContext().getApplicationContext(), "userId");
        params.setId(TextUtils.isEmpty(userId)?null:Long.parseLong(userId));
        params.setName(UserPrefsUtils.getUserPref(getContext().getApplicationContext(), "accessToken"));
        webView.callHandler("getUserId", params.toString(), new BridgeCallback() {

            @Override
            public void onCallBack(String data) {
                Log.i("HomeFragment", "reponse data from js " + data);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                // Closes the host activity, not only this fragment.
                getActivity().finish();
                break;
            // The buy screen is started through CommUtils with FLAG_ACTIVITY_NEW_TASK.
            case R.id.tv_driver_vip_open:
                // 打开VIP购买界面
                CommUtils.startActivityWithFlags(getContext(), DriverVipBuyActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the web view when the fragment is destroyed and drops the reference to it.
        webView.destroy();
        webView = null;
    }


}
