package com.ixririo.carclient.comm;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;

/**
 * Screen that asks for a set of runtime permissions (given with setPermissions) when
 * executeCheck runs. On a denial it offers the app's settings page, and asks no more until a new
 * set is given.
 */
public class PermissionsActivity<P extends BasePresenter> extends BaseActivity<P> {

    private static final int REQUEST_CODE = 0x20;

    private String[] permissions;
    private boolean requesting;
    private boolean denied;

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
        denied = false;
    }

    /**
     * Requests the permissions that are missing. Does nothing when all are granted, while a
     * request is open, or after the user has denied them.
     */
    public void executeCheck() {
        if (permissions == null || permissions.length == 0 || requesting || denied) {
            return;
        }
        if (PermissionUtils.lacksPermissions(this, permissions)) {
            requesting = true;
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        requesting = false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                showSettingsDialog();
                return;
            }
        }
    }

    private void showSettingsDialog() {
        ViewUtils.showTwoButtonDialog(this, getString(R.string.apply_permission),
                getString(R.string.location_permission_explain_setting), Gravity.CENTER_VERTICAL,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Coming back from the settings page may bring new grants.
                        denied = false;
                        CommUtils.openAppSettings(PermissionsActivity.this);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, R.string.go_to_settings, R.string.option_cancel);
    }
}
