/*
 * Shows a driver's home screen: waiting and pending order counts, three status rows (data upload,
 * order-taking switch, location) and an image banner. A HomeCarPresenter loads the home data, and
 * its results come back through initView, which branches on the result type: home data fills the
 * screen, profile data opens the VIP page, and a plain CommData reply to a status change triggers
 * a reload. The home data also sets authStep and driverStatus, and the click handlers and reminder
 * dialogs branch on these two fields. A reload happens when the update broadcast arrives, when the
 * fragment becomes visible, when an upload screen returns result 999, and after a successful
 * status change. onResume checks the location service and permission on every return to the screen
 * and redraws the location row.
 */
package com.ixririo.carclient;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.ixririo.carclient.comm.h5.H5Activity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.BaseDialog;
import com.ixririo.carclient.comm.widget.LoadingDialog;
import com.ixririo.carclient.home.MaLiCar_PersonalActivity;
import com.ixririo.carclient.home.model.HomeCarContract;
import com.ixririo.carclient.home.model.HomeCarDataBean;
import com.ixririo.carclient.home.model.HomeCarPresenter;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipActivity;
import com.ixririo.carclient.profile.model.ProfileInfoBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.profile.ui.UploadDataActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeCarFragment extends Fragment implements OnBannerListener, HomeCarContract.View, ProfileContract.View {

    /**
     * ButterKnife fills these views in onCreateView and sets them back to null in onDestroyView,
     * so they are usable only between those two calls.
     */
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_down_num)
    TextView mTvDownNum;
    @BindView(R.id.tv_take_num)
    TextView mTvTakeNum;
    @BindView(R.id.tv_data_title)
    TextView mTvDataTitle;
    @BindView(R.id.iv_data_ok)
    ImageView mIvDataOk;
    @BindView(R.id.tv_data_hint)
    TextView mTvDataHint;
    @BindView(R.id.iv_data_skip)
    ImageView mIvDataSkip;
    @BindView(R.id.ll_data)
    LinearLayout mLlData;
    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;
    @BindView(R.id.iv_switch_ok)
    ImageView mIvSwitchOk;
    @BindView(R.id.tv_switch_hint)
    TextView mTvSwitchHint;
    @BindView(R.id.tv_switch_check)
    TextView mTvSwitchCheck;
    @BindView(R.id.ll_switch)
    LinearLayout mLlSwitch;
    @BindView(R.id.tv_location_title)
    TextView mTvLocationTitle;
    @BindView(R.id.iv_location_ok)
    ImageView mIvLocationOk;
    @BindView(R.id.tv_location_hint)
    TextView mTvLocationHint;
    @BindView(R.id.iv_location_skip)
    ImageView mIvLocationSkip;

    Unbinder unbinder;
    /**
     * Created in onActivityCreated and set to null in onDestroy, which is why dialog callbacks and
     * refresh paths check it for null first.
     */
    HomeCarPresenter presenter;
    private Context appContext;

    /**
     * Kept from the last home data so OnBannerClick can turn a banner position back into that
     * item's link URL.
     */
    private List<HomeCarDataBean.DataBean.DriverHomeImgListBean> driverHomeImgList;
    /**
     * The click handlers read this as follows: 0, 1 and 2 choose which upload screen opens
     * ("uploadTypeAll", "uploadTypeCar", "uploadTypeDeriver"); 3 and 4 choose the check and order
     * reminder dialogs.
     */
    private int authStep; // 认证步骤
    /**
     * Read by the switch-check click: 1 asks for confirmation before sending 0, and any other
     * value shows a reminder dialog based on authStep.
     */
    private int driverStatus; //0为未接单,1为接单

    /**
     * Created lazily on the first "goToSuperDriver" banner click and reused for later clicks.
     */
    ProfilePresenter profilePresenter;

    /**
     * Page name passed to the analytics page start and end calls.
     */
    private final String pageName = "首页";

    /**
     * Stores the argument under the key "agrs1"; nothing in this class reads it back.
     */
    public static HomeCarFragment newInstance(String str) {
        HomeCarFragment recommendFragment = new HomeCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", str);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_homecar, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Application context used for preferences, location checks and upload intents; it is
        // cleared in onDestroy.
        appContext = MaLiApplication.getAppContext();
        // If this runs again while a presenter already exists, the old presenter is shut down
        // before being replaced, so there is one live presenter at a time.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new HomeCarPresenter(this);
        // The first load passes true; every later refresh in this class passes false.
        presenter.getHomeData(true);
        //注册首页数据刷新广播
        if (homeDataReceiver == null) {
            homeDataReceiver = new HomeDataReceiver(presenter);
        } else {
            homeDataReceiver.presenterRef = new WeakReference<>(presenter);
        }
        // Registered on the fragment's context and unregistered in onDestroy.
        getContext().registerReceiver(homeDataReceiver, new IntentFilter("com.ixririo.carclient.ACTION_UPDATE_HOME_DATA"));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        //检查定位服务是否未打开
        if (!CommUtils.isLocationEnabled(appContext)) {
            locationOpened = false;
            // The dialog shows at most once per calendar day because both timestamps are compared
            // as yyyy-MM-dd strings. For example, a stored time from 09:00 today and the current
            // time both format to today's date, so the method returns here, which also skips the
            // permission check and the location row update below.
            String timeMillies = System.currentTimeMillis() + "";
            String todayDate = CommUtils.timestampToDate(timeMillies, "yyyy-MM-dd");
            String updateShowLocation = PreferenceUtils.getString2(appContext, "updateShow");
            String showDialogDate = CommUtils.timestampToDate(updateShowLocation, "yyyy-MM-dd");
            if (!TextUtils.isEmpty(showDialogDate) && todayDate.equals(showDialogDate)) {
                //今天已经弹过框
                return;
            }
            //记录弹框时间，再次弹框为第二天
            PreferenceUtils.saveString(appContext, "updateShow", timeMillies);
            // 提示打开定位服务
            ViewUtils.showTwoButtonDialog(getActivity(), "", getString(R.string.not_open_loaction_server), Gravity.CENTER,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 1 is ignored by onActivityResult; the next onResume
                            // picks up any change made in settings.
                            startActivityForResult(intent, 1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            locationOpened = true;
        }
        //判断权限
        boolean hasPermission = false;
        if (locationOpened) {
            hasPermission = !PermissionUtils.lacksPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Log.i("MaLiCarPersonalActivity", "--------onResume--------mIsLocationOpend: " + locationOpened + " --hasPermission: " + hasPermission);
        // Service on but coarse or fine permission missing counts as not opened, and the host
        // activity runs its permission flow.
        if (locationOpened && !hasPermission) {
            locationOpened = false;
            //检查权限
            ((MaLiCar_PersonalActivity) getActivity()).executeCheck();
        }
        // The row shows the tick and "ok" texts only when both the service and the permissions are
        // in place; otherwise it shows the skip arrow.
        if (locationOpened) {
            mTvLocationTitle.setText(R.string.home_location_title_ok);
            mTvLocationHint.setText(R.string.home_location_hint_ok);
            mIvLocationOk.setVisibility(View.VISIBLE);
            mIvLocationSkip.setVisibility(View.GONE);
        } else {
            mTvLocationTitle.setText(R.string.home_location_title);
            mTvLocationHint.setText(R.string.home_location_hint);
            mIvLocationOk.setVisibility(View.GONE);
            mIvLocationSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any visible loading dialog so it does not outlive the fragment.
        dismissProgress();
        if (profilePresenter != null) {
            profilePresenter.onDestroy();
            profilePresenter = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        // The weak reference is dropped before unregistering, so a broadcast that is still being
        // delivered finds no presenter.
        if (homeDataReceiver != null) {
            homeDataReceiver.clear();
            getContext().unregisterReceiver(homeDataReceiver);
        }
        // Hands the destroyed fragment to the application's leak watcher so it can report if the
        // fragment is still reachable.
        MaLiApplication.getRefWatcher(getContext()).watch(this);
        appContext = null;
    }

    private LoadingDialog progressDialog;
    private HomeDataReceiver homeDataReceiver;
    private boolean locationOpened = false;

    /**
     * The dialog can be cancelled with back but not by tapping outside it.
     */
    public void createProgressDialog() {
        progressDialog = new LoadingDialog(getContext());
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgress() {
        // dismissProgress sets the field to null, so each showing after a hide builds a new dialog
        // here.
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    /**
     * Safe to call repeatedly; it does nothing when no dialog exists.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void showError(String error) {
        //获取信息失败时，保存默认的客服电话和服务时间
        PreferenceUtils.saveString(appContext, "customerTel", "400-000-0000");
        PreferenceUtils.saveString(appContext, "startServerTime", "8:00");
        PreferenceUtils.saveString(appContext, "endServerTime", "20:00");
    }

    @Override
    public void updateData(Object data) {

    }

    /**
     * Single callback for both presenters; the runtime type of the object decides which branch
     * handles it.
     */
    @Override
    public void initView(Object object) {
        Log.e("data", object.toString());
        if (object != null) {
            if (object instanceof HomeCarDataBean) {
                HomeCarDataBean.DataBean data = ((HomeCarDataBean) object).getData();
                int code = ((HomeCarDataBean) object).getCode();
                // A non-zero code only shows the server message; a null mTvTakeNum means the views
                // are already unbound, and the update is then skipped.
                if (code != 0) {
                    ViewUtils.showToast(((HomeCarDataBean) object).getMsg());
                } else if (mTvTakeNum != null) {
                    mTvTakeNum.setText(data.getCountOrdersDLS() + "");
                    mTvDownNum.setText(data.getCountOrdersDXH() + "");
                    // Identity status 0 shows the pending title, hint and skip arrow and keeps the
                    // row clickable; any other value shows the tick and disables the row.
                    boolean isNotData = (data.getIdentityStatus() == 0);
                    Log.e("isNotData", isNotData + "");
                    mTvDataTitle.setText(isNotData ? getString(R.string.home_data_title) : getString(R.string.home_data_title_ok));
                    mTvDataHint.setText(isNotData ? getString(R.string.home_data_hint) : getString(R.string.home_data_hint_ok));
                    mIvDataOk.setVisibility(isNotData ? View.GONE : View.VISIBLE);
                    mIvDataSkip.setVisibility(isNotData ? View.VISIBLE : View.GONE);
                    mLlData.setEnabled(isNotData);

                    driverHomeImgList = data.getDriverHomeImgList();
                    authStep = data.getAuthStep();
                    driverStatus = data.getDriverStatus();
                    // Status 0 shows the not-taking-orders texts and keeps the switch row enabled;
                    // any other value shows the tick and the receiving-order label.
                    boolean isNotSwitch = (driverStatus == 0);
                    Log.e("isNotSwitch", isNotSwitch + "");
                    mIvSwitchOk.setVisibility(isNotSwitch ? View.GONE : View.VISIBLE);
                    mTvSwitchTitle.setText(isNotSwitch ? getString(R.string.home_switch_title) : getString(R.string.home_switch_title_ok));
                    mTvSwitchCheck.setText(isNotSwitch ? R.string.home_switch_name : R.string.home_switch_receiving_order);
                    mTvSwitchHint.setText(isNotSwitch ? getString(R.string.home_switch_hint) : getString(R.string.home_switch_hint_ok));
                    mLlSwitch.setEnabled(isNotSwitch);

                    List<String> imageUrls = new ArrayList<>();
                    Log.i("HomeCarFragment", "------imageUrls: " + imageUrls);
                    // A null image list leaves imageUrls empty, so the banner falls back to its
                    // default drawable.
                    for (int i = 0; driverHomeImgList != null && i < driverHomeImgList.size(); i++) {
                        imageUrls.add(data.getDriverHomeImgList().get(i).getImgUrl());
                    }
                    //设置图片网址或地址的集合
                    mBanner.setImages(imageUrls);
                    //设置默认显示的图片
                    mBanner.setDefaultImageRes(R.drawable.banner_default);
                    //设置加载图片的框架
                    mBanner.setImageLoader(GlideImageLoader.getInstance());
                    //设置点击监听
                    mBanner.setOnBannerListener(HomeCarFragment.this);
                    // 启动
                    mBanner.start();

                    // The server flag shows or hides the badge on the host activity's bottom
                    // navigation item.
                    if (data.isShowRedPoint()) {//显示
                        ((MaLiCar_PersonalActivity) getActivity()).getBadgeItem().show(false);
                    } else {
                        ((MaLiCar_PersonalActivity) getActivity()).getBadgeItem().hide(false);
                    }

                    // Empty server values are replaced with defaults before saving, so the stored
                    // keys are never left empty here.
                    String customerTel = data.getCustomerTel();
                    if (TextUtils.isEmpty(customerTel)) {
                        customerTel = "400-000-0000";
                    }
                    PreferenceUtils.saveString(appContext, "customerTel", customerTel);
                    String startServerTime = data.getStartServerTime();
                    if (TextUtils.isEmpty(startServerTime)) {
                        startServerTime = "7:00";
                    }
                    PreferenceUtils.saveString(appContext, "startServerTime", startServerTime);
                    String endServerTime = data.getEndServerTime();
                    if (TextUtils.isEmpty(endServerTime)) {
                        endServerTime = "21:00";
                    }
                    PreferenceUtils.saveString(appContext, "endServerTime", endServerTime);
                }
            } else if (object instanceof ProfileInfoBean) {
                int code = ((ProfileInfoBean) object).getCode();
                if (code == 0) {
                    ProfileInfoBean.DataBean data1 = ((ProfileInfoBean) object).getData();
                    String vipUrl = data1.getVipUrl();
                    String noVipUrl = data1.getNoVipUrl();
                    boolean serviceing = data1.isVip();
                    UserPrefsUtils.saveUserPref(appContext, "vipH5Url", vipUrl);
                    UserPrefsUtils.saveUserPref(appContext, "noVipUrl", noVipUrl);
                    Intent intent = new Intent(getContext(), DriverVipActivity.class);
                    intent.putExtra("is_serviceing", serviceing);
                    startActivity(intent);
                } else {
                    ViewUtils.showToast(((ProfileInfoBean) object).getMsg());
                }
            } else if (object instanceof CommData) {
                if (((CommData) object).getCode() == 0) {
                    presenter.getHomeData(false);
                } else {
                    ViewUtils.showToast(((CommData) object).getMsg());
                }
            }
        }
    }

    /**
     * Positions at or past the end of the stored list, and items with an empty link, are ignored.
     */
    @Override
    public void OnBannerClick(int position) {
        Log.e("click", position + "");
        if (driverHomeImgList != null && position < driverHomeImgList.size()) {
            String linkUrl = driverHomeImgList.get(position).getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl)) {
                // This special link value loads the profile instead of opening a web page; the VIP
                // screen opens later from initView.
                if (linkUrl.equals("goToSuperDriver")) {
                    String userId = UserPrefsUtils.getUserPref(appContext, "userId");
                    // Needs a saved user id and a network connection; otherwise the click does
                    // nothing.
                    if (!TextUtils.isEmpty(userId) && CommUtils.isNetworkAvailable(getActivity())) {
                        if (profilePresenter == null) {
                            profilePresenter = new ProfilePresenter(this);
                            profilePresenter.start();
                        }
                        profilePresenter.retrieveProfileData(true, userId);
                    }
                } else {
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    // NEW_TASK lets the web page start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("h5Url", linkUrl);
                    intent.putExtra("h5_id", Constants.H5Page.H5_HOME_MSG);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound views are null, which initView checks through mTvTakeNum.
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * ll_switch is listed here but has no case below, so clicks on it fall through the switch
     * without effect.
     */
    @OnClick({R.id.ll_take,
            R.id.ll_down,
            R.id.ll_data,
            R.id.ll_home_location,
            R.id.ll_switch,
            R.id.tv_switch_check
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_take:
                ((MaLiCar_PersonalActivity) getActivity()).selectTab(1, 1);
                break;
            case R.id.ll_down:
                ((MaLiCar_PersonalActivity) getActivity()).selectTab(1, 3);
                break;
            case R.id.ll_data:
                // Upload type follows authStep; any other step opens nothing. The row is disabled
                // once identity status is non-zero, so taps normally arrive only while data is
                // still missing.
                switch (authStep) {
                    case 0:
                        startUpload("uploadTypeAll");//上传信息
                        break;
                    case 1:
                        startUpload("uploadTypeCar");//上传车辆信息
                        break;
                    case 2:
                        startUpload("uploadTypeDeriver");//上传司机信息
                        break;
                }
                break;
            // Acts only while location counts as not opened: with the service off it offers system
            // location settings, and with the service on (so permission is missing) it offers app
            // settings on Android M and above. Below M nothing is shown.
            case R.id.ll_home_location:
                //定位状态判断
                if (!locationOpened) {
                    //检查定位服务是否未打开
                    if (!CommUtils.isLocationEnabled(appContext)) {
                        // 打开定位服务
                        ViewUtils.showTwoButtonDialog(getActivity(), "", getString(R.string.not_open_loaction_server), Gravity.CENTER,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, 1);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            // 打开权限设置
                            ViewUtils.showTwoButtonDialog(getActivity(), "", getString(R.string.location_permission_explain_setting), Gravity.CENTER_VERTICAL,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            CommUtils.openAppSettings(getActivity());
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                }
                break;
            case R.id.tv_switch_check:
                // While taking orders, confirming sends status 0 to stop; the reply comes back to
                // initView as CommData.
                if (driverStatus == 1) {
                    ViewUtils.showTwoButtonDialog(getActivity(), "", getString(R.string.stop_reveice_order_explain), Gravity.CENTER_VERTICAL,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (presenter != null) {
                                        presenter.changeHomeData(0, false);
                                    }
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    // When not taking orders, steps 0 to 2 prompt to finish verification, 3 shows
                    // the checking notice, 4 offers to start taking orders; other values show
                    // nothing.
                    switch (authStep) {
                        case 0:
                        case 1:
                        case 2:
                            showRemindDialog(R.drawable.img_home_attestation_remind);
                            break;
                        case 3:
                            showRemindDialog(R.drawable.img_home_check_remind);
                            break;
                        case 4:
                            showRemindDialog(R.drawable.img_home_order_remind);
                            break;
                    }

                }
                break;

        }
    }

    /**
     * Request code 0 is the one onActivityResult watches, so a finished upload can trigger a
     * reload.
     */
    private void startUpload(String type) {
        Intent intent = new Intent(appContext, UploadDataActivity.class);
        intent.putExtra("uploadType", type);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an upload screen returning result code 999 reloads the data; other results,
        // including the location settings request 1, are ignored.
        if (requestCode == 0 && resultCode == 999) {
            if (presenter != null) {
                presenter.getHomeData(false);
            }
        }
    }

    /**
     * The drawable id doubles as the dialog type key: it sets the background, picks the message
     * and decides what the positive button does.
     */
    private void showRemindDialog(int typeRemind) {
        BaseDialog.Builder builder = new BaseDialog.Builder(this.getActivity());
        builder.setBackgroundRes(typeRemind);
        TextView dialogMsg = new TextView(this.getActivity());
        dialogMsg.setTextColor(getResources().getColor(R.color.color_808080));
        dialogMsg.setTextSize(15);
        dialogMsg.setLineSpacing(0, 1.4f);
        switch (typeRemind) {
            case R.drawable.img_home_attestation_remind:
                dialogMsg.setText(getString(R.string.dialog_remind));
                break;
            case R.drawable.img_home_check_remind:
                dialogMsg.setText(getString(R.string.data_verifying));
                break;
            case R.drawable.img_home_order_remind:
                dialogMsg.setText(getString(R.string.dialog_order_open));
                break;
        }
        builder.setMessageView(dialogMsg);
        // Both buttons have empty labels; the background image is the dialog's only visible
        // content apart from the message.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //前往认证
                switch (typeRemind) {
                    case R.drawable.img_home_attestation_remind:
                        switch (authStep) {
                            case 0:
                                startUpload("uploadTypeAll");//上传信息
                                break;
                            case 1:
                                startUpload("uploadTypeCar");//上传车辆信息
                                break;
                            case 2:
                                startUpload("uploadTypeDeriver");//上传司机信息
                                break;
                        }
                        break;
                    case R.drawable.img_home_order_remind:
                        if (presenter != null) {
                            presenter.changeHomeData(authStep == 1 ? 0 : 1, false);
                        }
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever a pager makes the fragment visible, but only after onActivityCreated
        // has created the presenter and while the network is available.
        if (isVisibleToUser && presenter != null && CommUtils.isNetworkAvailable(getActivity())) {
            presenter.getHomeData(false);
        }
    }

    /**
     * Static and holding only a weak reference, so the registered receiver keeps neither the
     * fragment nor the presenter alive.
     */
    private static class HomeDataReceiver extends BroadcastReceiver {
        WeakReference<HomeCarPresenter> presenterRef;

        public HomeDataReceiver(HomeCarPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("HomeCarFragment", "------onReceive: " + intent);
            // Checks the action again, so only the home update action leads to a reload.
            if ("com.ixririo.carclient.ACTION_UPDATE_HOME_DATA".equals(intent.getAction())) {
                HomeCarPresenter presenter = presenterRef != null ? presenterRef.get() : null;
                if (presenter != null) {
                    presenter.getHomeData(false);
                }
            }
        }

        /**
         * Called from onDestroy so later broadcasts find no presenter to call.
         */
        public void clear() {
            presenterRef = null;
        }
    }
}
