/*
 * Registration screen that collects a username, verification code and password, validates them and
 * passes requests to a LoginPresenter, which reports back through initView and showError. A
 * LoginData result with code 0 either sends one follow-up login for driver type 0, or saves the
 * user and opens the personal or company home in a fresh task. Any other result is read as
 * CommData, and code 0 there starts a 60-second countdown on the retrieve-code text. A layout
 * listener keeps a spacer view at the end of the form as tall as the measured keyboard height. On
 * creation a user agreement dialog appears while PreferenceUtils.getBoolean2 reports false for
 * "user_agreement".
 */
package com.ixririo.carclient.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.login.model.LoginContract;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.login.model.LoginPresenter;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {

    private EditText usernameInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private LoginPresenter presenter;
    private RelativeLayout registerView;
    private TextView agreementExplainText;
    private TextView retrieveCodeText;
    /**
     * Last keyboard height applied to the spacer. It starts at 0, so a first measurement of 0
     * leaves the layout untouched.
     */
    private int softInputHeight = 0;
    /**
     * Set when the driver-type-0 follow-up login is sent, so a second type-0 answer goes to the
     * else branch instead of logging in again.
     */
    private boolean loggedInAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only added on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_register);

        usernameInput = findViewById(R.id.et_register_username);
        // Touches on each of the three input fields are also routed to this activity.
        usernameInput.setOnTouchListener(this);
        passwordInput = findViewById(R.id.et_register_password);
        passwordInput.setOnTouchListener(this);
        verifyCodeInput = findViewById(R.id.et_register_verify_code);
        verifyCodeInput.setOnTouchListener(this);
        retrieveCodeText = findViewById(R.id.tv_retrieve_code);

        registerView = findViewById(R.id.rl_register_view);
        registerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            public void onGlobalLayout() {
                // The height is measured from registerView on every layout pass. The log line
                // prints the stored value before the new one.
                int softIntputHeight = ViewUtils.getKeyboardHeight(registerView);
                Log.e("RegisterActivity", "------------Keyboard mSoftIntputHeight: " + softInputHeight + ", softIntputHeight: "
                        + softIntputHeight);
                // Re-adding the spacer causes another layout pass, so the spacer is only rebuilt
                // when the height has changed. Without this check each pass would rebuild it
                // again.
                if(softInputHeight != softIntputHeight) {
                    softInputHeight = softIntputHeight;
                    LinearLayout ll = registerView.findViewById(R.id.ll_register_view);
                    View intputView = ll.findViewById(R.id.register_softintput_view);
                    // The spacer is removed and appended again, so after the first change it
                    // always sits last in ll, whatever its position in the layout file.
                    ll.removeView(intputView);

                    // A positive height gives a spacer of that height, so a 720 px keyboard yields
                    // a 720 px spacer. Zero or a negative value yields height 0, while the field
                    // keeps the raw value for the next comparison.
                    final LinearLayout.LayoutParams linearParams = (softInputHeight > 0) ? new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, softInputHeight)
                            : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    ll.addView(intputView, linearParams);
                }
            }
        });

        // 密码只能输入指定的字符
        passwordInput.setKeyListener(new DigitsKeyListener(){
            // The reported input type is the password variation, so the field treats its text as a
            // password.
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            @Override
            protected char[] getAcceptedChars() {
                // Read from the string resource on each call. Every character of that string is
                // accepted and all other characters are rejected as they are typed.
                char[] numberChars = getResources().getString(R.string.login_only_can_input).toCharArray();
                return numberChars;
            }
        });

        agreementExplainText = findViewById(R.id.tv_agreement_explain);
        agreementExplainText.setOnClickListener(this);
        findViewById(R.id.tv_agreement_html).setOnClickListener(this);
        findViewById(R.id.img_register_exit).setOnClickListener(this);
        findViewById(R.id.tv_retrieve_code).setOnClickListener(this);
        findViewById(R.id.cb_agreement_explain).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);

        // The presenter is created and started before any click handler can call it.
        presenter = new LoginPresenter(this);
        presenter.start();

        // The dialog is shown with an empty message whenever this preference reads false, so it
        // appears again on each creation until true is stored.
        if (!PreferenceUtils.getBoolean2(getApplicationContext(), "user_agreement")) {
            // 用户协议弹框
            ViewUtils.showUserAgreementDialog(this, getString(R.string.user_agreement_title), "");
        }
    }

    @Override
    public void showCountdown(String second) {

    }

    @Override
    public void showError(String error) {
        // Every presenter error is logged and shown as a toast, with no change to screen state.
        Log.i(" ", "----showError--error: "+error);
        ViewUtils.showToast(error);
    }

    @Override
    public void initView(Object list) {
        // LoginData results drive saving and navigation. Every other object is cast to CommData,
        // so a result of any third type would throw ClassCastException.
        if (list instanceof LoginData) {
            LoginData loginData = (LoginData)list;
            if (loginData.getCode() == 0) {
                // For driver type 0, this logs in again once with the trimmed input, and that result
                // comes back here. Type 1 opens the personal home and type 2 the company home. Any
                // other type, or type 0 again, returns without saving or navigating.
                if (loginData.getData().getDriverType() ==0 && !loggedInAgain) {
                    loggedInAgain = true;
                    // The follow-up result comes back through this same method with loggedInAgain
                    // already true.
                    presenter.login(usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                } else {
                    Intent intent = new Intent();
                    if (loginData.getData().getDriverType() == 2) {
                        intent.setClass(getBaseContext(), MaLiCar_CompanyActivity.class);
                    } else if (loginData.getData().getDriverType() == 1) {
                        intent.setClass(getBaseContext(), MaLiCar_PersonalActivity.class);
                    } else {
                        return;
                    }
                    // The stored hash is the MD5 hex of the password as typed, untrimmed, while
                    // the follow-up login sends the trimmed text.
                    UserPrefsUtils.saveUserData(getApplicationContext(), loginData, CommUtils.md5Hex(passwordInput.getText().toString()));
                    // NEW_TASK together with CLEAR_TASK drops this activity and the rest of the
                    // old task, so Back from home does not return to registration.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The home activity is started with position 0 and lanuch_home set to true.
                    intent.putExtra("position", 0);
                    intent.putExtra("lanuch_home", true);
                    startActivity(intent);
                }
            } else {
                // A non-zero code only shows the server message. Nothing is saved and no screen is
                // opened.
                ViewUtils.showToast(loginData.getMsg());
            }
        } else {
            CommData commData = (CommData)list;
            if (commData.getCode() != 0) {
                ViewUtils.showToast(commData.getMsg());
            } else {
                // Code 0 starts a 60-second countdown on the retrieve-code text.
                presenter.countdown(retrieveCodeText, 60);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_register_exit:
                finish();
                break;
            case R.id.tv_agreement_explain:
                ((CheckBox) findViewById(R.id.cb_agreement_explain)).toggle();
                break;
            case R.id.tv_retrieve_code:
                if(CommUtils.validateUsername(usernameInput)) {
                    // A code is requested only after the username passes validation. The untrimmed
                    // text is sent with the constant 1.
                    presenter.retrieveCode(usernameInput.getText().toString(), 1);
                }
                break;
            case R.id.tv_agreement_html:
                // Both links start the same custom action. Only the h5_id extra selects the
                // register terms or the privacy policy page.
                Intent intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
                // 跳转h5注册协议界面
                intent.putExtra("h5_id", Constants.H5Page.H5_REGISTER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
                // 跳转h5隐私政策界面
                intent.putExtra("h5_id", Constants.H5Page.H5_PRIVACY_POLICY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_register:
                // The && chain stops at the first failing validator, so the username, then the
                // code, then the password are checked in that order.
                if ( CommUtils.validateUsername(usernameInput) && CommUtils.validateVerifyCode(verifyCodeInput) && CommUtils.validatePasswordView(passwordInput)) {
                    // Valid input still needs the agreement box checked. Otherwise only a hint
                    // toast appears.
                    if (((CheckBox) findViewById(R.id.cb_agreement_explain)).isChecked()) {
                        // The raw field text is sent, untrimmed.
                        presenter.register(usernameInput.getText().toString(),
                                passwordInput.getText().toString(), verifyCodeInput.getText().toString());
                    } else {
                        ViewUtils.showToast(getString(R.string.agree_user_agreement_hint));
                    }
                }
                break;
        }
    }
}
