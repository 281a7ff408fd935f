/*
 * Lets the signed-in user change their password. onCreate binds the views and creates a
 * ProfilePresenter, then calls its start once. A tap on the update text runs onClick's chain of
 * checks, and only when every check passes are the user id and the MD5 hex digests of the old and
 * new passwords sent through updatePassword. initView receives the reply as CommData: on code 0 it
 * saves the new password's digest in user preferences and closes the screen, and otherwise it
 * shows the reply's message.
 */
package com.ixririo.carclient.profile.settings;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 修改密码 {@link UpdatePwdActivity}
 */

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener, ProfileContract.View {

    @BindView(R.id.et_update_old_pwd)
    EditText et_oldPwd;
    @BindView(R.id.et_update_new_pwd)
    EditText et_newPwd;
    @BindView(R.id.et_update_confirm_new_pwd)
    EditText et_confirm;
    @BindView(R.id.tv_update_pwd)
    TextView tv_update;

    ProfilePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager
                .LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_update_pwd);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView)findViewById(R.id.tv_title_bar)).setText(R.string.update_password);
        // Binding has to follow setContentView so the ids can be found; until it runs, the
        // EditText fields read in onClick are null.
        ButterKnife.bind(this);
        et_oldPwd.setOnTouchListener(this);
        et_newPwd.setOnTouchListener(this);
        et_confirm.setOnTouchListener(this);
        setKeyListener(et_oldPwd);
        setKeyListener(et_newPwd);
        setKeyListener(et_confirm);
        mPresenter = new ProfilePresenter(this);
        mPresenter.start();
    }


    /**
     * The three edit fields are bound to onClick as well, but the switch has no case for their
     * ids, so tapping them does nothing here.
     */
    @OnClick({R.id.et_update_old_pwd, R.id.et_update_new_pwd, R.id.et_update_confirm_new_pwd,
            R.id.tv_update_pwd, R.id.tv_go_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_pwd:
                // Checks run in a fixed order and stop at the first failure. First the old
                // password must not be empty, then the new password must pass the shared
                // validator, which gets three messages in order: not null, minimum length 6, and
                // rules.
                if(!TextUtils.isEmpty(et_oldPwd.getText())) {
                    if (CommUtils.validatePasswordWithMessages(et_newPwd,
                                    new String[]{getString(R.string.newpassword_not_null),
                                            getString(R.string.password_minLength_not6),
                                            getString(R.string.newpassword_not_match_rules)})){
                        // With the new password accepted, the confirm field must be filled and the
                        // new password must differ from the old one before it is compared with the
                        // confirmation. For example, old "abc123" with new and confirm both
                        // "abc123" stops at the old-equals-new toast.
                        if (TextUtils.isEmpty(et_confirm.getText().toString())) {
                            ViewUtils.showToast(getString(R.string.chekcNewpassword_not_null));
                        } else if (et_oldPwd.getText().toString().equals(et_newPwd.getText().toString())) {
                            ViewUtils.showToast(getString(R.string.old_new_password_not_equals));
                        } else if (!et_newPwd.getText().toString().equals(et_confirm.getText().toString())) {
                            ViewUtils.showToast(getString(R.string.two_password_not_match));
                        } else {
                            // Only digests leave the screen; the server receives userId, oldPwd
                            // and newPwd as MD5 hex strings.
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", UserPrefsUtils.getUserPref(getApplicationContext(), "userId"));
                            map.put("oldPwd", CommUtils.md5Hex(et_oldPwd.getText().toString()));
                            map.put("newPwd", CommUtils.md5Hex(et_newPwd.getText().toString()));
                            mPresenter.updatePassword(map);
                        }
                    }
                } else {
                    ViewUtils.showToast(getString(R.string.oldpassword_not_null));
                }
                break;
            case R.id.tv_go_back:
                finish();
                break;
        }
    }

    /**
     * Left empty; this screen only reacts to initView.
     */
    @Override
    public void updateData(Object data) {

    }

    @Override
    public void initView(Object data) {
        CommData commData = (CommData) data;
        if (commData.getCode() == 0) {
            showTextToast(getString(R.string.update_password_success));
            // The saved value is a fresh MD5 of the new-password field's text, matching the digest
            // sent as newPwd.
            UserPrefsUtils.saveUserPref(getApplicationContext(), "password", CommUtils.md5Hex(et_newPwd.getText().toString()));
            finish();
        } else {
            showTextToast(commData.getMsg());
        }
    }
}
