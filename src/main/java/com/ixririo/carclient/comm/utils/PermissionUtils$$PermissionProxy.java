/*
 * Routes permission results for request code 1 to PermissionUtils, matching its PermissionGrant(1)
 * and PermissionDenied(1) handlers; other codes are ignored. No rationale is ever requested, and
 * the host used for requests is whatever getActivity returns.
 */
package com.ixririo.carclient.comm.utils;

import com.zhy.m.permission.PermissionProxy;

public class PermissionUtils$$PermissionProxy implements PermissionProxy<PermissionUtils> {

    @Override
    public void grant(PermissionUtils target, int requestCode) {
        switch (requestCode){
            case 1:
                target.requestCallPhoneSuccess();
                break;
            default:break;
        }
    }

    @Override
    public void denied(PermissionUtils target, int requestCode) {
        switch (requestCode){
            case 1:
                target.requestCallPhoneFailed();
                break;
            default:break;
        }
    }

    @Override
    public void rationale(PermissionUtils target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode){
            default:break;
        }
        return false;
    }

    @Override
    public Object retrieveActivity(PermissionUtils target) {
        return target.getActivity();
    }
}
