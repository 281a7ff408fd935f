/*
 * Routes permission results to PicOptionListener. A grant or denial for request code 4 calls
 * requestCameraSuccess or requestCameraFailed, matching that class's annotations. Any other code
 * is ignored, and no rationale is ever shown.
 */
package com.ixririo.carclient.comm.listener;

import com.zhy.m.permission.PermissionProxy;

public class PicOptionListener$$PermissionProxy implements PermissionProxy<PicOptionListener> {
  @Override
  public Object retrieveActivity(PicOptionListener source) {
    // Supplies the fragment or activity that hosts the permission request.
    return source.getActivity();
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void grant(PicOptionListener source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.requestCameraSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(PicOptionListener source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.requestCameraFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(PicOptionListener source, int requestCode) {
  }
}
