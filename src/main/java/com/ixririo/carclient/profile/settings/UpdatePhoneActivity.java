/*
 * Lets a signed-in user change the account phone number in two steps: request an SMS code for the
 * new number, then submit the number with the code. onCreate shows the masked current number and
 * starts the presenter. Clicks send the requests, and the presenter answers through initView or
 * showError. The mIsRetrieveCode flag records whether the pending request is the code request,
 * which is how initView tells a code reply from an update reply.
 */
package com.ixririo.carclient.profile.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener, ProfileContract.View {

    @BindView(R.id.tv_current_phone_no) // 当前手机号
            TextView tv_phoneNO;
    @BindView(R.id.et_new_phone_no) // 新手机号
            EditText et_phoneNo;
    @BindView(R.id.et_update_verify_code) // 验证码
            EditText et_code;
    @BindView(R.id.tv_update_retrieve_code) //获取验证码
            TextView tv_retrieve;
    @BindView(R.id.tv_update_phone_no)  //修改手机号
            TextView tv_update;
    ProfilePresenter mPresenter;
    /**
     * True from a code request until its reply or an error; while false, the next success reply is
     * treated as a completed number change.
     */
    private boolean mIsRetrieveCode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_update_phone);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.update_phone_no);
        ButterKnife.bind(this);
        String mobile = UserPrefsUtils.getUserPref(getApplicationContext(), "mobile");
        Log.i("PhoneActivity","------onCreate---phoneNo: "+mobile);
        // The stored number needs at least 7 characters: the first 3 and everything from index 7
        // are shown, so an 11-character value abcdefghijk shows abc and hijk.
        if (mobile != null)
            tv_phoneNO.setText(String.format(getResources().getConfiguration().locale, getString(R.string.current_phone_no), mobile.substring(0, 3), mobile.substring(7)));
        // The activity itself is passed as the touch listener for both input fields.
        et_phoneNo.setOnTouchListener(this);
        et_code.setOnTouchListener(this);
        mPresenter = new ProfilePresenter(this);
        mPresenter.start();
    }

    @Override
    public void updateData(Object response) {

    }

    @Override
    public void showError(String errorMsg) {
        // Clearing the flag means a later success reply is read as a number change.
        mIsRetrieveCode = false;
    }

    @Override
    public void initView(Object response) {
        CommData data = (CommData) response;
        // A code 0 reply to a code request starts a 60-second countdown on the retrieve button.
        if (data.getCode() == 0 && mIsRetrieveCode) {
            // 获取验证码
            mPresenter.countdown(tv_retrieve, 60);
            mIsRetrieveCode = false;
        } else if (data.getCode() == 0 && !mIsRetrieveCode) {
            ViewUtils.showToast(getString(R.string.update_phone_no_success));
            //保存手机号
            UserPrefsUtils.saveUserPref(getApplicationContext(), "mobile", et_phoneNo.getText().toString());
            PreferenceUtils.saveString(getApplicationContext(), "mobile", et_phoneNo.getText().toString());
            finish();
        } else {
            // Any nonzero code shows the server message and clears the flag.
            mIsRetrieveCode = false;
            ViewUtils.showToast(data.getMsg());
        }
    }

    @OnClick({R.id.tv_current_phone_no, R.id.et_new_phone_no, R.id.et_update_verify_code, R.id.tv_update_retrieve_code, R.id.tv_update_phone_no, R.id.tv_go_back})
    @Override
    public void onClick(View view) {
        // Clicks on the current-number label and both input fields reach the default branch and do
        // nothing.
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_update_retrieve_code:
                // 获取验证码
                if (CommUtils.validateUsername(et_phoneNo)) {
                    mPresenter.retrieveCode(et_phoneNo.getText().toString(), 3);
                    // The flag is set only after the number passes validation and the request is
                    // sent.
                    mIsRetrieveCode = true;
                }
                break;
            case R.id.tv_update_phone_no:
                // Both fields are checked before sending; the user id is read from the user
                // preferences.
                if (CommUtils.validateUsername(et_phoneNo) && CommUtils.validateVerifyCode(et_code)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", UserPrefsUtils.getUserPref(getApplicationContext(), "userId"));
                    map.put("newMobile", et_phoneNo.getText().toString());
                    map.put("smsCode", et_code.getText().toString());
                    mPresenter.updatePhoneNo(map);
                }
                break;
            default:
                break;
        }
    }

}
