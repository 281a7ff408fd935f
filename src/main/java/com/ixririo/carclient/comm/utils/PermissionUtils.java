/*
 * Requests the CALL_PHONE permission and dials a number once it is granted. The static
 * checkPermission asks with request code 1, or dials at once if the permission is already held. An
 * instance built around one Activity or one Fragment keeps the number to dial; the permission
 * proxy routes code-1 results to its annotated success and failure handlers. destroy drops the
 * host references.
 */
package com.ixririo.carclient.comm.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ixririo.carclient.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.RetrieveActivity;

public class PermissionUtils {

    private Activity mContext;
    private Fragment mFragment;
    private String mPhoneNo;

    /**
     * Each constructor sets only one host, and the handlers below fall back to the fragment when
     * no activity is set.
     */
    public PermissionUtils(Activity context) {
        mContext = context;
    }

    public PermissionUtils(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Uses request code 1, the code the annotated handlers answer; when the permission is already
     * held it dials straight away, unless phoneNo is null.
     */
    public static void checkPermission(Activity context, String phoneNo) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{android.Manifest.permission.CALL_PHONE
            },
                    1);
        } else {
            if (phoneNo != null) {
                CommUtils.callPhone(context, phoneNo);
            }
        }
    }

    /**
     * Returns true as soon as any one permission is missing; an empty argument list gives false.
     */
    public static boolean lacksPermissions(Context context, String... permission) {
        boolean lacks = false;
        for (String perm : permission) {
            if (lacksPermission(context, perm)) {
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    public static boolean lacksPermission(Context context, String permission) {
        Log.i("PermissionUtils", "-----lacksPermission---permission：" + permission + " -: " +
                ContextCompat.checkSelfPermission(context, permission));
        return ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

    public void setPhoneNo(String phoneNo) {
        mPhoneNo = phoneNo;
    }

    @PermissionGrant(1)
    public void requestCallPhoneSuccess() {
        // Without a number set through setPhoneNo, a grant dials nothing.
        if (mPhoneNo != null) {
            CommUtils.callPhone(mContext == null ? mFragment.getContext() : mContext, mPhoneNo);
        }
    }

    @PermissionDenied(1)
    public void requestCallPhoneFailed() {
        // The four string resources that showOptionDialog receives for its texts.
        int[] strings = new int[]{R.string.apply_permission,
                R.string.call_permission_explain_setting,
                R.string.go_to_settings,
                R.string.option_cancel};
        ViewUtils.showOptionDialog(mContext == null ? mFragment.getActivity() : mContext, strings);
    }

    @RetrieveActivity
    public Object getActivity() {
        if (mFragment != null) {
            return mFragment;
        } else if (mContext != null) {
            return mContext;
        }
        return null;
    }

    public void destroy() {
        mFragment = null;
        mContext = null;
    }
}
