/*
 * Screen for the picking-quantity list: it binds its title bar views, creates an
 * OrderRewardFragment of the PICKING_QUANTITY type, starts its first load and places that object's
 * view inside rlMain to fill it. The back button finishes the activity, and onDestroy releases the
 * list's presenter and dialog.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.profile.drivervip.adapter.DriverVipOrderRewardAdapter;

public class PickingQuantityActivity extends BaseActivity {

    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.rl_picking_quantity_main)
    RelativeLayout rlMain;

    private OrderRewardFragment pickingQuantityFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picking_quantity);
        // The binder is kept in mUnbinder, a field of the base class.
        mUnbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvGoBack.setText(R.string.back_view_string);
        tvTitleBar.setText(R.string.buy_vip_picking_quantiy_title);
        // Created after binding so rlMain is ready to receive its view; initData then sends the
        // first request with a loading dialog.
        pickingQuantityFragment = new OrderRewardFragment(this, DriverVipOrderRewardAdapter.DriverVipRewardType.PICKING_QUANTITY);
        pickingQuantityFragment.initData();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlMain.addView(pickingQuantityFragment.getRootView(), lp);


    }

    @OnClick(R.id.tv_go_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the list's presenter and closes its dialog before the activity itself is torn
        // down.
        pickingQuantityFragment.finish();
        super.onDestroy();
    }
}
