/*
 * Shows the driver's profile page and routes taps on its rows. Profile data is loaded through
 * ProfilePresenter and comes back in initView, which fills the bound views. Rows open the upload,
 * balance, membership, red-packet, settings or phone-call flows. Loading happens on onResume and
 * whenever the page becomes visible, and several rows do nothing until a ProfileInfoBean has set
 * profileData. Avatar changes pass through onActivityResult: an image returned under request code
 * 1 or 2 goes to cropImage, and the crop result under code 3 is shown, uploaded, and sets
 * skipNextRefresh so the next resume does not reload.
 */
package com.ixririo.carclient;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.profile.ProfileInfo;
import com.ixririo.carclient.profile.drivervip.ui.DriverVipActivity;
import com.ixririo.carclient.profile.model.ProfileInfoBean;
import com.ixririo.carclient.profile.money.ui.AccountBalanceActivity;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.profile.settings.SettingsActivity;
import com.ixririo.carclient.profile.ui.UploadDataActivity;
import com.zhy.m.permission.MPermissions;

import java.io.File;

public class ProfilesFragmentStatic extends Fragment implements View.OnClickListener, ProfileContract.View {

	@BindView(R.id.rl_account) RelativeLayout mRlAccount;//账户
	@BindView(R.id.rl_driver_data) RelativeLayout mRlDriverData;//驾驶员信息
	@BindView(R.id.rl_car_data) RelativeLayout mRlCarData;//行驶证
	@BindView(R.id.rl_red_packet) RelativeLayout mRlRedPacket;//红包
	@BindView(R.id.rl_driver_vip) RelativeLayout mDriverVip;//司机身份
	@BindView(R.id.rl_personal_settings) RelativeLayout mRlPersonalSettings;//个人设置
	@BindView(R.id.iv_avatar) ImageView mAvatarView;//头像
	@BindView(R.id.tv_nickName) TextView mTvNickName;//昵称
	@BindView(R.id.tv_carNumber) TextView mTvCarNumber;//车牌号
	@BindView(R.id.tv_upload) TextView mTvUpload;//上传基本资料
	@BindView(R.id.tv_account_balance) TextView mTvAccountBalance;//账户余额
	@BindView(R.id.tv_service_hotline) TextView tvServiceTel;//客服热线
	@BindView(R.id.badge_red) View badgeRed;

	/**
	 * Supplies the file path for request code 2, which reads it without a null check, so it must
	 * be set whenever a code-2 result can arrive; dismissDialogs dismisses and clears it.
	 */
	private PicOptionListener picOptionListener;
	/**
	 * Dismissed only if still showing, then dropped in dismissDialogs.
	 */
	private OptionMenuDialog popupWindow;
	private Unbinder unbinder;
	private String picPath;
	/**
	 * Set when a crop result is handled, so the onResume that follows does not reload the profile;
	 * onResume resets it, so exactly one reload is skipped.
	 */
	private boolean skipNextRefresh;
	/**
	 * Both URLs are copied from each loaded profile and also written to user preferences under
	 * vipH5Url and noVipUrl.
	 */
	private String vipUrl;
	private String noVipUrl;
	private String couponUrl;
	private ProfilePresenter presenter;
	/**
	 * Null until initView receives a ProfileInfoBean with code 0; every click branch that reads it
	 * checks for null first.
	 */
	ProfileInfoBean.DataBean profileData;
	/**
	 * Re-read from preferences in onCreateView, onResume and setUserVisibleHint; an empty value
	 * stops profile loading.
	 */
	String userId;
	/**
	 * Taken from the last loaded profile and passed to the membership screen as the is_serviceing
	 * extra; false until a profile arrives.
	 */
	private boolean isVip;
	/**
	 * Created on each in-hours hotline tap and used as the MPermissions target;
	 * onRequestPermissionsResult forwards to it, so it must exist when the call-permission result
	 * returns.
	 */
	private PermissionUtils permissionUtils;
	/**
	 * The same name goes to onPageStart and onPageEnd so the analytics start and end calls pair
	 * up.
	 */
	private final String pageTitle = "我的";

