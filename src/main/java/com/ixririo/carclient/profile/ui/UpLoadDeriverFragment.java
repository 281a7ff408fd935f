/*
 * Collects a driver's avatar, real name, ID-card number and driving-licence photo, and submits
 * them through ProfilePresenter, acting as the presenter's view. Tapping the avatar or licence
 * area opens an option dialog driven by a PicOptionListener. onActivityResult expects request
 * codes 11 and 12 with a picked URI, and 21 and 22 with the listener's stored file path. It sends
 * avatars through a crop step (request 3) and passes licence images straight on, and scPictrue
 * turns content URIs into file paths before calling upLoadingPic. Results come back through
 * initView: photo data stores the uploaded URL in userImgUrl or driveImgUrl, and a submit response
 * opens either the car step or the driver data page, chosen by the showtab argument.
 */
package com.ixririo.carclient.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.listener.PicOptionListener;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.comm.widget.ActivityLinkSpan;
import com.ixririo.carclient.order.model.PhotoData;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.zhy.m.permission.MPermissions;

import java.io.File;

/**
 * description: 上传司机数据页
 */
public class UpLoadDeriverFragment extends Fragment implements ProfileContract.View {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_tabbar)
    LinearLayout mLlTabbar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.edit_nickname)
    EditText mEditNickname;
    @BindView(R.id.edit_IDcard)
    EditText mEditIDcard;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.iv_drivePic)
    ImageView mIvDrivePic;
    @BindView(R.id.tv_upload_commit)
    TextView mTvUploadCommit;
    /**
     * Where the crop activity writes its PNG; read back when request 3 returns.
     */
    private Uri uriTempFile;
    /**
     * Listener for the current option dialog; its getPath supplies the camera file for requests 21
     * and 22, and it receives permission results.
     */
    private PicOptionListener mPicListener;
    /**
     * The open picture option dialog, or null; openSelectDialog and dismissOption keep it in step
     * with mPicListener.
     */
    OptionMenuDialog mImgOption;
    /**
     * 图片类型
     */
    int type;
    /**
     * 上传完成图片临时路径
     */
    String userImgUrl, driveImgUrl;
    /**
     * Page name reported to the analytics agent on resume and on pause.
     */
    private final String mPageName = "上传司机证件";
    File photoFile;
    ProfilePresenter mPresenter;
    UploadDataActivity mActivity;
    /**
     * Read from the showtab argument; true means the two-step flow with a visible tab bar and a
     * next-step button.
     */
    boolean showTab = false;

    /**
     * Stores the flow flag under showtab; onCreateView reads the arguments set here.
     */
    public static UpLoadDeriverFragment newInstance(String arg, boolean showTab) {
        UpLoadDeriverFragment deriverFragment = new UpLoadDeriverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", arg);
        bundle.putBoolean("showtab", showTab);
        deriverFragment.setArguments(bundle);
        return deriverFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_deriver, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments must be non-null at this point, so the fragment has to be created through
        // newInstance.
        showTab = getArguments().getBoolean("showtab");
        mLlTabbar.setVisibility(showTab ? View.VISIBLE : View.GONE);
        mTvUploadCommit.setText(showTab ? getString(R.string.next_step) : getString(R.string.certificate_submit));
        // The whole agreement title becomes one clickable span, from index 0 to its length, whose
        // intent opens the agreement page by its id.
        String span = getString(R.string.tripartite_agreement);
        SpannableString spannableString = new SpannableString(span);
        ActivityLinkSpan agreementSpan = new ActivityLinkSpan(getActivity(), span);
        Intent agreementIntent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
        agreementIntent.putExtra("h5_id", Constants.H5Page.H5_AGREEMENT);
        agreementIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        agreementSpan.setIntent(agreementIntent);
        agreementSpan.setTextColor(getResources().getColor(R.color.color_font_light_blue));
        agreementSpan.setBgColor(Color.WHITE);
        spannableString.setSpan(agreementSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The plain prefix is set first and the span is appended after a space, so only the
        // agreement title is clickable.
        mTvAgreement.setText(getString(R.string.submit_driver_data_with_argement) + " ");
        mTvAgreement.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches on to the clickable span.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be UploadDataActivity or this cast fails; it also serves as the touch
        // listener for both edit fields and as the target for progress and error display.
        mActivity = (UploadDataActivity) getActivity();
        mPresenter = new ProfilePresenter(this);
        mEditNickname.setOnTouchListener(mActivity);
        mEditIDcard.setOnTouchListener(mActivity);
        // These URLs live on the fragment, not on the view, so when the view is recreated the
        // previously uploaded images are shown again.
        if (!TextUtils.isEmpty(userImgUrl)) {
            GlideImageLoader.getInstance().displayCircleImage(getActivity(), userImgUrl, 0, mIvAvatar);
        }
        if (!TextUtils.isEmpty(driveImgUrl)) {
            showDriveImg(getActivity(), 0, driveImgUrl, mIvDrivePic);
        }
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
        // The presenter is dropped with the view and rebuilt in onActivityCreated; mActivity is
        // cleared too, which is why the progress and error callbacks check it for null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        unbinder.unbind();
        mActivity = null;
        // Registers the fragment with the application's reference watcher once its view is gone.
        MaLiApplication.getRefWatcher(getContext()).watch(this);
    }

    @OnClick({R.id.tv_upload_commit, R.id.iv_avatar, R.id.rl_upload_driver_license})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // 11 marks the avatar and 12 the licence; the code becomes the dialog's request
                // code and is passed on with the later upload.
                openSelectDialog(11);
                break;
            case R.id.tv_upload_commit:
                // Checks run in screen order (avatar, name, ID number, licence photo), and the
                // first failure stops the submit, so the presenter is called only when all of them
                // pass.
                if (TextUtils.isEmpty(userImgUrl)) {
                    ViewUtils.showToast(getString(R.string.upload_data_userPic_notNull));
                    break;
                }
                // validateRealName receives the messages for an empty name, a name that is too
                // short and a name that is not Chinese; a false result ends this case.
                if (!CommUtils.validateRealName(mEditNickname, getString(R.string.upload_data_nickname_notNull), getString(R.string.upload_data_nickname_length_min4), getString(R.string.upload_data_nickname_notChinese))) {
                    break;
                }
                if (!CommUtils.validateIdCard(mEditIDcard))
                    break;
                if (TextUtils.isEmpty(driveImgUrl)) {
                    ViewUtils.showToast(getString(R.string.upload_data_drivePic_notNull));
                    break;
                }
                // Both images are sent as the URLs returned by their earlier uploads, not as local
                // paths; the two text fields are trimmed.
                mPresenter.uploadDeriverData(UserPrefsUtils.getCurrentUserPref("userId"),
                        userImgUrl, mEditNickname.getText().toString().trim(), mEditIDcard.getText().toString().trim(), driveImgUrl);
                break;
            case R.id.rl_upload_driver_license:
                openSelectDialog(12);
                break;
        }
    }

    @Override
    public void updateData(Object object) {

    }

    @Override
    public void showProgress() {
        if (mActivity != null)
            mActivity.showProgress();
    }

    @Override
    public void hideProgress() {
        if (mActivity != null)
            mActivity.hideProgress();
    }

    @Override
    public void showError(String msg) {
        if (mActivity != null)
            mActivity.showError(msg);
    }

    @Override
    public void initView(Object object) {
        // Photo results are matched on their type: 11 or 21 update the avatar, 12 or 22 update the
        // licence photo.
        if (object instanceof PhotoData) {
            PhotoData photoData = (PhotoData) object;
            int type = photoData.getType();
            Context appContext = getActivity().getApplicationContext();
            switch (type) {
                case 11:
                case 21:
                    // Besides showing the image, the URL is saved in user prefs under a key built
                    // from the stored user id and the code, and kept in userImgUrl for the submit
                    // check.
                    UserPrefsUtils.saveUserPref(appContext, UserPrefsUtils.getUserPref(appContext, "userId") + 11, photoData.getMsg());
                    GlideImageLoader.getInstance().displayCircleImage(appContext, photoData.getMsg(), 0, mIvAvatar);
                    userImgUrl = photoData.getMsg();
                    break;

                case 12:
                case 22:
                    UserPrefsUtils.saveUserPref(appContext, UserPrefsUtils.getUserPref(appContext, "userId") + 12, photoData.getMsg());
                    showDriveImg(appContext,0, photoData.getMsg(), mIvDrivePic);
                    driveImgUrl = photoData.getMsg();
                    break;
            }
        } else if (object instanceof CommData) {
            // Code 0 means the driver data was accepted; any other code shows the response message
            // and stays on this page.
            if (((CommData) object).getCode() == 0) {
                // In the two-step flow the car upload page replaces this one in frame_upload_data;
                // otherwise the title changes and the driver data page is shown. Either way, a
                // broadcast tells the home screen to refresh its data.
                if (showTab) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_upload_data, UpLoadCarFragment.newInstance("车辆资料上传", true)).commit();
                } else {
                    ViewUtils.showToast(getString(R.string.upload_ok));
                    ((UploadDataActivity) getActivity()).mTvTitleBar.setText(getString(R.string.profiles_driver_data));
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_upload_data, new DeriverDataFragment()).commit();
                }
                getActivity().sendBroadcast(new Intent("com.ixririo.carclient.ACTION_UPDATE_HOME_DATA"));
            } else {
                ViewUtils.showToast(((CommData) object).getMsg());
            }
        }
    }

    /**
     * Loads img center-cropped with corners rounded by 8, and caches the source data on disk; both
     * callers pass 0 as placeHolder.
     */
    private void showDriveImg(Context context,int placeHolder, String img, ImageView imageView) {
        Glide.with(context)
                .load(img)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .transform(new CenterCrop(context), new GlideImageLoader.RoundCornerTransform(context, 8))
                .into(imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; a cancel closes the option dialog.
        if (resultCode == -1) {
            // Avatar picked from the gallery: the URI goes to the crop step, which returns as
            // request 3.
            if (requestCode == 11) {
                if (data != null) {
                    Uri uri;
                    uri = data.getData();
                    startPhotoZoom(uri);
                }
            } else if (requestCode == 21) {
                File file = new File(mPicListener.getPath());
                startPhotoZoom(Uri.fromFile(file));
            } else if (requestCode == 12) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();

                    String scheme = null;
                    if (uri != null) {
                        scheme = uri.getScheme();
                    }
                    String url = uri.toString();
                    if (scheme != null && "file".equals(scheme)) {
                        url = uri.getPath();
                    }
                    scPictrue(url, requestCode);
                }
            } else if (requestCode == 22) {
                scPictrue(mPicListener.getPath(), requestCode);
            } else if (requestCode == 3) {
                if (uriTempFile != null) {
                    scPictrue(uriTempFile.getPath(), 11);
                }
            }
        }
        if (resultCode == 0) {
            dismissOption();
        }
    }

    /**
     * Asks a crop activity for a square PNG of 60dp by 60dp, written to portrait.png; the result
     * comes back as request 3.
     */
    public void startPhotoZoom(Uri uri) {
        Log.i("ProfileFragment", "-------uri: " + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);//设置宽高比例 1:1
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", BitmapUtils.dp2px(getContext(), 60F));//裁剪图片大小
        intent.putExtra("outputY", BitmapUtils.dp2px(getContext(), 60F));
        // uriTempFile is reassigned on every crop, so onActivityResult reads the file of the
        // latest request.
        uriTempFile = Uri.fromFile(BitmapUtils.createImageFile(getActivity(), "portrait.png"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * content 地址先转成文件路径，再上传图片
     */
    private void scPictrue(String path, int request) {
        // The dialog is closed before any lookup, so it is gone even when a content path cannot be
        // resolved.
        dismissOption();
        // A content URI is mapped to its file path through the MediaStore DATA column; if that
        // column is absent or the query returns no row, nothing is uploaded.
        if (path.startsWith("content"))
        {
            Cursor cursor = getActivity().getContentResolver().query(Uri.parse(path), new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index < 0 || !cursor.moveToFirst()) {
                    return;
                }
                path = cursor.getString(index);
            } finally {
                cursor.close();
            }
        }
        // The request code is passed along with the path; initView later routes photo results by
        // type 11/21 or 12/22.
        mPresenter.upLoadingPic(path, request);
    }

    /**
     * 打开选取图片对话框
     */
    private void openSelectDialog(int request) {
        // type records the last request even when the tap only closes an open dialog.
        type = request;
        // A tap while the dialog is showing closes it; otherwise a fresh dialog and listener are
        // built.
        if (mImgOption != null && mImgOption.isShowing()) {
            mImgOption.dismiss();
            mImgOption = null;
        } else {
            if (mImgOption != null) {
                mImgOption = null;
            }
            mImgOption = new OptionMenuDialog(getActivity(),
                    R.style.img_dialog_style,
                    R.layout.layout_certificate_option_menu);
            int[] iconViewIds;
            int[] iconGrageIds;
            int[] texts;
            int[] textIds = {R.id.tv_option_exam_explain, R.id.tv_option_title};
            // Code 12 shows the licence example image and texts; any other code shows the
            // head-portrait ones.
            if (request == 12) {
                iconViewIds = new int[]{R.id.img_certificate_photo_exam_1};
                iconGrageIds = new int[]{R.drawable.img_approve_driver_license};
                texts = new int[]{R.string.driver_license_exam, R.string.driver_license_title};
            } else {
                iconViewIds = new int[]{R.id.img_certificate_photo_exam_1};
                iconGrageIds = new int[]{R.drawable.img_approve_head_prompt};
                texts = new int[]{R.string.driver_head_portrait_exam, R.string.driver_head_portrait_title};
            }
            mImgOption.setIconIds(iconViewIds, iconGrageIds);
            mImgOption.setTextIds(textIds, texts);
            mImgOption.showFullWidth(getActivity());
            if (mPicListener != null) {
                mPicListener = null;
            }
            // A new listener is tied to this fragment, the dialog and the request code, and is set
            // as the dialog's option handler.
            mPicListener = new PicOptionListener();
            mPicListener.setFragment(this);
            mPicListener.setOPtionDialog(mImgOption);
            mPicListener.setRequestCode(request);
            mImgOption.setOnOptionClickListener(mPicListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the current option listener through MPermissions before the
        // default handling runs.
        MPermissions.onRequestPermissionsResult(mPicListener, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears both the listener and the dialog, so the next openSelectDialog starts fresh.
     */
    private void dismissOption() {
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
