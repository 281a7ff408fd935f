/*
 * Opens a screen that only sets its content layout, with no listeners, data or presenter of its
 * own.
 */
package com.ixririo.carclient.profile.money.ui;

import android.os.Bundle;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;

public class WithDrawDetailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_apply);
    }
}
