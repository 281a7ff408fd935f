/*
 * Login screen that checks the username and password fields and asks LoginPresenter to log in. On
 * a reply with code 0 it stores the user with a hash of the typed password, opens MaLiActivity and
 * closes itself; other codes show the server message. The password field accepts only the
 * characters listed in a string resource. Other buttons open the forgot-password or registration
 * screens, or exit, and closing always plays a slide-out animation.
 */
package com.ixririo.carclient.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixririo.carclient.MaLiActivity;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.login.model.LoginContract;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.login.model.LoginPresenter;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {

    private EditText usernameInput;
    private EditText passwordInput;
    private TextView registerView;
    private TextView loginButton;
    private TextView forgetPasswordView;
    private LoginPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FORCE_NOT_FULLSCREEN is set in both the flags and the mask, so the window keeps its
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this);
        presenter.start();

        usernameInput = findViewById(R.id.et_login_username);
        passwordInput = findViewById(R.id.et_login_password);
        usernameInput.setOnTouchListener(this);
        passwordInput.setOnTouchListener(this);
        registerView = findViewById(R.id.tv_register_a_account);
        // Limits the password field to the characters in login_only_can_input and reports a
        // password input type.
        passwordInput.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                // The accepted set is rebuilt from the resource on every call, so changing that
                // string changes which keys are allowed.
                String string = getResources().getString(R.string.login_only_can_input);
                char[] arr = string.toCharArray();
                return arr;
            }
        });

        loginButton = findViewById(R.id.tv_login);
        forgetPasswordView = findViewById(R.id.tv_forget_password);

        findViewById(R.id.login_tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register_a_account).setOnClickListener(this);
    }

    @Override
    public void showCountdown(String countdown) {

    }

    @Override
    public void showError(String error) {

        Log.i(" ", "------error: " + error);

        ViewUtils.showToast(error);
    }

    @Override
    public void initView(Object data) {
        // This screen only calls presenter.login, so every reply reaching here is cast straight to
        // LoginData.
        LoginData loginData = (LoginData) data;
        if (loginData.getCode() == 0) {
            // Saves the MD5 hex of the password still in the field, matching what login sent.
            UserPrefsUtils.saveUserData(getApplicationContext(), loginData, CommUtils.md5Hex(passwordInput.getText().toString()));

            Intent intent = new Intent(getBaseContext(), MaLiActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("lanuch_home", true);
            startActivity(intent);

            // Closing here goes through the overridden finish, so the slide animation also plays
            // after a successful login.
            finish();
        } else {
            ViewUtils.showToast(loginData.getMsg());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv_exit:
                finish();
                break;
            case R.id.tv_forget_password:
                // Starts the forgot-password screen without a "mobile" extra, so its number field
                // opens empty.
                CommUtils.startActivityWithFlags(this, ForgetPwdActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.tv_login:
                // The && stops at the first failing check, so the password is validated only after
                // the username passes.
                if (CommUtils.validateUsername(usernameInput) &&
                        CommUtils.validatePasswordField(passwordInput, false)) {
                    presenter.login(usernameInput.getText().toString(), passwordInput.getText().toString());
                }
                break;
            case R.id.tv_register_a_account:
                CommUtils.startActivityWithFlags(this, RegisterActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in_null, R.anim.slide_out_bottom);
    }
}
