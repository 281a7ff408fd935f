/*
 * Shows a profile tab as a RecyclerView whose header is a personal bar (avatar, name, plate
 * number, upload link, balance) and whose footer is a service hotline, with menu rows built from
 * server layout data. The fragment is the view side of ProfilePresenter: onResume and
 * setUserVisibleHint ask the presenter for layout and profile data, and the presenter hands every
 * result back through initView, which branches on the result's runtime type. Profile results fill
 * the header, save VIP URLs to user prefs and set the red-point flag on menu row id 4, while
 * layout results rebuild the row list and replace the adapter data. Picking a new avatar runs
 * through onActivityResult request codes 1, 2 and 3, ending in an upload through the presenter and
 * a skipRefresh flag that makes the next onResume skip one profile reload.
 */
package com.ixririo.carclient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.listener.PicOptionListener;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.LoadingDialog;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.profile.ProfileInfo;
import com.ixririo.carclient.profile.adapter.ProfileAdapter;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipActivity;
import com.ixririo.carclient.profile.model.PCLayoutData;
import com.ixririo.carclient.profile.model.ProfileInfoBean;
import com.ixririo.carclient.profile.model.ProfileListDataItem;
import com.ixririo.carclient.profile.money.ui.AccountBalanceActivity;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.profile.settings.SettingsActivity;
import com.ixririo.carclient.profile.ui.UploadDataActivity;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProfileContract.View for the presenter, and listens to both header view clicks and
 * menu row clicks.
 */
public class ProfilesFragmentDynamic extends Fragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        ProfileContract.View {
    /**
     * Application context from onCreateView; onDestroy sets it to null, and setUserVisibleHint
     * returns early while it is null.
     */
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private FrameLayout hotlineLayout;
    private TextView hotlineText;
    private LinearLayout personalHeader;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView carNumberView;
    private TextView uploadView;
    private RelativeLayout accountLayout;
    private TextView balanceView;
    private LoadingDialog loadingDialog;
    private ProfilePresenter presenter;
    /**
     * Null until the first successful ProfileInfoBean result, so the upload link and menu rows 1,
     * 2 and 4 do nothing before then.
     */
    private ProfileInfoBean.DataBean profileData;
    /**
     * Read once in onCreateView and used by onResume; setUserVisibleHint reads the stored id again
     * instead.
     */
    private String userId;
    /**
     * Set after a crop result is uploaded; onResume clears it and skips exactly one profile
     * request.
     */
    private boolean skipRefresh;
    /**
     * Copied from the profile result so that rows built later by createMenuItem carry the current
     * red-point state.
     */
    private boolean showRedPoint;
    private String couponUrl;
    private String vipUrl;
    private String noVipUrl;
    /**
     * Passed to DriverVipActivity under the "is_serviceing" extra when row 3 is tapped.
     */
    private boolean isVip;
    private List<ProfileListDataItem> menuItems;
    private ProfileAdapter menuAdapter;
    private OptionMenuDialog actionSheet;
    private PicOptionListener picOptionListener;
    /**
     * Created again on each in-hours hotline click and handed to MPermissions, which also receives
     * the permission result through it.
     */
    private PermissionUtils permissionHelper;
    private String photoPath;

    /**
     * Page name sent to both MobclickAgent.onPageStart and onPageEnd, so the two calls use the
     * same key.
     */
    private final String title = "我的";

