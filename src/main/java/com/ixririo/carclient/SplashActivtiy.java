/*
 * A splash screen that makes sure storage write permission is granted, then sends the user on and
 * closes itself. onResume checks the permission while permissionGranted is true, and either
 * requests it or navigates. The permission result either navigates or shows a dialog that opens
 * app settings or closes the screen. navigateNext picks the guide, login, personal or company
 * screen from the splash flag, the login state and driverType.
 */
package com.ixririo.carclient;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.login.ui.Login_CarActivity;

public class SplashActivtiy extends BaseActivity {
    /**
     * Gates the check in onResume. It is false while the denial dialog is up, so resuming does not
     * request again in a loop. It is set back to true before opening settings, so returning from
     * them checks again.
     */
    private boolean permissionGranted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        permissionGranted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissionGranted) {
            // Request code 9 must match the check in onRequestPermissionsResult.
            if (PermissionUtils.lacksPermission(MaLiApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i("PermissionUtils", "-----lacksPermission---permission：WRITE_EXTERNAL_STORAGE: -1");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 9);
            } else {
                navigateNext();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Any other request code, or any denied entry, takes the dialog branch.
        if (requestCode == 9 && allPermissionsGranted(grantResults)) {
            permissionGranted = true;
            navigateNext();
        } else {
            permissionGranted = false;
            ViewUtils.showTwoButtonDialog(this, getString(R.string.apply_permission), getString(R.string.need_write_sdcard), 16,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Set before leaving so the next onResume rechecks the permission once
                            // the user returns from settings.
                            permissionGranted = true;
                            CommUtils.openAppSettings(SplashActivtiy.this);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel ends the splash without navigating.
                            finish();
                        }
                    }, new int[] { R.string.go_to_settings, R.string.option_cancel });
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An empty results array counts as granted, because the loop finds no denied entry.
     */
    private boolean allPermissionsGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void navigateNext() {
        // The choice runs on the UI thread, and finish is reached after whichever activity starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false splash flag, which the comment ties to first install, sends the user to
                // the guide screen.
                if (!PreferenceUtils.getBoolean2(getApplicationContext(), "splash")) {//第一次安装应用程序
                    // The application context is not an activity, so starting from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    CommUtils.startActivityWithFlags(getApplicationContext(), GuideActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    if (UserPrefsUtils.isLoggedIn(getApplicationContext())) {
                        // Only a driverType equal to 1 opens the personal home; a null or other
                        // value opens the company home.
                        if (UserPrefsUtils.getCurrentUserPref("driverType") != null &&
                                UserPrefsUtils.getCurrentUserPref("driverType").equals("1")) {
                            Intent intent = new Intent(getBaseContext(), MaLiCar_PersonalActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getBaseContext(), MaLiCar_CompanyActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        CommUtils.startActivityWithFlags(getApplicationContext(), Login_CarActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }

                finish();
            }
        });
    }
}
