/*
 * Shows a web page, whose address comes from the launching intent's "url" extra, in a
 * BridgeWebView. Before loading, it registers a "redPacketClick" handler and sends the user's id
 * and access token to the page's "getUserId" handler. Messages from the page reach mOnResult, and
 * a "type" of "10" opens a reminder dialog. The back text finishes the activity.
 */
package com.ixririo.carclient.profile.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.listener.H5ResultListener;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeWebView;
import com.ixririo.carclient.comm.web.DefaultBridgeHandler;
import com.ixririo.carclient.comm.widget.BaseDialog;

import java.util.Map;

public class RedPackActivity extends BaseActivity {

    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    @BindView(R.id.webview_redpack_h5_view)
    BridgeWebView mWebview;
    //在被JS回调的时候，会执行以下方法
    private H5ResultListener.DataListener mOnResult = new H5ResultListener.DataListener() {
        @Override
        public void noifyData(Map<String, String> data) {
            Log.i("h5", data.toString());
            // Only type "10" opens the dialog; any other value is just logged.
            if (data.get("type").equals("10")) {
                showRedDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pack);
        ButterKnife.bind(this);
        mTvGoBack.setText(getString(R.string.back_view_string));
        mTvTitleBar.setText(getString(R.string.profiles_red_packet_title));
        init();
    }

    private void init() {
        //监听H5界面加载状态
        mWebview.setOnLoadingListener(new BridgeWebView.LoadingListener() {
            @Override
            public void onStart() {
                Log.i("redpack", "start");
            }

            @Override
            public void onError() {
                Log.i("redpack", "error");
            }

            @Override
            public void onFinished() {
                Log.i("redpack", "finish");
            }
        });
        // Messages the page sends without a registered handler name go to this default handler.
        mWebview.setDefaultHandler(new DefaultBridgeHandler());
        //注册Native执行事件
        mWebview.registerHandler("redPacketClick", new H5ResultListener(mOnResult));
        callHander();
        mWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 调用JS方法
     */
    private void callHander() {
        // Example: userId 42 and accessToken abc give {"userId":"42","accessToken":"abc"}, with
        // each value inserted as it is.
        StringBuilder call = new StringBuilder();
        call.append("{");
        call.append("\"").append("userId").append("\"").append(":").append("\"").append(UserPrefsUtils.getUserPref(MaLiApplication.getAppContext(), "userId")).append("\"").append(",");
        call.append("\"").append("accessToken").append("\"").append(":").append("\"").append(UserPrefsUtils.getUserPref(MaLiApplication.getAppContext(), "accessToken")).append("\"");
        call.append("}");
        // The page's reply is only logged and nothing else uses it.
        mWebview.callHandler("getUserId", call.toString(), new BridgeCallback() {
            @Override
            public void onCallBack(String jsonData) {
                Log.i("HomeFragment", "reponse data from js " + jsonData);
            }
        });
    }

    @OnClick(R.id.tv_go_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Builds a dialog with an image background and a styled message, where each button has empty
     * text and only closes the dialog.
     */
    private void showRedDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(RedPackActivity.this);
        builder.setBackgroundRes(R.drawable.img_me_get_remind);
        TextView msg = new TextView(RedPackActivity.this);
        msg.setTextColor(getResources().getColor(R.color.color_808080));
        msg.setTextSize(15);
        msg.setLineSpacing(0,1.4f);
        msg.setText(getString(R.string.dialog_redpack));
        builder.setMessageView(msg);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        BaseDialog dialog = builder.create();
        dialog.show();
    }
}
