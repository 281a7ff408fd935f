package com.ixririo.carclient.comm.listener;

import android.util.Log;
import android.view.View;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.CommUtils;

/**
 * <p>注释:焦点事件监听 </p>
 */
public class FocusListener implements View.OnFocusChangeListener {

    /**
     * Called when the focus state of a view has changed.
     *
     * @param v        The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i("LoginActivity", "---------hasFocus: " + hasFocus +" --- "+v.getId());
        // Validation runs only when a field loses focus. Both username fields share
        // validateUsername and both password fields share validatePasswordView. Ids not listed are
        // ignored, so a new field needs its own case.
        switch (v.getId()) {
            case R.id.et_login_username:
                if (!hasFocus) {
                    CommUtils.validateUsername(v);
                }
                break;
            case R.id.et_login_password:
                if (!hasFocus) {
                    CommUtils.validatePasswordView(v);
                }
                break;
            case R.id.et_register_username:
                if (!hasFocus) {
                    CommUtils.validateUsername(v);
                }
                break;
            case R.id.et_register_verify_code:
                if (!hasFocus) {
                    CommUtils.validateVerifyCode(v);
                }
                break;
            case R.id.et_register_password:
                if (!hasFocus) {
                    CommUtils.validatePasswordView(v);
                }
                break;
        }
    }
}
