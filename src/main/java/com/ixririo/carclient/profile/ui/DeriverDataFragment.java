/*
 * Shows the signed-in driver's photo, real name, ID card and audit status, and lets the driver
 * replace the head photo, inside an UploadDataActivity host. onCreateView binds views and asks
 * ProfilePresenter for the data of the stored userId. The presenter answers through initView with
 * one of three object kinds: a DeriverDataBean fills the screen, a PhotoData from an upload
 * triggers updateDeriverHead, and a CommData with code 0 triggers a reload. The photo change runs
 * openSelectDialog, then PicOptionListener, then onActivityResult, then startPhotoZoom for
 * cropping, and finally scPictrue, which uploads. Progress and errors go to the host activity,
 * which is only set between onActivityCreated and onDestroyView.
 */
package com.ixririo.carclient.profile.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.listener.PicOptionListener;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.model.PhotoData;
import com.ixririo.carclient.profile.model.DeriverDataBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.zhy.m.permission.MPermissions;

import java.io.File;

public class DeriverDataFragment extends Fragment implements ProfileContract.View {

	/**
	 * Page name reported to analytics on every resume and pause, so those two calls stay paired.
	 */
	private final String mPageName = "司机资料";

	@BindView(R.id.iv_status)
	ImageView mIvStatus;
	@BindView(R.id.tv_status)
	TextView mTvStatus;
	@BindView(R.id.tv_forget_user)
	TextView mTvForgetUser;
	@BindView(R.id.iv_userPic)
	ImageView mIvUserPic;
	@BindView(R.id.tv_nickName)
	TextView mTvNickName;
	@BindView(R.id.tv_idCard)
	TextView mTvIdCard;
	Unbinder unbinder;
	ProfilePresenter mPresenter;
	OptionMenuDialog mImgOption;
	private PicOptionListener mPicListener;
	UploadDataActivity mActivity;
	/**
	 * Head image address from the last loaded data; it stays null until initView runs, so tapping
	 * the photo does nothing before then.
	 */
	private String mHeadImage;
	File photoFile;
	int type;
	/**
	 * File URI the crop screen writes into; onActivityResult reads it back when request 3 returns.
	 */
	private Uri uriTempFile;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_data_deriver, container, false);
		unbinder = ButterKnife.bind(this, view);
		mPresenter =new ProfilePresenter(this);
		// Only the request is sent here; the answer arrives later in initView, which needs the
		// views bound on the line above.
		mPresenter.getDeriverData(UserPrefsUtils.getCurrentUserPref("userId"));
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws if the fragment is placed in any other activity.
		mActivity = (UploadDataActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPresenter!=null){
			// The presenter is released and nulled, and the null check skips this if it is already
			// gone.
			mPresenter.onDestroy();
			mPresenter =null;
		}
		unbinder.unbind();
		mActivity =null;
		// Runs last, once the presenter, bindings and activity reference are cleared, so only the
		// fragment itself is left for the watcher to track.
		MaLiApplication.getRefWatcher(getContext()).watch(this);
	}

	@OnClick({R.id.tv_forget_user, R.id.iv_userPic})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_forget_user:
					// 11 becomes the dialog listener's request code, and onActivityResult treats
					// code 11 as a picked image URI.
					openSelectDialog(11);

				break;
			case R.id.iv_userPic:
				if (!TextUtils.isEmpty(mHeadImage)){
					ImageView mImageview = new ImageView(getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.CENTER;
					// The full-screen popup opens first, and the presenter then loads the head
					// image into the empty ImageView it shows.
					ViewUtils.showPhotoWindow(getActivity(), mImageview, layoutParams, R.style.photo_popwindow);
					mPresenter.displayImage(getContext(),mHeadImage,mImageview);
				}
				break;
		}
	}

	@Override
	public void showProgress() {
		if (mActivity!=null){
			mActivity.showProgress();
		}
	}

	@Override
	public void hideProgress() {
		if (mActivity!=null){
			mActivity.hideProgress();
		}
	}

	@Override
	public void showError(String error) {
		if (mActivity!=null){
			mActivity.showError(error);
		}
	}

	@Override
	public void initView(Object object) {
		if (object instanceof DeriverDataBean) {
			DeriverDataBean bean = (DeriverDataBean) object;
			if (bean!=null&&bean.getData()!=null){
				mHeadImage = bean.getData().getHeadImg();
				GlideImageLoader.getInstance().displayCircleImage(getActivity(), mHeadImage, 0, mIvUserPic);
				mTvNickName.setText(bean.getData().getRealName());
				mTvIdCard.setText(bean.getData().getIdCard());
				// An auditStatus of 0 shows the under-review icon and text and hides
				// tv_forget_user; any other value, such as 1, shows the passed state and offers
				// the photo change.
				if (bean.getData().getAuditStatus() == 0) {
					mIvStatus.setImageResource(R.drawable.img_approve_audit);
					mTvStatus.setText(getString(R.string.upload_deriver_status0));
					mTvForgetUser.setVisibility(View.GONE);
				} else {
					mIvStatus.setImageResource(R.drawable.img_approve_pass);
					mTvStatus.setText(getString(R.string.upload_deriver_status1));
					mTvForgetUser.setVisibility(View.VISIBLE);
				}
			}
		}else if (object instanceof PhotoData){
			// The uploaded photo's msg is sent as the new head image for the current user.
			mPresenter.updateDeriverHead(UserPrefsUtils.getCurrentUserPref("userId"),((PhotoData)object).getMsg());
		}else if (object instanceof CommData){
			// Code 0 reloads the driver data, so the new photo appears; any other code leaves the
			// screen as it is.
			if (((CommData) object).getCode()==0){
				mPresenter.getDeriverData(UserPrefsUtils.getCurrentUserPref("userId"));
			}
		}
	}

	@Override
	public void updateData(Object object) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled pick, camera or crop screens are ignored.
		if (resultCode==-1){
			// Example chain: a pick returns code 11 with a URI and is cropped; the crop returns
			// code 3 and uploads with type 11; code 21 crops the file at the path held by
			// mPicListener.
			if (requestCode==11){
				if (data!=null)
					startPhotoZoom(data.getData());
			}else if (requestCode==21){
				File file = new File(mPicListener.getPath());
				startPhotoZoom(Uri.fromFile(file));
			}else if (requestCode==3){
				if (uriTempFile!=null)
					scPictrue(uriTempFile.getPath(),11);
			}
		}
	}

	/**
	 * 获取到的图片路径
	 *
	 * @param picdath
	 */
	private void scPictrue(String picdath,int type) {
		dismissOption();
		// A content URI is turned into a file path through the MediaStore DATA column before
		// upload; any other path is passed on as it is.
		if (picdath.startsWith("content")) {
			ContentResolver contentResolver = getActivity().getContentResolver();
			Cursor cursor = contentResolver.query(Uri.parse(picdath), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			cursor.moveToFirst();
			picdath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		// Sends the path and type to the presenter, which answers in initView with a PhotoData.
		mPresenter.upLoadingPic(picdath, type);
	}

	/**
	 * 拍照后裁剪
	 *
	 * @param uri 原图
	 */
	public void startPhotoZoom(Uri uri) {
		Log.i("ProfileFragment", "-------uri: " + uri);
		// Uses the system crop action, which not every device handles.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", BitmapUtils.dp2px(getContext(), 60.0F));
		intent.putExtra("outputY", BitmapUtils.dp2px(getContext(), 60.0F));
		//设置裁剪之后的图片路径文件
		uriTempFile = Uri.fromFile(BitmapUtils.createImageFile(getActivity(), "portrait.png"));
		intent.putExtra("output", uriTempFile);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());// 返回格式

		startActivityForResult(intent, 3);
	}

	/**
	 * 打开选择弹窗
	 */
	private void openSelectDialog(int type) {
		this.type = type;
		// Acts as a toggle: a second call while the dialog is showing just closes it and opens
		// nothing.
		if (mImgOption !=null&&mImgOption.isShowing()){
			mImgOption.dismiss();
			mImgOption =null;
		}else {
			if (mImgOption !=null)
				mImgOption =null;
			mImgOption =new OptionMenuDialog(getActivity(),R.style.img_dialog_style,R.layout.layout_certificate_option_menu);
			int[] tvIds = {R.id.tv_option_exam_explain, R.id.tv_option_title};
			int[] imgIDs;
			int[] mImgDIDs;
			int[] mTvTIds;
			// 12 shows driver licence prompts; any other value, such as the 11 passed from
			// onViewClicked, shows head portrait prompts.
			if (type==12){
				imgIDs = new int[]{R.id.img_certificate_photo_exam_1};
				mImgDIDs = new int[]{R.drawable.img_approve_driver_license};
				mTvTIds = new int[]{R.string.driver_license_exam, R.string.driver_license_title};
			}else {
				imgIDs = new int[]{R.id.img_certificate_photo_exam_1};
				mImgDIDs = new int[]{R.drawable.img_approve_head_prompt};
				mTvTIds = new int[]{R.string.driver_head_portrait_exam, R.string.update_driver_head_portrait_title};
			}
			//给Dialog加入图标
			mImgOption.setIconIds(imgIDs, mImgDIDs);
			mImgOption.setTextIds(tvIds, mTvTIds);
			mImgOption.showFullWidth(getActivity());
			if (mPicListener != null)
				mPicListener = null;
			// A new listener is tied to this fragment, the new dialog and the request code, so
			// later results and permission callbacks use the current choice.
			mPicListener = new PicOptionListener();
			mPicListener.setFragment(this);
			mPicListener.setOPtionDialog(mImgOption);
			mPicListener.setRequestCode(type);
			mImgOption.setOnOptionClickListener(mPicListener);
		}
	}
	/**
	 * 权限处理 重写方法，在Fragment里面要把这个方法交给MPermissions处理。还要写上super，避免Fragment权限请求的回调得不到执行
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Permission results go to the option listener first, and then super runs so the
		// fragment's own handling still happens.
		MPermissions.onRequestPermissionsResult(mPicListener, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 关闭Dialog
	 */
	private void dismissOption() {
		// Runs before each upload, so neither the listener nor the dialog outlives a finished
		// choice.
		if (mPicListener != null) {
			mPicListener.dismiss();
			mPicListener = null;
		}
		if (mImgOption != null) {
			if (mImgOption.isShowing()) {
				mImgOption.dismiss();
			}
			mImgOption = null;
		}
	}

}
