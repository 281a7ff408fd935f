/*
 * Shows the confirmation after a remittance is submitted, with the title bar's back control
 * hidden. It keeps the orderId from its intent, which is 0 if absent. The look-order button opens
 * OrderDetailActivity for that order with to_order_list set, and the back key opens MaLiActivity
 * at position 1 before this screen finishes.
 */
package com.ixririo.carclient.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixririo.carclient.MaLiActivity;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;

/**
 * @Description: 付款提交成功页
 */
public class OrderPaySumbitSuccessActivity extends BaseActivity implements View.OnClickListener {
    long orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_order_submit_success);

        findViewById(R.id.tv_go_back).setVisibility(View.GONE);
        TextView tvTitleBar = findViewById(R.id.tv_title_bar);
        tvTitleBar.setText(getString(R.string.order_submit_title));

        findViewById(R.id.btn_look_order).setOnClickListener(this);

        Intent intent = getIntent();
        if(intent!=null){
            orderId = intent.getLongExtra("orderId",0l);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getBaseContext(), OrderDetailActivity.class);
        // SINGLE_TOP reuses an order detail screen already at the top instead of stacking another
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderId", orderId);
        intent.putExtra("to_order_list", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this, MaLiActivity.class);
        intent.putExtra("position",1);
        // The main screen is started before super finishes this one.
        startActivity(intent);
        super.onBackPressed();
    }
}
