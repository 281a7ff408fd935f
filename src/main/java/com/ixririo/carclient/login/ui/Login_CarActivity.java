/*
 * Login screen whose views and click handlers are bound by ButterKnife, with the presenter and
 * unbinder held in fields inherited from BaseActivity. It pre-fills the username from stored
 * preferences and shows the user agreement dialog until that agreement has been recorded. A login
 * with code 0 that returns LoginData stores the user and opens the company or personal home screen
 * by driver type. Other codes show the server message. Buttons can also start the forgot-password
 * screen with the typed number or the registration screen.
 */
package com.ixririo.carclient.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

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
import com.ixririo.carclient.home.MaLiCar_CompanyActivity;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.login.model.LoginContract;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.login.model.LoginPresenter;

/**
 * The type argument ties BaseActivity's mPresenter field to LoginPresenter; mPresenter and
 * mUnbinder come from the base class.
 */
public class Login_CarActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {
    @BindView(R.id.et_login_username)
    EditText mEtLoginUsername;
    @BindView(R.id.et_login_password)
    EditText mEtLoginPassWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_login_car);
        // Binding must follow setContentView, because the binding looks up its views in the layout
        // just set; the returned Unbinder is kept for the base class to release.
        mUnbinder = ButterKnife.bind(this);
        mPresenter = new LoginPresenter(this);

        mEtLoginUsername.setOnTouchListener(Login_CarActivity.this);
        mEtLoginPassWord.setOnTouchListener(Login_CarActivity.this);
        // Pre-fills the last stored number and puts the cursor at its end; an empty or missing
        // value leaves the field blank.
        String phone = PreferenceUtils.getString2(getApplicationContext(),"mobile");
        if (!TextUtils.isEmpty(phone)){
            mEtLoginUsername.setText(phone);
            mEtLoginUsername.setSelection(phone.length());
        }

        findViewById(R.id.et_login_username).setOnClickListener(Login_CarActivity.this);
        // Shows the agreement dialog on every creation until the "user_agreement" preference reads
        // true.
        boolean useragreement = PreferenceUtils.getBoolean2(getApplicationContext(),"user_agreement");
        if (!useragreement) {
            ViewUtils.showUserAgreementDialog(Login_CarActivity.this,getString(R.string.user_agreement_title),"");
        }
    }

    @Override
    public void showCountdown(String countdown) {

    }

    @Override
    public void initView(Object data) {
        super.initView(data);
        // Casting to CommData first means the LoginData branch is only reached for replies that
        // are also CommData.
        CommData loginData = (CommData) data;

        if (loginData.getCode() == 0) {

            if (data instanceof LoginData) {
                LoginData loginData1 = (LoginData) data;
                Intent intent = new Intent();
                // Driver type 2 opens the company home and 1 the personal home; any other value
                // returns and stays on this screen.
                if (loginData1.getData().getDriverType() == 2) {//按司机类型决定跳转的界面
                    intent.setClass(getBaseContext(), MaLiCar_CompanyActivity.class);
                } else if (loginData1.getData().getDriverType() == 1) {
                    intent.setClass(getBaseContext(), MaLiCar_PersonalActivity.class);
                } else {
                    return;
                }
                // Unlike the other login screens, this one passes an empty string to saveUserData
                // instead of a password hash.
                UserPrefsUtils.saveUserData(getApplicationContext(), loginData1, "");
                // CLEAR_TASK with NEW_TASK replaces the whole task, so back from home does not
                // return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            ViewUtils.showToast(loginData.getMsg());
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called by the binding's debounced listeners; the plain onClick above handles none of these
     * buttons.
     */
    @OnClick({R.id.tv_forget_password, R.id.tv_login, R.id.tv_register_a_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                Intent intent = new Intent(getApplicationContext(), ForgetPwdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the field's Editable as a CharSequence extra, which ForgetPwdActivity
                // reads with getCharSequenceExtra to pre-fill its number.
                intent.putExtra("mobile",mEtLoginUsername.getText());
                startActivity(intent);
                break;
            case R.id.tv_login:
                if (CommUtils.validateUsername(mEtLoginUsername) &&
                        CommUtils.validatePasswordField(mEtLoginPassWord, false)) {
                    mPresenter.login(mEtLoginUsername.getText().toString(), mEtLoginPassWord.getText().toString());
                }
                break;
            case R.id.tv_register_a_account:
                CommUtils.startActivityWithFlags(Login_CarActivity.this, RegisterActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
    }
}