    /**
     * Wraps param1 in the fragment's arguments bundle under the key "agrs1".
     */
    public static ProfilesFragmentDynamic newInstance(String param1) {
        ProfilesFragmentDynamic fragment = new ProfilesFragmentDynamic();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the application context rather than the activity, so views built from it do not
        // hold the activity.
        context = MaLiApplication.getAppContext();
        // The presenter is created with the view, so setUserVisibleHint calls made before
        // onCreateView see a null presenter and return.
        presenter = new ProfilePresenter(this);
        presenter.start();
        rootView = inflater.inflate(R.layout.fragment_profiles_dynamic, null);
        recyclerView = rootView.findViewById(R.id.rc_dynamic_menu);
        // Zero change duration and no change animations let notifyItemRangeChanged redraw the
        // red-point row in place instead of cross-fading it.
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        ViewUtils.initLayoutManager(context, recyclerView, 1);
        // Only the hotline FrameLayout is kept; it is added as the adapter footer later, once
        // layout data has arrived.
        hotlineLayout = (FrameLayout) inflater.inflate(R.layout.layout_fragment_profiles_hotline, null)
                .findViewById(R.id.fl_service_hotline);
        hotlineText = hotlineLayout.findViewById(R.id.tv_service_hotline);
        userId = UserPrefsUtils.getUserPref(context, "userId");
        personalHeader = (LinearLayout) inflater.inflate(R.layout.layout_pro_personal_bar, null);
        avatarView = personalHeader.findViewById(R.id.iv_profile_avatar);
        nickNameView = personalHeader.findViewById(R.id.tv_profile_nickName);
        carNumberView = personalHeader.findViewById(R.id.tv_profile_carNumber);
        uploadView = personalHeader.findViewById(R.id.tv_profile_upload);
        accountLayout = personalHeader.findViewById(R.id.rl_profile_account);
        balanceView = personalHeader.findViewById(R.id.tv_account_balance);

        // The stored customerTel is formatted into the hotline label; the same key is used as the
        // number to dial.
        String customerTel = PreferenceUtils.getString2(context, "customerTel");
        hotlineText.setText(getString(R.string.service_hotline, customerTel));

        // A clickable root consumes touches, so they do not reach views behind this fragment.
        rootView.setClickable(true);
        bindClickListeners();
        // The adapter starts empty with the personal bar as its header. The rows are filled in
        // when PCLayoutData arrives.
        // A recreated view has new header and list views, so an adapter kept from an earlier view
        // is replaced here.
        menuAdapter = new ProfileAdapter(R.layout.layout_profile_item, new ArrayList<ProfileListDataItem>());
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setHeaderView(personalHeader);
        menuAdapter.setOnItemClickListener(this);

        return rootView;
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        uploadView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        hotlineLayout.setOnClickListener(this);
        hotlineText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(title);
        // Requests are sent only while the fragment is visible; a hidden tab loads through
        // setUserVisibleHint instead.
        if (isVisible()) {
            presenter.retrievePcLayoutData(true);
            // Any of the three conditions skips the profile request, and each of them clears
            // skipRefresh, so the flag never outlives one resume.
            if (skipRefresh || TextUtils.isEmpty(userId) || !CommUtils.isNetworkAvailable(getActivity())) {
                skipRefresh = false;
            } else {
                presenter.retrieveProfileData(false, userId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_service_hotline:
            case R.id.tv_service_hotline:
                String startServerTime = PreferenceUtils.getString2(context, "startServerTime");
                String endServerTime = PreferenceUtils.getString2(context, "endServerTime");

                // Both stored service times are parsed with the "HH:mm" pattern, and
                // Long.parseLong throws if a converted value is not a plain number.
                String start = CommUtils.dateToTimestamp(startServerTime, "HH:mm");
                String end = CommUtils.dateToTimestamp(endServerTime, "HH:mm");
                // The current time is formatted to "HH:mm" and parsed back with the same pattern,
                // so it is converted in the same way as the two stored times and only hour and
                // minute are compared.
                String now = CommUtils.dateToTimestamp(CommUtils.timestampToDate(String.valueOf(System.currentTimeMillis()), "HH:mm"), "HH:mm");
                long itemStartTime = Long.parseLong(start);
                long itemEndTime = Long.parseLong(end);
                long nowTime = Long.parseLong(now);
                // Both bounds count as inside the service hours: with 09:00 to 18:00, a tap at
                // 18:00 starts the call path, while a tap at 18:01 shows the hours toast.
                if (nowTime < itemStartTime || nowTime > itemEndTime) {
                    ViewUtils.showToast(String.format(getString(R.string.custom_service_time)
                            , PreferenceUtils.getString2(context, "startServerTime")
                            , PreferenceUtils.getString2(context, "endServerTime")));
                } else {
                    permissionHelper = new PermissionUtils(this);
                    permissionHelper.setPhoneNo(PreferenceUtils.getString2(context, "customerTel"));
                    // The CALL_PHONE request uses code 1 and is sent only when no rationale is
                    // due; when one is due, nothing is requested here.
                    if (!MPermissions.shouldShowRequestPermissionRationale(permissionHelper, "android.permission.CALL_PHONE", 1)) {
                        MPermissions.requestPermissions(permissionHelper, 1, "android.permission.CALL_PHONE");
                    }
                }
                break;
            case R.id.iv_profile_avatar:
                // Tapping the avatar opens a full-size preview only when the loaded profile has a
                // head image URL.
                String photo = profileData == null ? null : profileData.getHeadImg();
                if (!TextUtils.isEmpty(photo)) {
                    ImageView previewPic = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    // The empty ImageView is placed in the popup first, and the presenter then
                    // loads the photo into it.
                    ViewUtils.showPhotoWindow(getActivity(), previewPic, params, R.style.photo_popwindow);
                    presenter.displayImage(getContext(), photo, previewPic);
                }
                break;
            case R.id.tv_profile_upload:
                if (profileData != null) {
                    // Auth step 0 asks for all documents, 1 for the car, and 2 for the driver; any
                    // other step ignores the tap.
                    switch (profileData.getAuthStep()) {
                        case 0:
                            openUploadActivity("uploadTypeAll");
                            break;
                        case 1:
                            openUploadActivity("uploadTypeCar");
                            break;
                        case 2:
                            openUploadActivity("uploadTypeDeriver");
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.rl_profile_account:
                // The balance screen opens only for auth status 1; otherwise, and also before any
                // profile has loaded, a tip dialog is shown whose two buttons only dismiss it.
                if (profileData != null && profileData.getAuthStatus() == 1) {
                    CommUtils.startActivityWithFlags(getContext(), AccountBalanceActivity.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    ViewUtils.showTipDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, 14, new int[]{R.drawable.img_me_data_remind, R.string.balance_use_condition});
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog can be closed with back but not by touching outside it.
     */
    public void createProgressDialog() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgress() {
        // Created lazily; dismissProgressDialog discards the dialog, so each show after a hide
        // builds a new one from the current context.
        if (loadingDialog == null)
            createProgressDialog();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when it was not showing, so the next showProgress starts from a fresh
            // dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void showError(String error) {
        ViewUtils.showToast(error);
    }

    @Override
    public void updateData(Object device) {

    }

    @Override
    public void initView(Object device) {
        // Every result must be a CommData, because the cast runs before any type check.
        CommData commData = (CommData) device;
        // ProfileInfo results are used only when their code is 0, supplying the coupon URL and,
        // when present, the avatar.
        if (commData.getCode() == 0 && device instanceof ProfileInfo) {
            couponUrl = commData.retrieveData("couponUrl");
            if (!TextUtils.isEmpty(commData.retrieveData("headImg"))) {
                presenter.displayCircleImage(getContext(), commData.retrieveData("headImg"),
                        R.drawable.img_me_head, avatarView);
            }
        } else if (device instanceof ProfileInfoBean) {
            // ProfileInfoBean is handled whatever its code: code 0 fills the header, and any other
            // code shows the server message.
            if (((ProfileInfoBean) device).getCode() == 0) {
                profileData = ((ProfileInfoBean) device).getData();
                nickNameView.setText(profileData.getRealName());
                // The real name is saved as "userName" only when auth status is 1.
                if (profileData.getAuthStatus() == 1) {
                    UserPrefsUtils.saveUserPref(context, "userName",
                            profileData.getRealName());
                }
                carNumberView.setText(profileData.getPlateNo());
                // The plate number and the upload link are shown in turn: showing the auth button
                // hides the plate number.
                carNumberView.setVisibility(profileData.isShowAuthBtn() ? View.GONE : View.VISIBLE);
                uploadView.setVisibility(profileData.isShowAuthBtn() ? View.VISIBLE : View.GONE);
                // A balance of exactly "0.00" is shown as blank text.
                balanceView.setText(profileData.getBalance().equals("0.00") ? "" : profileData.getBalance());
                showRedPoint = profileData.isShowRedPackPoint();
                if (menuItems != null && menuItems.size() > 0) {
                    // indexOf compares with equals, so the row is found only if
                    // ProfileListDataItem equality matches a new item built from id 4. When the
                    // rows do not exist yet, the flag waits in showRedPoint for createMenuItem.
                    int position = menuItems.indexOf(new ProfileListDataItem(4));
                    if (position != -1) {
                        ProfileListDataItem item = menuItems.get(position);
                        item.setShowRedPoint(showRedPoint);
                        menuItems.set(position, item);
                        // The adapter always has the personal bar as its single header row.
                        menuAdapter.notifyItemRangeChanged(position + 1, 1);
                    }
                }
                String headImg = profileData.getHeadImg();
                if (!TextUtils.isEmpty(headImg)) {
                    presenter.displayCircleImage(context, headImg, R.drawable.img_me_head, avatarView);
                }
                vipUrl = profileData.getVipUrl();
                noVipUrl = profileData.getNoVipUrl();
                // Both URLs are stored in user prefs, vipUrl under "vipH5Url", so other screens
                // can read them.
                UserPrefsUtils.saveUserPref(context, "vipH5Url", vipUrl);
                UserPrefsUtils.saveUserPref(context, "noVipUrl", noVipUrl);
                isVip = profileData.isVip();
            } else {
                ViewUtils.showToast(commData.getMsg());
            }
        } else if (commData.getCode() == 0 && device instanceof PCLayoutData) {
            // The row list is rebuilt first; the adapter then receives the new list.
            buildMenuItems(((PCLayoutData) commData).getDataList());
            // Sets up the adapter the same way as onCreateView, for a result that arrives with no
            // adapter in place.
            if (menuAdapter == null) {
                menuAdapter = new ProfileAdapter(R.layout.layout_profile_item, new ArrayList<ProfileListDataItem>());
                menuAdapter.setHeaderView(personalHeader);
                recyclerView.setAdapter(menuAdapter);
                menuAdapter.setOnItemClickListener(this);
            }
            // The old rows are cleared before setNewData, and the hotline footer is attached on
            // each layout load, so the footer appears only once rows exist.
            menuAdapter.clearData();
            menuAdapter.setNewData(menuItems);
            menuAdapter.setFooterView(hotlineLayout);
        } else if (device instanceof CommData) {
            if (commData.getCode() == 0) {
                ViewUtils.showToast(getString(R.string.upload_portrait_success));
            } else {
                ViewUtils.showToast(commData.getMsg());
            }
        }
    }

    private void openUploadActivity(String uploadType) {
        // Request code 0 has no case in onActivityResult, so a result from this screen is only
        // logged unless it was cancelled.
        startActivityForResult(
                new Intent(getContext(), UploadDataActivity.class)
                        .putExtra("uploadType", uploadType), 0);
    }

    /**
     * Opens the screen only when a user is logged in; otherwise it shows a login toast.
     */
    private void startIfLoggedIn(Intent intent) {
        if (UserPrefsUtils.isLoggedIn(context)) {
            startActivity(intent);
        } else {
            ViewUtils.showToast(getString(R.string.please_login_first));
        }
    }

    /**
     * Each inner list is a group, and only its first row gets a top margin. For example,
     * [[1,2],[3,4,5]] gives rows 1 (margin), 2, 3 (margin), 4, 5. A null or empty input gives an
     * empty list.
     */
    private void buildMenuItems(List<List<PCLayoutData.DataBean>> items) {
        if (menuItems != null) {
            // The previous list is emptied before a new one is assigned.
            menuItems.clear();
        }
        if (items != null && items.size() > 0) {
            menuItems = new ArrayList<>(5);
            for (List<PCLayoutData.DataBean> entry : items) {
                boolean flag = true;
                for (PCLayoutData.DataBean item : entry) {
                    ProfileListDataItem dataItem = createMenuItem(item);
                    dataItem.setShowTopMargin(flag);
                    menuItems.add(dataItem);
                    flag = false;
                }
            }
        } else {
            menuItems = new ArrayList<>(0);
        }
    }

    /**
     * Maps row ids 1 to 5 to their icons; any other id gets a row with a name but no icon. Row 4
     * also takes the current red-point state.
     */
    public ProfileListDataItem createMenuItem(PCLayoutData.DataBean bean) {
        ProfileListDataItem item = new ProfileListDataItem(bean.getId(), bean.getName());
        switch (bean.getId()) {
            case 1:
                item.setDrawableLeft(R.drawable.img_me_driver);
                break;
            case 2:
                item.setDrawableLeft(R.drawable.img_me_vehicle);
                break;
            case 3:
                item.setDrawableLeft(R.drawable.img_me_about);
                break;
            case 4:
                item.setDrawableLeft(R.drawable.img_me_red);
                item.setShowRedPoint(showRedPoint);
                break;
            case 5:
                item.setDrawableLeft(R.drawable.img_me_set);
                break;
            default:
                break;
        }
        return item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog and releases the presenter and permission helper before dropping the
        // context.
        dismissProgressDialog();
        presenter.onDestroy();
        if (permissionHelper != null) {
            permissionHelper.destroy();
            permissionHelper = null;
        }
        // With context null, later setUserVisibleHint calls return without sending requests.
        this.context = null;
        // The destroyed fragment is passed to the application's RefWatcher so it is watched for
        // leaks.
        MaLiApplication.getRefWatcher(getContext()).watch(this);
    }

    /**
     * Once the view exists, the layout is requested whenever the adapter holds no rows, even when
     * the tab is not visible. The profile is loaded only when the tab becomes visible with a stored user id and a
     * network connection.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs before onCreateView and after onDestroy, when the presenter or context is not set.
        if (presenter == null || context == null) {
            return;
        }
        // Reads the user id from prefs again, so a login since onCreateView is picked up here.
        String currentUserId = UserPrefsUtils.getUserPref(context, "userId");
        if (menuAdapter == null || menuAdapter.getData() == null || menuAdapter.getData().isEmpty()) {
            presenter.retrievePcLayoutData(true);
        }
        if (isVisibleToUser && !TextUtils.isEmpty(currentUserId) && CommUtils.isNetworkAvailable(getActivity())) {
            presenter.retrieveProfileData(false, currentUserId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to the helper created by the hotline click, which matches request
        // code 1.
        MPermissions.onRequestPermissionsResult(permissionHelper, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ProfileFragment", "-------requestCode: " + requestCode + " -----resultCode: " + resultCode);
        // A cancelled picker or crop closes any open picker UI and returns before the request-code
        // handling and the super call.
        if (resultCode == Activity.RESULT_CANCELED) {
            dismissPickers();
            return;
        }
        switch (requestCode) {
            // Code 1 takes the chosen image's URI from the result intent and sends it on to
            // cropping.
            case 1:
                if (data != null) {
                    startCrop(data.getData());
                }
                break;
            case 2:
                // Code 2 crops the file at the path reported by the picker listener.
                photoPath = picOptionListener.getPath();
                startCrop(Uri.fromFile(new File(photoPath)));
                break;
            // Code 3 is the crop result from startCrop; the cropped image is shown at 60 by 60 and
            // uploaded for the stored user.
            case 3:
                if (data != null) {
                    // Set before the upload, so the onResume that follows this return does not
                    // request profile data.
                    skipRefresh = true;
                    photoPath = ViewUtils.handleCropResult(getContext(), avatarView, data, 60, 60);
                    if (photoPath != null) {
                        presenter.updateProfileData(new File(photoPath),
                                UserPrefsUtils.getUserPref(context, "userId"));
                    }
                    dismissPickers();
                }
                break;
            default:
                break;
        }
        Log.i("ProfileFragment", "-------requestCode: " + requestCode + " mPath: " + photoPath);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startCrop(Uri uri) {
        Log.i("ProfileFragment", "-------uri: " + uri);
        // Uses the camera app's crop action; "return-data" true asks for the cropped image in the
        // result intent, and request code 3 routes it to the crop case.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        // The output size is 60dp converted to pixels for this device, the same on both sides.
        intent.putExtra("outputX", BitmapUtils.dp2px(context, 60));
        intent.putExtra("outputY", BitmapUtils.dp2px(context, 60));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Each picker is dismissed once and then set to null, so repeated calls do nothing.
     */
    private void dismissPickers() {
        if (picOptionListener != null) {
            picOptionListener.dismiss();
            picOptionListener = null;
        }
        if (actionSheet != null) {
            if (actionSheet.isShowing()) {
                actionSheet.dismiss();
            }
            actionSheet = null;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row id, not its position, decides the action, so a server reorder of rows keeps each
        // action.
        ProfileListDataItem item = (ProfileListDataItem) adapter.getItem(position);
        switch (item.getId()) {
            case 1:
                if (profileData != null) {
                    // Row 1 opens the driver upload only at auth step 0 or 2 with the auth button
                    // shown. For example, step 1 opens "uploadTypeDeriverOK".
                    if (profileData.getAuthStep() == 0 || profileData.getAuthStep() == 2) {
                        if (profileData.isShowAuthBtn()) {
                            openUploadActivity("uploadTypeDeriver");
                        } else {
                            openUploadActivity("uploadTypeDeriverOK");
                        }
                    } else {
                        openUploadActivity("uploadTypeDeriverOK");
                    }
                }
                break;
            case 2:
                if (profileData != null) {
                    // Row 2 follows the same rule for the car, at auth step 0 or 1.
                    if (profileData.getAuthStep() == 0 || profileData.getAuthStep() == 1) {
                        if (profileData.isShowAuthBtn()) {
                            openUploadActivity("uploadTypeCar");
                        } else {
                            openUploadActivity("uploadTypeCarOK");
                        }
                    } else {
                        openUploadActivity("uploadTypeCarOK");
                    }
                }
                break;
            case 3:
                Intent intent = new Intent(getContext(), DriverVipActivity.class);
                intent.putExtra("is_serviceing", isVip);
                startIfLoggedIn(intent);
                break;
            case 4:
                if (profileData != null) {
                    // The red-packet page is opened through a custom action with request code 9,
                    // which onActivityResult handles in its default case.
                    Intent intent1 = new Intent("android.intent.action.MA_LI_CAR_START_H5");
                    intent1.putExtra("h5Url", profileData.getRedPackUrl());
                    intent1.putExtra("h5_id", Constants.H5Page.H5_RED_PACKET);
                    startActivityForResult(intent1, 9);
                }
                break;
            case 5:
                // Settings opens without a login check, unlike row 3.
                startActivity(new Intent(getContext(), SettingsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                break;
        }
    }
}
