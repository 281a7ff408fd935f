/*
 * Confirms that a withdrawal request was sent. It offers a single way out, which leads to the
 * account balance screen. Both the check button and the back key start AccountBalanceActivity with
 * NEW_TASK and CLEAR_TOP. As a result, an instance of that screen already running in the task is
 * brought forward and the screens above it, this one included, are closed.
 */
package com.ixririo.carclient.profile.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.CommUtils;

/**
 * 申请提现成功
 */

public class AppliedWithdrawActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applied_withdraw);

        ((TextView) findViewById(R.id.tv_go_back)).setCompoundDrawables(null, null, null, null);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.applied_withdraw);

        findViewById(R.id.tv_applied_withdraw_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_applied_withdraw_check:
                CommUtils.startActivityWithFlags(getApplicationContext(), AccountBalanceActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                break;
        }
    }

    /**
     * Does not call super, so back never simply pops this screen; it always goes to the balance
     * screen.
     */
    @Override
    public void onBackPressed() {
        CommUtils.startActivityWithFlags(getApplicationContext(), AccountBalanceActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
