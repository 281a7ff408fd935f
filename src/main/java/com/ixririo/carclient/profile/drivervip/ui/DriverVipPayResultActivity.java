/*
 * Shows the result screen after a driver buys VIP, with a transparent title bar, a running circle
 * animation and two buttons. Both buttons and the system back key open DriverVipActivity with
 * "is_serviceing" set to true and then close this screen. Views and click handling are bound
 * through ButterKnife, and the unbinder is kept in mUnbinder.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;

/**
 * 司机购买VIP支付结果界面
 */

public class DriverVipPayResultActivity extends BaseActivity {

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.iv_owner_pay_result_circle)
    ImageView ivCircle;
    @BindView(R.id.tv_owner_pay_result_back_to_home_page)
    TextView tvBackToHomePage;
    @BindView(R.id.rl_owner_pay_result_title_bar)
    RelativeLayout rlCommTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform rejects it
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_driver_vip_pay_result);

        // bind has to follow setContentView so that the annotated views exist.
        mUnbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initView();
    }

    /**
     * The circle's drawable must be an AnimationDrawable or the cast fails; start runs its frame
     * animation.
     */
    private void initView() {
        tvGoBack.setText(R.string.back_view_string);
        tvTitleBar.setText(R.string.buy_vip_pay_result_title);
        rlCommTitleBar.setBackgroundColor(Color.TRANSPARENT);

        ((AnimationDrawable) ivCircle.getDrawable()).start();
    }

    @OnClick({R.id.tv_go_back, R.id.tv_owner_pay_result_back_to_home_page})
    public void onViewClicked(View view) {
        // Both ids share one branch: open the VIP screen first, then finish.
        switch (view.getId()) {
            case R.id.tv_go_back:
            case R.id.tv_owner_pay_result_back_to_home_page:
                startOwnerVipActivity();
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // DriverVipActivity is started before the default back handling finishes this activity.
        startOwnerVipActivity();
        super.onBackPressed();
    }

    /**
     * Every exit from this screen goes through here, and each passes the "is_serviceing" extra set
     * to true.
     */
    private void startOwnerVipActivity() {
        Intent intent = new Intent(DriverVipPayResultActivity.this, DriverVipActivity.class);
        intent.putExtra("is_serviceing", true);
        startActivity(intent);
    }
}
