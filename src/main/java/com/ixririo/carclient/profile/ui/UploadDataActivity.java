/*
 * Shows one upload or view fragment in a single frame, chosen by the "uploadType" intent extra,
 * and serves as the profile view that shows and hides a loading dialog and toasts errors. onCreate
 * sets up the window, binds the title-bar views, creates the dialog, then sets the title and adds
 * the matching fragment. updateFragment can later swap the car upload fragment into the same
 * frame. showProgress and hideProgress share the dialog field: hiding drops the dialog, and the
 * next show builds a new one.
 */
package com.ixririo.carclient.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.PermissionsActivity;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.LoadingDialog;
import com.ixririo.carclient.profile.presenter.ProfileContract;

public class UploadDataActivity extends PermissionsActivity implements ProfileContract.View {
    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    String upload_type = "";
    /**
     * Set only for the car upload cases, in onCreate or updateFragment; the view-only case adds
     * its fragment without keeping a reference.
     */
    UpLoadCarFragment mCarFragment;
    /**
     * Set for the all-data and driver upload cases; the view-only driver case keeps no reference,
     * so the field stays null then.
     */
    UpLoadDeriverFragment mDeriverFragment;
    protected LoadingDialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, or Android throws when the
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // On KitKat and later the status bar is also made translucent; below KitKat the else
        // branch only adds the same no-limits flag already set above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        setContentView(R.layout.activity_upload_data);
        // Binding must happen before the bound TextViews are used on the following lines.
        ButterKnife.bind(this);
        initDialog();
        mTvGoBack.setText(getString(R.string.back_view_string));
        //页面判断
        Intent intent = getIntent();
        upload_type = intent.getStringExtra("uploadType");
        // A value matching none of the five types leaves the frame empty and the title bar without
        // a title.
        if (upload_type.equals("uploadTypeAll")) {
            mTvTitleBar.setText(getString(R.string.upload_data_upAll));
            // The all-data flow reuses the driver upload fragment, passing true where the
            // driver-only flow passes false.
            mDeriverFragment = UpLoadDeriverFragment.newInstance("资料上传",true);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_upload_data, mDeriverFragment).commit();
        } else if (upload_type.equals("uploadTypeCar")) {
            mTvTitleBar.setText(getString(R.string.upload_data_upcar));
            mCarFragment = UpLoadCarFragment.newInstance("车辆资料上传",false);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_upload_data, mCarFragment).commit();
        } else if (upload_type.equals("uploadTypeDeriver")) {
            mTvTitleBar.setText(getString(R.string.upload_data_upderiver));
            mDeriverFragment = UpLoadDeriverFragment.newInstance("司机资料上传",false);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_upload_data, mDeriverFragment).commit();
        } else if (upload_type.equals("uploadTypeCarOK")) { //查看
            mTvTitleBar.setText(getString(R.string.profiles_car_data));
            // View-only types add a fresh fragment and keep no field for it, so onDestroy has
            // nothing to clear for them.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_upload_data, new CarDataFragment()).commit();
        } else if (upload_type.equals("uploadTypeDeriverOK")) {//查看
            mTvTitleBar.setText(getString(R.string.profiles_driver_data));
            getSupportFragmentManager().beginTransaction().add(R.id.frame_upload_data, new DeriverDataFragment()).commit();
        }

    }

    /**
     * 更新fragment
     *
     * @param upload_type 目标页面类型
     */
    public void updateFragment(String upload_type) {
        // Only "uploadTypeCar" is acted on; other values change nothing. Unlike add in onCreate,
        // replace removes whatever fragment the frame holds, for example the driver fragment from
        // the all-data flow.
        if (upload_type.equals("uploadTypeCar")) {
            mTvTitleBar.setText(getString(R.string.upload_data_upcar));
            mCarFragment = UpLoadCarFragment.newInstance("车辆资料上传",false);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_upload_data, mCarFragment).commit();
        }
    }

    /**
     * 初始化dialog
     */
    public void initDialog() {
        loadingDialog = new LoadingDialog(this);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void updateData(Object bean) {

    }

    @Override
    public void showProgress() {
        // hideProgress sets the field to null, so after any hide this rebuilds the dialog before
        // showing it.
        if (loadingDialog == null) {
            initDialog();
        }
        // The isShowing check stops a second show call from showing the same dialog again.
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Dropping the dialog here is why showProgress must be able to recreate it.
            loadingDialog = null;
        }
    }

    @Override
    public void initView(Object view) {

    }

    @Override
    public void showError(String msg) {
        ViewUtils.showToast(msg);
    }

    @OnClick(R.id.tv_go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are paired, so the analytics session
        // covers only the time this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragment fields are nulled so the activity holds no fragment reference once
        // destroyed.
        if(mCarFragment!=null){
            fragmentTransaction.remove(mCarFragment);
            mCarFragment = null;
        }

        if(mDeriverFragment!=null){
            fragmentTransaction.remove(mDeriverFragment);
            mDeriverFragment = null;
        }
    }
}
