/*
 * Shows the signed-in driver's profile and customer-service hours, and handles three taps: calling
 * customer service, logging out and going back. onCreate binds the views, asks DriverPresenter for
 * the profile of the saved userId and fills the service-hours line, while updateUI renders a
 * DriverData result. The service hours and customer phone number are read from preferences that
 * MaLiCarActivity writes, with 7:00–21:00 used when either hour is missing. A call attempt creates
 * a PermissionUtils that the permission callback and onDestroy then use.
 */
package com.ixririo.carclient.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.home.model.DriverContract;
import com.ixririo.carclient.home.model.DriverData;
import com.ixririo.carclient.home.model.DriverPresenter;
import com.ixririo.carclient.image.GlideImageLoader;
import com.zhy.m.permission.MPermissions;

import java.util.List;

public class DriverActivity extends BaseActivity implements DriverContract.View {

    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_carNumber)
    TextView mTvCarNumber;
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    @BindView(R.id.ll_group)
    LinearLayout mLlGroup;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Created in onCreate and immediately given the stored userId.
     */
    DriverPresenter presenter;
    /**
     * Null until the service icon is tapped within service hours; onRequestPermissionsResult
     * forwards to it and onDestroy releases it.
     */
    private PermissionUtils permissionUtils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, and binding
        // must follow setContentView so the annotated views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_driver);
        ButterKnife.bind(this);
        mTvGoBack.setText(getString(R.string.back_view_string));
        mTvTitleBar.setText(getString(R.string.mali_car_driver));
        presenter = new DriverPresenter(this);
        presenter.getDriverUser(UserPrefsUtils.getUserPref(getApplicationContext(), "userId"));

        String startServerTime = PreferenceUtils.getString2(this,"startServerTime");
        String endServerTime = PreferenceUtils.getString2(this, "endServerTime");
        // Both hours fall back together, so a single saved value is never paired with a default.
        if (TextUtils.isEmpty(startServerTime) || TextUtils.isEmpty(endServerTime)){
            startServerTime = "7:00";
            endServerTime= "21:00";
        }
        mTvTime.setText("服务时间："+startServerTime+"-"+endServerTime);
    }

    @OnClick({R.id.iv_service, R.id.tv_login_out,R.id.tv_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_service:
                // 客服电话
                String startServerTime = PreferenceUtils.getString2(this.getApplicationContext(),"startServerTime");
                String endServerTime = PreferenceUtils.getString2(this.getApplicationContext(), "endServerTime");
                // The current time is formatted as HH:mm and converted back with the same pattern
                // used for start and end, which puts all three values on one basis for comparison.
                String timeNow = CommUtils.dateToTimestamp(CommUtils.timestampToDate(System.currentTimeMillis()+"","HH:mm"), "HH:mm");
                if (TextUtils.isEmpty(startServerTime) || TextUtils.isEmpty(endServerTime)){
                    startServerTime = "7:00";
                    endServerTime= "21:00";
                }
                long start = Long.parseLong(CommUtils.dateToTimestamp(startServerTime, "HH:mm"));
                long end = Long.parseLong(CommUtils.dateToTimestamp(endServerTime, "HH:mm"));
                long now = Long.parseLong(timeNow);

                // Both bounds are inclusive. With the defaults 7:00 and 21:00, a tap at exactly
                // 21:00 still goes on to the call permission, while one at 21:01 shows the
                // service-hours dialog.
                if (now>=start && now<=end){
                    // Each in-hours tap makes a new PermissionUtils, replacing any earlier one,
                    // and gives it the customerTel saved by MaLiCarActivity. The CALL_PHONE
                    // request with code 1 is made only when MPermissions reports that no rationale
                    // is needed; otherwise the tap does nothing further.
                    permissionUtils = new PermissionUtils(this);
                    permissionUtils.setPhoneNo(PreferenceUtils.getString2(this.getApplicationContext(), "customerTel"));
                    if (!MPermissions.shouldShowRequestPermissionRationale(permissionUtils,
                            Manifest.permission.CALL_PHONE, 1)) {
                        MPermissions.requestPermissions(permissionUtils, 1,
                                Manifest.permission.CALL_PHONE);
                    }
                }else {
                    // The message fills the service-time string with the start and end that were
                    // actually compared, including the 7:00 and 21:00 fallback.
                    ViewUtils.showMessageDialog(this, "", String.format(getString(R.string.custom_service_time),
                            startServerTime,
                            endServerTime));
                }
                break;
            case R.id.tv_login_out:
                // 退出登录
                Intent intent = new Intent("android.intent.action.MA_LI_CAR_LOGIN");
                // The new-task and clear-task flags make the activity answering this action the
                // root of a fresh task. The intent is passed to the confirmation dialog rather
                // than started here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ViewUtils.showLoginDialog(this, intent, "", getString(R.string.confirm_login_out));
                break;
            case R.id.tv_go_back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only runs if a call attempt created the object, and nulling it leaves no reference
        // to it after destruction.
        if (permissionUtils!=null){
            permissionUtils.destroy();
            permissionUtils = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // Routes the grant result for request code 1 to permissionUtils; if no call attempt was
        // made, null is passed.
        MPermissions.onRequestPermissionsResult(permissionUtils, requestCode, permissions, paramArrayOfInt);
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }


    @Override
    public void updateUI(DriverData driverDataResult) {
        Log.i("buff", driverDataResult.toString());
        // A non-zero code counts as failure and only its message is shown, so the profile views
        // keep their layout contents.
        if (driverDataResult.getCode()!=0){
            showError(driverDataResult.getMsg());
        }else {
            mTvName.setText(driverDataResult.getData().getRealName());
            mTvCarNumber.setText(driverDataResult.getData().getPlateNo());
            GlideImageLoader.getInstance().displayCircleImage(this, driverDataResult.getData().getHeadImg(), R.drawable.img_order_chauffeur, mIvHead);

            // Carrier names are joined and null or empty entries are skipped. The str_space string
            // follows every kept name that is not last in the list, so ["A", "", "B"] gives A,
            // separator, B, while ["A", ""] leaves a trailing separator.
            if (driverDataResult.getData().getCarrierNames() != null && driverDataResult.getData().getCarrierNames().size()>0){
                List<String> carriers = driverDataResult.getData().getCarrierNames();
                StringBuffer buffer = new StringBuffer();
                for (int i=0; i<carriers.size(); i++){
                    String carName = carriers.get(i);
                    if (carName !=null && carName.length()>0){
                        buffer.append(carriers.get(i));
                        if (i<carriers.size()-1){
                            buffer.append(getString(R.string.str_space));
                        }

                    }
                }
                mTvGroup.setText(buffer);
                // The group row is made visible only here, and only when the joined text holds
                // more than whitespace; this class never hides it.
                if (buffer.toString().trim().length() > 0){
                    mLlGroup.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
