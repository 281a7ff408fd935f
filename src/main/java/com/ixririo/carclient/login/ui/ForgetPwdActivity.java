/*
 * Two-step password reset screen. In step one the user enters a phone number and requests a code.
 * A successful reply hides that step, shows the reset fields and starts a 60-second resend
 * countdown. Submitting resets the password, and a successful reset logs in with the new password.
 * codeRequested tells initView which request a successful CommData reply answers. A LoginData
 * reply stores the user and opens the home screen chosen by driver type. Back navigation first
 * returns from step two to step one before leaving.
 */
package com.ixririo.carclient.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.login.model.LoginContract;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.login.model.LoginPresenter;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,
        LoginContract.View {
    private EditText usernameInput;
    private EditText pwdInput;
    private TextView goBackView;
    private EditText pwdConfirmInput;
    private EditText verifyCodeInput;
    private TextView resetCodeHint;
    private ScrollView resetInputView;
    private LinearLayout forgetPasswordView;
    /**
     * Last keyboard height seen by the layout listener. It starts at 0 and is compared on each
     * layout pass to detect a change.
     */
    private int softInputHeight;
    /**
     * Number captured when step one succeeds validation; the reset request and the follow-up login
     * use it rather than the field's current text.
     */
    private String mobile;
    private LoginPresenter presenter;
    /**
     * True while a code request is outstanding, so a successful CommData reply means "code sent";
     * false after submit, so it means "password reset".
     */
    private boolean codeRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_forget_password);

        resetInputView = findViewById(R.id.sc_reset_input_view);
        usernameInput = findViewById(R.id.et_forget_username);
        usernameInput.setOnTouchListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Pre-fills the number when the caller passes it under "mobile" (Login_CarActivity
            // sends its username field), then puts the cursor after the last character.
            CharSequence num = intent.getCharSequenceExtra("mobile");
            if (!TextUtils.isEmpty(num)) {
                usernameInput.setText(num);
                usernameInput.setSelection(num.length());
            }
        }

        pwdInput = findViewById(R.id.et_reset_pwd);
        pwdInput.setOnTouchListener(this);
        pwdConfirmInput = findViewById(R.id.et_reset_pwd_confirm);
        pwdConfirmInput.setOnTouchListener(this);
        setKeyListener(pwdInput);
        setKeyListener(pwdConfirmInput);

        verifyCodeInput = findViewById(R.id.et_reset_verify_code);
        verifyCodeInput.setOnTouchListener(this);

        TextView titleView = findViewById(R.id.tv_title_bar);
        titleView.setText(R.string.forget_password);

        goBackView = findViewById(R.id.tv_go_back);
        goBackView.setOnClickListener(this);

        resetCodeHint = findViewById(R.id.tv_reset_code_hint);

        forgetPasswordView = findViewById(R.id.ll_forget_password_view);
        // Tracks the keyboard on every layout pass and pads the reset form with a spacer view as
        // tall as the keyboard, or height 0 when it is hidden.
        forgetPasswordView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int softIntputHeight = ViewUtils.getKeyboardHeight(forgetPasswordView);
                        Log.e("ForgetPwdActivity", "------------Keyboard mSoftIntputHeight: " + softInputHeight
                                + ", softIntputHeight: " + softIntputHeight);
                        // Acting only on a change matters, because re-adding the spacer triggers
                        // another layout pass; without the check each pass would rebuild the
                        // spacer again.
                        if (softInputHeight != softIntputHeight) {
                            softInputHeight = softIntputHeight;
                            LinearLayout resetPwdView = forgetPasswordView.findViewById(R.id.ll_reset_pwd_view);
                            View softInputLayout = resetPwdView.findViewById(R.id.reset_softintput_view);
                            // Removing and re-adding moves the spacer to the end of the
                            // LinearLayout with new LayoutParams carrying the current height.
                            resetPwdView.removeView(softInputLayout);
                            resetPwdView.addView(softInputLayout, softInputHeight > 0 ?
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softInputHeight)
                                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                        }
                    }
                });

        // setBackground was added in API 16, so older versions use setBackgroundDrawable to clear
        // the title bar background.
        if (Build.VERSION.SDK_INT >= 16) {
            findViewById(R.id.rl_comm_title_bar).setBackground(null);
        } else {
            findViewById(R.id.rl_comm_title_bar).setBackgroundDrawable(null);
        }

        findViewById(R.id.tv_netx_step).setOnClickListener(this);
        findViewById(R.id.tv_reset_retrieve_code).setOnClickListener(this);
        findViewById(R.id.tv_reset_pwd_submit).setOnClickListener(this);
        presenter = new LoginPresenter(this);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_netx_step:
                if (CommUtils.validateUsername(usernameInput)) {
                    mobile = usernameInput.getText().toString();
                    // The flag is set before the request, so the success reply in initView
                    // switches to step two.
                    codeRequested = true;
                    presenter.retrieveCode(mobile, 2);
                }
                break;
            case R.id.tv_go_back:
                if (!restoreInputStep()) {
                    finish();
                }
                break;
            case R.id.tv_reset_retrieve_code:
                codeRequested = true;
                // A resend is only possible after the countdown ends, since countdown disables
                // this button. It reads the field text and sets the flag, so a success restarts
                // step two setup and the countdown.
                presenter.retrieveCode(usernameInput.getText().toString(), 2);
                break;
            case R.id.tv_reset_pwd_submit:
                // Cleared before validation, so any later success reply is treated as a completed
                // reset even if a check below returns early.
                codeRequested = false;
                if (!CommUtils.validateVerifyCode(verifyCodeInput)) {
                    return;
                }

                if (!CommUtils.validatePasswordView(pwdInput)) {
                    return;
                }

                // Checks run in order: code, new password, confirmation present, then confirmation
                // equal to the password; the first failure stops the submit.
                if (pwdConfirmInput.getText().toString().isEmpty()) {
                    ViewUtils.showToast(getString(R.string.chekcNewpassword_not_null));
                } else if (!pwdInput.getText().toString().equals(pwdConfirmInput.getText().toString())) {
                    ViewUtils.showToast(getString(R.string.forget_password_not_match));
                } else {
                    presenter.resetPwd(mobile, pwdInput.getText().toString(),
                            verifyCodeInput.getText().toString());
                }
                break;
        }
    }

    /**
     * Returns true when it moved step two back to step one, and false when already on step one so
     * the caller may close the screen.
     */
    private boolean restoreInputStep() {
        if (resetInputView.getVisibility() == View.VISIBLE) {
            resetCodeHint.setVisibility(View.GONE);
            resetInputView.setVisibility(View.GONE);
            usernameInput.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_netx_step).setVisibility(View.VISIBLE);
            TextView titleView = findViewById(R.id.tv_title_bar);
            titleView.setText(R.string.forget_password);
            return true;
        }
        return false;
    }

    @Override
    public void showError(String error) {
        Log.i(" ", "----showError--error: " + error);
        ViewUtils.showToast(error);
    }

    @Override
    public void showCountdown(String countdown) {

    }

    @Override
    public void initView(Object data) {
        Log.i(" ", "----initView--data: " + data);
        // Replies are told apart by type: LoginData comes from the final login, and anything else
        // must be a CommData from a code request or a reset.
        if (data instanceof LoginData) {
            LoginData loginData = (LoginData) data;

            if (loginData.getCode() == 0) {
                Intent intent = new Intent();
                // A driver type other than 1 or 2 returns without saving the user or leaving this
                // screen.
                if (loginData.getData().getDriverType() == 2) {//按司机类型决定跳转的界面
                    intent.setClass(getBaseContext(), MaLiCar_CompanyActivity.class);
                } else if (loginData.getData().getDriverType() == 1) {
                    intent.setClass(getBaseContext(), MaLiCar_PersonalActivity.class);
                } else {
                    return;
                }
                // Stores the MD5 hex of the new password typed on this screen, the same password
                // the follow-up login used.
                UserPrefsUtils.saveUserData(getApplicationContext(), loginData, CommUtils.md5Hex(pwdInput.getText().toString()));
                // NEW_TASK with CLEAR_TASK starts the home screen in a fresh task, removing this
                // and the earlier login screens from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("position", 0);
                intent.putExtra("lanuch_home", true);
                startActivity(intent);
            } else {
                showTextToast(loginData.getMsg());
            }
        } else {
            Log.i(" ", "----initView--CommData: " + data);
            CommData commData = (CommData) data;
            // Enters step two: hides the number input, shows where the code went using mobile,
            // retitles the screen and starts a 60-second countdown on the resend button.
            if (commData.getCode() == 0 && codeRequested) {
                codeRequested = false;
                usernameInput.setVisibility(View.GONE);
                findViewById(R.id.tv_netx_step).setVisibility(View.GONE);
                resetInputView.setVisibility(View.VISIBLE);
                TextView codeHint = findViewById(R.id.tv_reset_code_hint);
                codeHint.setVisibility(View.VISIBLE);
                codeHint.setText(String.format(getString(R.string.verify_code_has_send), mobile));
                TextView titleView = findViewById(R.id.tv_title_bar);
                titleView.setText(R.string.reset_password);
                presenter.countdown((TextView) findViewById(R.id.tv_reset_retrieve_code), 60);
            } else if (commData.getCode() == 0 && !codeRequested) {
                // A successful reset logs in straight away with the new password; its LoginData
                // reply comes back into the first branch above.
                presenter.login(mobile, pwdInput.getText().toString());
            } else {
                showTextToast(commData.getMsg());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from step two returns to step one instead of closing the activity.
        if (!restoreInputStep()) {
            super.onBackPressed();
        }
    }
}
