package com.ixririo.carclient.profile.money.ui;

import com.ixririo.carclient.comm.BaseActivity;

/**
 * 银行卡绑定
 */

public class BankCardActivity extends BaseActivity {
}
