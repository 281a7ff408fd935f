/*
 * Hosts the driver VIP screen. It chooses between the opened and not-opened VIP fragments using
 * the intent's "is_serviceing" flag, and passes each the page title and an H5 URL read from user
 * preferences under the key that goes with that flag. onCreate adds the fragment and onNewIntent
 * replaces it. onResume and onPause record page start and end with MobclickAgent under the same
 * title. mOnResult handles links sent back from H5 content: it opens a URL in H5Activity or starts
 * a native screen by name.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.listener.H5ResultListener;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;

import java.util.Map;

/**
 * Describe：司机vip页
 */
public class DriverVipActivity extends AppCompatActivity {

    /**
     * The fragment currently placed in frame_owner_vip.
     */
    private Fragment mFragment;
    private String mH5Url;
    /**
     * False when the extra is missing, so the not-opened page is the default.
     */
    private boolean mIsOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KITKAT (API 19) on, the status bar is made translucent; on older versions the
        // window is allowed to extend past screen limits instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_driver_vip);
        //获取上个页面传递过来的字段
        Intent intent = getIntent();
        // If the intent is null, mIsOpened stays false and mH5Url stays null, so the not-opened
        // fragment is created with a null URL.
        if (null != intent) {
            mIsOpened = intent.getBooleanExtra("is_serviceing", false);
            if (mIsOpened) {
                mH5Url = UserPrefsUtils.getUserPref(getApplicationContext(), "vipH5Url");
            } else {
                mH5Url = UserPrefsUtils.getUserPref(getApplicationContext(), "noVipUrl");
            }
        }
        if (mIsOpened) {
            mFragment = DriverVipOpenedFragment.newInstance(getString(R.string.driver_vip_text_title), mH5Url);
        } else {
            mFragment = DriverVipUnOpenFragment.newInstance(getString(R.string.driver_vip_text_title), mH5Url);
        }
        // The fragment is added, not replaced, because the container is empty when the activity is
        // first created.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_owner_vip, mFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the flag and URL, so an already running activity can switch between the opened
        // and not-opened pages.
        mIsOpened = intent.getBooleanExtra("is_serviceing", false);
        if (mIsOpened) {
            mH5Url = UserPrefsUtils.getUserPref(getApplicationContext(), "vipH5Url");
            mFragment = DriverVipOpenedFragment.newInstance(getString(R.string.driver_vip_text_title), mH5Url);
        } else {
            mH5Url = UserPrefsUtils.getUserPref(getApplicationContext(), "noVipUrl");
            mFragment = DriverVipUnOpenFragment.newInstance(getString(R.string.driver_vip_text_title), mH5Url);
        }
        // replace swaps the fragment already in frame_owner_vip for the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_owner_vip, mFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so that start and
        // end pair up.
        MobclickAgent.onPageStart(getString(R.string.driver_vip_text_title));  //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.driver_vip_text_title)); //统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * H5回调
     */
    protected H5ResultListener.DataListener mOnResult = new H5ResultListener.DataListener() {
        @Override
        public void noifyData(Map<String, String> map) {
            // An empty or missing linkStr is ignored. A value starting with "http" is treated as a
            // web address. Any other value is matched against native action names, and an unknown
            // name does nothing.
            String linkStr = map.get("linkStr");
            if (TextUtils.isEmpty(linkStr)) {
                return;
            } else {
                if (linkStr.startsWith("http")) {
                    //代表H5的url字符串
                    Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("h5Url", linkStr);
                    // Tags the opened page with the home message H5 id from Constants.
                    intent.putExtra("h5_id", Constants.H5Page.H5_HOME_MSG);
                    startActivity(intent);
                } else {
                    //代表native方法
                    if ("toBeDecidedOrder".equals(linkStr)) {
                        //待定订单页

                    } else if ("goToAuth".equals(linkStr)) {
                        //去认证
                        Intent intent = new Intent("android.intent.action.MA_LI_CRETIFICATE");
                        // Starts the screen through an implicit action string; CLEAR_TOP brings an
                        // existing instance forward instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        }
    };
}