	/**
	 * Stores arg in the arguments bundle under the key agrs1.
	 */
	public static ProfilesFragmentStatic newInstance(String arg) {
		ProfilesFragmentStatic fragmentHome = new ProfilesFragmentStatic();
		Bundle bundle = new Bundle();
		bundle.putString("agrs1", arg);
		fragmentHome.setArguments(bundle);
		return fragmentHome;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment manager attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.fragment_profiles_static, container, false);
		// If the view is recreated, the previous presenter would stay alive, so it is shut down
		// before a new one is built and started.
		if (presenter != null) {
			presenter.onDestroy();
		}
		presenter = new ProfilePresenter(this);
		presenter.start();
		userId = UserPrefsUtils.getUserPref(getContext(), "userId");
		// Binding assigns the @BindView fields, so the views below can only be touched after this
		// call.
		unbinder = ButterKnife.bind(this, view);

		// The hotline label is built from the saved customerTel value through a format string
		// resource.
		String customerTel = PreferenceUtils.getString2(getContext(), "customerTel");
		tvServiceTel.setText(getString(R.string.service_hotline, customerTel));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTitle); // 统计页面开始
		userId = UserPrefsUtils.getUserPref(getContext(), "userId");
		// A set flag marks the resume that follows a crop upload, so the reload is skipped once
		// and the flag is cleared.
		if (!skipNextRefresh) {
			// Loads only with a stored user id and a network connection; otherwise the page keeps
			// what it last showed.
			if (!TextUtils.isEmpty(userId) && CommUtils.isNetworkAvailable(getActivity())) {
				presenter.retrieveProfileData(true, userId);
			}
		} else {
			skipNextRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTitle); // 统计页面结束
	}

	@OnClick({R.id.tv_upload, R.id.iv_avatar, R.id.rl_account, R.id.rl_driver_data, R.id.rl_car_data,
			R.id.rl_red_packet, R.id.rl_driver_vip, R.id.rl_personal_settings, R.id.tv_service_hotline})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_upload:
				// authStep picks the upload type: 0 uploads everything, 1 the car, 2 the driver;
				// any other step does nothing.
				if (profileData != null) {
					switch (profileData.getAuthStep()) {
						case 0:
							startUploadActivity("uploadTypeAll");
							break;
						case 1:
							startUploadActivity("uploadTypeCar");
							break;
						case 2:
							startUploadActivity("uploadTypeDeriver");
							break;
					}
				}
				break;
			case R.id.iv_avatar:
				if (profileData == null) {
					break;
				}
				String headImg = profileData.getHeadImg();
				// An empty avatar URL does nothing; otherwise a photo window opens around a new
				// ImageView, and the presenter then loads the URL into it.
				if (!TextUtils.isEmpty(headImg)) {
					ImageView avatarImage = new ImageView(getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.CENTER;
					ViewUtils.showPhotoWindow(getActivity(), avatarImage, layoutParams, R.style.photo_popwindow);
					presenter.displayImage(getContext(),headImg, avatarImage);
				}
				break;
			case R.id.rl_account:
				// Only authStatus 1 opens the balance screen. With no profile or any other status,
				// a tip dialog explains the condition, and both of its buttons just dismiss it.
				if (profileData != null && profileData.getAuthStatus() == 1) {
					CommUtils.startActivityWithFlags(getContext(), AccountBalanceActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
				} else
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
							}, 14,
							new int[]{R.drawable.img_me_data_remind, R.string.balance_use_condition});
				break;
			case R.id.rl_driver_data:
				if (profileData != null) {
					// The driver upload is offered only while authStep is 0 or 2 and the auth
					// button still shows; otherwise the OK view opens, so authStep 1 always gets
					// uploadTypeDeriverOK.
					if ((profileData.getAuthStep() == 0 || profileData.getAuthStep() == 2) && profileData.isShowAuthBtn()) {
						startUploadActivity("uploadTypeDeriver");
					} else {
						startUploadActivity("uploadTypeDeriverOK");
					}
				}
				break;
			case R.id.rl_car_data:
				if (profileData != null) {
					// Mirrors the driver row with steps 0 or 1, so authStep 2 always gets
					// uploadTypeCarOK.
					if ((profileData.getAuthStep() == 0 || profileData.getAuthStep() == 1) && profileData.isShowAuthBtn()) {
						startUploadActivity("uploadTypeCar");
					} else {
						startUploadActivity("uploadTypeCarOK");
					}
				}
				break;
			case R.id.rl_driver_vip:
				Intent intent = new Intent(getContext(), DriverVipActivity.class);
				intent.putExtra("is_serviceing", isVip);
				startIfLoggedIn(intent);
				break;
			case R.id.rl_red_packet:
				if (profileData != null) {
					// Opens the red-packet page through an implicit action with the profile's URL;
					// its result returns under request code 9.
					Intent intent1 = new Intent("android.intent.action.MA_LI_CAR_START_H5");
					intent1.putExtra("h5Url", profileData.getRedPackUrl());
					intent1.putExtra("h5_id", Constants.H5Page.H5_RED_PACKET);
					startActivityForResult(intent1, 9);
				}
				break;
			case R.id.rl_personal_settings:
				startActivity(new Intent(getContext(), SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				break;
			case R.id.tv_service_hotline:
				// Calls are allowed only inside the saved service hours. Start, end and now are
				// each reduced to HH:mm and converted back to a number, so only the time of day is
				// compared. Both ends are included: with 09:00 to 18:00, a tap at 18:00 requests
				// the call and one at 18:01 shows the hours toast.
				String start = PreferenceUtils.getString2(getContext(), "startServerTime");
				String end = PreferenceUtils.getString2(getContext(), "endServerTime");
				String mNow = CommUtils.timestampToDate(String.valueOf(System.currentTimeMillis()), "HH:mm");
				String ss = CommUtils.dateToTimestamp(start, "HH:mm");
				String ee = CommUtils.dateToTimestamp(end, "HH:mm");
				String nn = CommUtils.dateToTimestamp(mNow, "HH:mm");
				long startTime = Long.parseLong(ss);
				long endTime = Long.parseLong(ee);
				long nowTime = Long.parseLong(nn);
				if (nowTime >= startTime && nowTime <= endTime) {
					// A new helper is made for each tap and given the number to dial. The
					// permission is requested only when no rationale is due; when one is due,
					// nothing more happens here.
					permissionUtils = new PermissionUtils(this);
					permissionUtils.setPhoneNo(PreferenceUtils.getString2(getContext(), "customerTel"));
					boolean shouldShow = MPermissions.shouldShowRequestPermissionRationale(permissionUtils, Manifest.permission.CALL_PHONE, 1);
					if (!shouldShow) {
						MPermissions.requestPermissions(permissionUtils, 1, Manifest.permission.CALL_PHONE);
					}
				} else {
					ViewUtils.showToast(String.format(getString(R.string.custom_service_time), PreferenceUtils.getString2(getContext(), "startServerTime"), PreferenceUtils.getString2(getContext(), "endServerTime")));
				}
				break;
		}
	}

	/**
	 * Opens the upload screen for the given type under request code 0.
	 */
	private void startUploadActivity(String type1) {
		startActivityForResult(new Intent(getContext(), UploadDataActivity.class)
				.putExtra("uploadType", type1), 0);
	}

	private void startIfLoggedIn(Intent intent) {
		if (UserPrefsUtils.isLoggedIn(getContext())) {
			startActivity(intent);
		} else {
			ViewUtils.showToast(getString(R.string.please_login_first));
		}
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showError(String error) {
		ViewUtils.showToast(error);
	}

	@Override
	public void updateData(Object data) {

	}

	@Override
	public void initView(Object data) {
		// data must be a CommData, since it is cast before any type check runs.
		Log.i("ProfileFragment","---initView---data: "+data);
		CommData commData = (CommData) data;
		// A successful ProfileInfo only stores couponUrl and redraws the avatar; it does not set
		// profileData.
		if (commData.getCode() == 0 && commData instanceof ProfileInfo) {
			couponUrl = commData.retrieveData("couponUrl");

			String name = TextUtils.isEmpty(commData.retrieveData("companyName")) ? commData.retrieveData("realName") : commData.retrieveData("companyName");

			if (!TextUtils.isEmpty(commData.retrieveData("headImg"))) {
				presenter.displayCircleImage(getContext(), commData.retrieveData("headImg"), R.drawable.img_me_head,mAvatarView);
			}
		} else if (data instanceof ProfileInfoBean) {
			// Only a ProfileInfoBean with code 0 fills profileData, which the profile-dependent
			// clicks read.
			if (((ProfileInfoBean) data).getCode() == 0) {
				profileData = ((ProfileInfoBean) data).getData();
				mTvNickName.setText(profileData.getRealName());
				// The real name is saved as userName only once authStatus is 1.
				if (profileData.getAuthStatus() == 1) {
					UserPrefsUtils.saveUserPref(getContext(), "userName", profileData.getRealName());
				}
				mTvCarNumber.setText(profileData.getPlateNo());
				// showAuthBtn swaps the two labels: while it is true the plate number is hidden
				// and the upload prompt shows, and the reverse when it is false.
				mTvCarNumber.setVisibility(profileData.isShowAuthBtn() ? View.GONE : View.VISIBLE);
				mTvUpload.setVisibility(profileData.isShowAuthBtn() ? View.VISIBLE : View.GONE);

				mTvAccountBalance.setText(profileData.getBalance());

				badgeRed.setVisibility(profileData.isShowRedPackPoint() ? View.VISIBLE : View.GONE);

				String headImg = profileData.getHeadImg();
				if (!TextUtils.isEmpty(headImg)) {
					presenter.displayCircleImage(getContext(), headImg, R.drawable.img_me_head, mAvatarView);
				}

				vipUrl = profileData.getVipUrl();
				noVipUrl = profileData.getNoVipUrl();
				UserPrefsUtils.saveUserPref(getContext(), "vipH5Url", vipUrl);
				UserPrefsUtils.saveUserPref(getContext(), "noVipUrl", noVipUrl);

				isVip = profileData.isVip();
			} else {
				ViewUtils.showToast(commData.getMsg());
			}
		} else if (data instanceof CommData) {
			if (commData.getCode() == 0) {
				ViewUtils.showToast(getString(R.string.upload_portrait_success));
			} else {
				ViewUtils.showToast(commData.getMsg());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shuts down the presenter built in onCreateView, clears the bound view fields, then
		// destroys and drops the permission helper.
		presenter.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
        if (permissionUtils != null) {
            permissionUtils.destroy();
            permissionUtils = null;
        }
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userId = UserPrefsUtils.getUserPref(getContext(), "userId");
		// This hint can arrive before onCreateView, while presenter is still null, so loading then
		// waits for a later call or onResume.
		if (isVisibleToUser && presenter != null && !TextUtils.isEmpty(userId) && CommUtils.isNetworkAvailable(getActivity())) {
			presenter.retrieveProfileData(false, userId);
		}
	}

	@Override
	public void onClick(View v) {

	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to the handlers on permissionUtils before the default handling.
        MPermissions.onRequestPermissionsResult(permissionUtils, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("ProfileFragment", "-------requestCode: " + requestCode + " -----resultCode: " + resultCode);
		// A cancelled result from any request closes the picture dialogs and returns before the
		// switch and the super call.
		if (resultCode == Activity.RESULT_CANCELED) {
			dismissDialogs();
			return;
		}
		switch (requestCode) {
			// Code 2 crops the file at the listener's path; code 1 crops the URI carried in the
			// returned data.
			case 2:
				picPath = picOptionListener.getPath();
				cropImage(Uri.fromFile(new File(picPath)));
				break;
			case 1:
				if (data != null) {
					cropImage(data.getData());
				}
				break;
			case 3:
				if (data != null) {
					// Set before the upload so the resume that follows this result does not reload
					// the profile.
					skipNextRefresh = true;
					// The cropped image is shown in the avatar view at 60 by 60; when no path
					// comes back, no upload is sent.
					picPath = ViewUtils.handleCropResult(getContext(), mAvatarView, data, 60, 60);
					if (picPath != null) {
						presenter.updateProfileData(new File(picPath), UserPrefsUtils.getUserPref(getContext(), "userId"));
					}
					dismissDialogs();
				}
				break;
		}
		Log.i("ProfileFragment", "-------requestCode: " + requestCode + " mPath: " + picPath);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void cropImage(Uri uri) {
		Log.i("ProfileFragment", "-------uri: " + uri);
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a 1:1 crop with a 60dp square output converted to pixels; return-data puts the
		// cropped bitmap in the result intent that case 3 reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX，outputY：裁剪图片宽高
		intent.putExtra("outputX", BitmapUtils.dp2px(getContext(),60));
		intent.putExtra("outputY", BitmapUtils.dp2px(getContext(),60));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Each reference is cleared after dismissing, so a second call does nothing.
	 */
	private void dismissDialogs() {
		if (picOptionListener != null) {
			picOptionListener.dismiss();
			picOptionListener = null;
		}
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}

}
