/*
 * Sets up process-wide services at startup: it keeps the application context in a static field, on
 * API 24 and above replaces the VM StrictMode policy with one that only detects file URI exposure,
 * configures Umeng analytics, and installs LeakCanary outside its analyzer process.
 */
package com.ixririo.carclient;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

public class MaLiApplication extends MultiDexApplication {

    public static Context appContext;

    private RefWatcher refWatcher;

    @Override public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
        /**
         * 设置组件化的Log开关
         * 参数: boolean，如需查看LOG设置为true
         */
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // LeakCanary analyzes heaps in a separate process; there refWatcher stays null, so
        // getRefWatcher returns null in that process.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            refWatcher = LeakCanary.install(this);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RefWatcher getRefWatcher(Context context) {
        MaLiApplication application = (MaLiApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can
     * load.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
