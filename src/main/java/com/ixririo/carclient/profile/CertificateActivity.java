/*
 * Lets the user submit an individual or enterprise certification, made of a name and ID number or
 * a company name plus a photo, and shows the audit state of an existing record. A ProfilePresenter
 * fetches and submits the records, and its results come back through initView. initView either
 * stores a picked Bitmap, caches a fetched record through processData, or, after a successful
 * submit, swaps the form for an inflated state panel. mClickTab (1 individual, 2 enterprise)
 * decides which form, photo path and cached record each tab switch, photo result or resubmit acts
 * on. The bitmask mAuthType records which record types were already fetched. Photos come from the
 * gallery or camera through onActivityResult and setPicToView, which fill mPath or
 * mEnterprisePath, the values that each submit check requires.
 */
package com.ixririo.carclient.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.comm.widget.OnOptionClickListener;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.profile.cert.CertificateData;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.profile.ui.ExamCertActivity;

import java.io.File;

public class CertificateActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener,
        ProfileContract.View {

    /**
     * Form with the individual name, ID number and photo; hidden while the state panel is shown
     * for that type.
     */
    private LinearLayout mIndividualView;
    private LinearLayout mEnterpriseView;
    /**
     * Status panel inflated from layout_certificate_state and added to mLayoutView; it is null
     * until a record or a submit result arrives, and it is replaced rather than reused so only one
     * is ever attached.
     */
    private LinearLayout stateView;
    private ProfilePresenter mPresenter;
    /**
     * Target for photo previews; it is re-pointed to the individual or enterprise image view on
     * each tab switch, so Glide loads land on the visible tab.
     */
    private ImageView imageView;
    /**
     * Bitmask of record types already requested or loaded: bit 1 is individual, bit 2 is
     * enterprise, so 3 means both; a set bit stops a tab switch from fetching again.
     */
    private int mAuthType = 1;
    /**
     * Audit status of the individual record; "0" after a successful submit, otherwise the server's
     * auditStatus.
     */
    private String mCertStatus;
    /**
     * Last individual record, used to redraw the state panel and to refill the form on resubmit.
     */
    private CommData mIndividualData;
    /**
     * Update/resubmit button inside stateView, looked up again each time updateStatusUI runs.
     */
    TextView mStatusUpdate;
    /**
     * Photo source dialog; created lazily on an image tap and dropped on dismiss-by-tap or
     * onPause.
     */
    private OptionMenuDialog mImgOption;
    /**
     * Individual photo: a saved file path, a picked Uri string or the server image URL; submit
     * requires it to be non-empty.
     */
    private String mPath;
    /**
     * File the camera writes to, read back when request 2 returns.
     */
    private String mCameraPath;
    /**
     * Id of the record being resubmitted, taken by fillData; when present, not "-1" and of the
     * matching type, it is passed so the server updates that record.
     */
    private String mOwnerId;
    /**
     * Type of the record in mOwnerId, 1 individual or 2 enterprise, so a resubmit id is only sent
     * with the same kind of submit.
     */
    private int mOwnerAuthType;
    private String mEnterpriseCertStatus;
    @BindView(R.id.ll_certificate_activity)
    LinearLayout mLayoutView;
    /**
     * Enterprise photo path, filled the same ways as mPath but used by the enterprise submit.
     */
    private String mEnterprisePath;
    private CommData mEnterpriseData;
    /**
     * Current tab, 1 individual or 2 enterprise; it steers where photo results and submit results
     * are stored.
     */
    private int mClickTab = 1;
    private TextView mGoBackView;
    @BindView(R.id.et_real_name)
    EditText mRealName;
    @BindView(R.id.et_id_card_no)
    EditText mIDCardNo;
    @BindView(R.id.et_enterprise_name)
    EditText mEnterpriseName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_certificate);
        mUnbinder = ButterKnife.bind(this);

        // The three input fields share this activity as touch listener, set up after ButterKnife
        // has bound them.
        mRealName.setOnTouchListener(this);
        mIDCardNo.setOnTouchListener(this);
        mEnterpriseName.setOnTouchListener(this);
        mIndividualView = findViewById(R.id.individual_certificate);
        mEnterpriseView = findViewById(R.id.enterprise_certificate);
        // The submit and back views get the listener by hand as well as through the @OnClick
        // binding.
        findViewById(R.id.tv_certificate_submit).setOnClickListener(this);
        mGoBackView = findViewById(R.id.tv_go_back);
        mGoBackView.setOnClickListener(this);
        imageView = findViewById(R.id.img_certificate);
        imageView.setOnClickListener(this);
        TextView textBack = findViewById(R.id.tv_go_back);
        textBack.setText(R.string.back_view_string);
        TextView title = findViewById(R.id.tv_title_bar);
        title.setText(R.string.individual_sertificate);

        // The presenter reports back through showError and initView; the individual record is
        // fetched at once because that tab is selected first.
        mPresenter = new ProfilePresenter(this);
        mPresenter.start();
        mPresenter.getCertificateInfo(1, UserPrefsUtils.getCurrentUserPref("userId"));
        // Marks the individual record as requested, so selecting that tab does not fetch it a
        // second time.
        mAuthType = mAuthType | 1;

        TabLayout tabLayout = findViewById(R.id.tab_certificate);

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.individual_owner)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.company_owner)));

        // The first child of TabLayout is its strip of tab views, so dividers drawn here appear
        // between the two tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.layout_divider_vertical));

        // Added after both tabs exist, so adding them does not fire onTabSelected.
        tabLayout.addOnTabSelectedListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every presenter error is shown to the user as the same timeout message; the real text only
     * goes to the log.
     */
    @Override
    public void showError(String error) {
        Log.i(" ", "------error: " + error);
        ViewUtils.showMessageDialog(CertificateActivity.this, "", getString(R.string.network_timeout));
    }

    @Override
    public void updateData(Object obj) {

    }

    /**
     * Single callback for all presenter results; the runtime type of obj decides the path taken.
     */
    @Override
    public void initView(Object obj) {
        Log.i("CertificateActivity", "---initView---data: " + obj);
        if (obj != null) {
            if (obj instanceof Bitmap) {
                // Preview size comes from the 76dp by 96dp dimens, passed through dp2px.
                int width = BitmapUtils.dp2px(getApplicationContext(),
                        getResources().getDimension(R.dimen.widget_width_76dp));
                int height = BitmapUtils.dp2px(getApplicationContext(),
                        getResources().getDimension(R.dimen.widget_height_96dp));
                // The full bitmap is saved as WEBP (under a .jpg name) and its path becomes the
                // individual photo to submit; only the scaled copy is displayed.
                mPath = BitmapUtils.saveBitmap(getApplicationContext(), (Bitmap) obj, "certificate.jpg",
                        Bitmap.CompressFormat.WEBP);

                Bitmap bitmap = BitmapUtils.scaleBitmap((Bitmap) obj, width, height);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
                Log.i("CertificateActivity", "---initView---mPath: " + mPath);
            } else {
                CommData data = (CommData) obj;
                Log.i("CertificateActivity", "---initView11111---data: " + obj);
                // Code 10000 or an upload failure message is treated as a network timeout and
                // stops here, before the generic error check.
                if (data.getCode() == 10000 || "uploadFile Faile".equals(data.getMsg())) {
                    ViewUtils.showMessageDialog(CertificateActivity.this, "", getString(R.string.network_timeout));
                    return;
                }

                // Any other non-zero code shows the server message, even for a CertificateData,
                // because this check comes before the type checks.
                if (data.getCode() != 0) {
                    ViewUtils.showMessageDialog(CertificateActivity.this, "", data.getMsg());
                } else if (data instanceof CertificateData) {
                    if (!data.isDataEmpty()) {
                        processData(data);
                    }
                } else if (data instanceof CommData) {
                    if (mClickTab == 1) {
                        mPath = null;
                        mAuthType = mAuthType | 1;
                        mCertStatus = "0";
                        mIndividualView.setVisibility(View.GONE);
                    } else if (mClickTab == 2) {
                        mEnterprisePath = null;
                        mAuthType = mAuthType | 2;
                        mEnterpriseCertStatus = "0";
                        mEnterpriseView.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Drop the previous panel first so that repeated submits never stack panels.
                    if (stateView != null) {
                        mLayoutView.removeView(stateView);
                    }
                    stateView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.layout_certificate_state, mLayoutView, false);
                    mLayoutView.addView(stateView, layoutParams);
                    // Status "0" falls into the under-review branch of updateStatusUI, which
                    // already hides the update button.
                    updateStatusUI(mClickTab == 1 ? mCertStatus : mEnterpriseCertStatus);
                    if (mStatusUpdate != null && mStatusUpdate.getVisibility() == View.VISIBLE) {
                        mStatusUpdate.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    @OnClick({ R.id.tv_individual_certificate, R.id.tv_enterprise_certificate, R.id.tv_go_back,
            R.id.tv_certificate_status_update, R.id.img_enterprise_certificate, R.id.tv_certificate_enterprise_submit,
            R.id.img_certificate, R.id.tv_cert_see_sample, R.id.tv_certificate_submit })
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
        // 个人认证
            case R.id.tv_individual_certificate:
                Log.i("Certificate", "-------id: tv_individual_certificate ---- mAuthType: " + mAuthType);
                mClickTab = 1;
                // Only acts when switching from the other tab; tapping the already visible form
                // does nothing.
                if (mIndividualView.getVisibility() != View.VISIBLE) { // 不可见

                    // Fetch the individual record only if bit 1 is not yet set.
                    if ((mAuthType & 1) != 1) {
                        mPresenter.getCertificateInfo(1, UserPrefsUtils.getCurrentUserPref("userId"));
                    }
                    // 已经认证完毕的
                    if (!TextUtils.isEmpty(mCertStatus) &&
                            (mAuthType & 1) == 1) {
                        Log.i("CertificateActivity", "-----stateView: " + stateView + " ---mIndividualData: "
                                + mIndividualData);
                        // With a panel and a cached record, only the status is redrawn; with a
                        // cached record but no panel, processData builds one; with neither, the
                        // record is fetched again.
                        if (stateView != null && mIndividualData != null) {
                            String status = mIndividualData.retrieveData("auditStatus");
                            updateStatusUI(status);
                            stateView.setVisibility(View.VISIBLE);
                        } else if (mIndividualData != null) {
                            processData(mIndividualData);
                        } else {
                            mPresenter.getCertificateInfo(1, UserPrefsUtils
                                    .getCurrentUserPref("userId"));
                        }

                    } else {
                        // No status yet means no record: show the empty form and point the preview
                        // at its image view.
                        mIndividualView.setVisibility(View.VISIBLE);
                        imageView = findViewById(R.id.img_certificate);
                        if (stateView != null) {
                            stateView.setVisibility(View.GONE);
                        }
                    }
                    mEnterpriseView.setVisibility(View.GONE);
                    // Highlights the tapped label and resets the enterprise label.
                    setTextStyle(v, R.id.tv_enterprise_certificate);

                    // The unselected underline is 1 pixel high in the divider colour, while the
                    // selected one uses the 1dp dimen in light blue; both keep weight 1 so each
                    // covers half the width.
                    LinearLayout.LayoutParams layoutRight = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    layoutRight.weight = 1;
                    LinearLayout.LayoutParams layoutLeft = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimensionPixelSize(R.dimen.widget_height_1dp));
                    layoutLeft.weight = 1;
                    View rightView = findViewById(R.id.enterprise_certificate_divide_line);
                    rightView.setLayoutParams(layoutRight);
                    rightView.setBackgroundColor(getResources().getColor(R.color.color_dividing_line));
                    View leftView = findViewById(R.id.individual_certificate_divide_line);
                    leftView.setLayoutParams(layoutLeft);
                    leftView.setBackgroundColor(getResources().getColor(R.color.color_font_light_blue));
                    imageView = findViewById(R.id.img_certificate);
                }
                break;
            // 企业认证
            case R.id.tv_enterprise_certificate:

                Log.i("Certificate", "-------id: tv_enterprise_certificate ---- mAuthType: " + mAuthType);

                mClickTab = 2;
                if (mEnterpriseView.getVisibility() != View.VISIBLE) {
                    Log.i("Certificate", "-------id: tv_enterprise_certificate11 ---- mAuthType: " + mAuthType);
                    // Same flow as the individual case, using bit 2, the enterprise status and the
                    // enterprise cached record.
                    if ((mAuthType & 2) != 2) {
                        mPresenter.getCertificateInfo(2, UserPrefsUtils.getCurrentUserPref("userId"));
                    }
                    if (!TextUtils.isEmpty(mEnterpriseCertStatus) &&
                            (mAuthType & 2) == 2) {
                        String status;
                        if (stateView != null && mEnterpriseData != null) {
                            status = mEnterpriseData.retrieveData("auditStatus");
                            updateStatusUI(status);
                            stateView.setVisibility(View.VISIBLE);
                        } else if (mEnterpriseData != null) {
                            processData(mEnterpriseData);
                        } else {
                            mPresenter.getCertificateInfo(2, UserPrefsUtils
                                    .getCurrentUserPref("userId"));
                        }

                    } else {
                        mEnterpriseView.setVisibility(View.VISIBLE);
                        imageView = findViewById(R.id.img_enterprise_certificate);
                        if (stateView != null) {
                            stateView.setVisibility(View.GONE);
                        }
                    }
                    mIndividualView.setVisibility(View.GONE);
                    setTextStyle(v, R.id.tv_individual_certificate);

                    LinearLayout.LayoutParams layoutRight = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);

                    layoutRight.weight = 1;

                    LinearLayout.LayoutParams layoutLeft = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimensionPixelSize(R.dimen.widget_height_1dp));

                    layoutLeft.weight = 1;
                    View rightView = findViewById(R.id.enterprise_certificate_divide_line);
                    // The layout params are swapped relative to the individual case so that the
                    // enterprise underline becomes the thick blue one.
                    rightView.setLayoutParams(layoutLeft);
                    rightView.setBackgroundColor(getResources().getColor(R.color.color_font_light_blue));
                    View leftView = findViewById(R.id.individual_certificate_divide_line);
                    leftView.setLayoutParams(layoutRight);
                    leftView.setBackgroundColor(getResources().getColor(R.color.color_dividing_line));
                    imageView = findViewById(R.id.img_enterprise_certificate);
                }

                break;
            // 返回
            case R.id.tv_go_back:
                finish();
                break;
            // 重新认证
            case R.id.tv_certificate_status_update:
                Log.i("Certificate", "-------id: tv_certificate_status_update ---- mAuthType: " + mAuthType);
                if (mClickTab == 1) {
                    fillData(mIndividualData);

                } else {
                    fillData(mEnterpriseData);
                }
                stateView.setVisibility(View.GONE);
                break;
            case R.id.img_enterprise_certificate:
                // A second tap while the dialog is open closes it and drops the instance instead
                // of reopening it.
                if (mImgOption != null && mImgOption.isShowing()) {
                    mImgOption.dismiss();
                    mImgOption = null;
                    return;
                }
                if (mImgOption == null) {
                    mImgOption = new OptionMenuDialog(CertificateActivity.this, R.style.img_dialog_style);
                }
                mImgOption.showFullWidth(CertificateActivity.this);
                // The listener is set after each show, so a newly created dialog also gets one.
                mImgOption.setOnOptionClickListener(new onOptionListener());
                break;
            // 企业认证提交
            case R.id.tv_certificate_enterprise_submit:
                Log.i("CertificateActivity", "-----onClick--tv_certificate_enterprise_submit " + "--mOwnerId: "
                        + mOwnerId + " --mPath: " + mPath);
                // Validation stops at the first failure: the company name check is followed by the
                // photo check, with a toast for a missing photo.
                if (!CommUtils.validateEnterpriseName(mEnterpriseName)) {
                    return;
                } else if (!CommUtils.isNotEmpty(mEnterprisePath)) {
                    ViewUtils.showToast(getString(R.string.enterprise_cert_photo_not_null));
                    return;
                } 

                // A resubmit of an existing enterprise record sends its id, and the cache is
                // cleared so that the next tab switch fetches the record again.
                if (!TextUtils.isEmpty(mOwnerId) && !mOwnerId.equals("-1") && mOwnerAuthType == 2) {
                    mPresenter.certificate(2, mEnterprisePath, mEnterpriseName.getText().toString(), mOwnerId);
                    mEnterpriseData = null;
                } else
                    mPresenter.certificate(2, mEnterprisePath, mEnterpriseName.getText().toString());

                break;
            case R.id.img_certificate:

                if (mImgOption != null && mImgOption.isShowing()) {
                    mImgOption.dismiss();
                    mImgOption = null;
                    return;
                }
                if (mImgOption == null) {
                    mImgOption = new OptionMenuDialog(CertificateActivity.this, R.style.img_dialog_style);
                }
                mImgOption.showFullWidth(CertificateActivity.this);
                mImgOption.setOnOptionClickListener(new onOptionListener());
                break;
            case R.id.tv_cert_see_sample:
                // NEW_TASK is added because the application context, not this activity, starts the
                // sample screen.
                CommUtils.startActivityWithFlags(getApplicationContext(), ExamCertActivity.class,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.tv_certificate_submit:
                Log.i("CertificateActivity", "-----onClick--tv_certificate_submit" + "--mOwnerId: " + mOwnerId
                        + " --mPath: " + mPath);
                // 检验个人认证要提交在信息
                if (!CommUtils.validateName(mRealName) || !CommUtils.validateIdCard(mIDCardNo)) {
                    return;
                } else if (!CommUtils.isNotEmpty(mPath)) {
                    ViewUtils.showToast(getString(R.string.individual_cert_photo_not_null));
                    return;
                }
                // As with enterprise: a matching individual record id turns this into an update of
                // that record, and its cache is cleared.
                if (!TextUtils.isEmpty(mOwnerId) && !mOwnerId.equals("-1") && mOwnerAuthType == 1) {
                    mPresenter.certificate(1, mPath, mRealName.getText().toString(), mIDCardNo.getText().toString(),
                            mOwnerId);
                    mIndividualData = null;
                } else
                    mPresenter.certificate(1, mPath, mRealName.getText().toString(), mIDCardNo.getText().toString());

                break;
        }
    }

    /**
     * Makes v the selected label (bold, highlight colour) and textViewId the plain one. From API
     * 23 text appearances are used; older versions recolour the text with a spannable, since
     * TextView.setTextAppearance(int) needs API 23.
     */
    private void setTextStyle(View v, int textViewId) {
        Log.i("Certificate", "---------setTextStyle: v: " + v);
        TextView notCheck = findViewById(textViewId);
        TextPaint tp = ((TextView) v).getPaint();
        tp.setFakeBoldText(true);
        tp.setColor(Color.BLUE);
        TextPaint notTp = notCheck.getPaint();
        if (Build.VERSION.SDK_INT >= 23) {
            ((TextView) v).setTextAppearance(R.style.style_certificate_tab_font_color);
            notCheck.setTextAppearance(R.style.style_certificate_tab);
        } else {

            ((TextView) v).setText(ViewUtils.buildColorSpannable(((TextView) v).getText().toString(),
                    getResources().getColor(R.color.color_font_light_blue)));
            notCheck.setText(ViewUtils.buildColorSpannable(notCheck.getText().toString(),
                    getResources().getColor(R.color.color_home_label)));
        }
        // Bold is cleared on the unselected label's paint last, after the style changes above.
        notTp.setFakeBoldText(false);
    }

    /**
     * Reacts to the photo source dialog: cancel, gallery (request 1) or camera (request 2).
     */
    private class onOptionListener implements OnOptionClickListener {

        @Override
        public void option(View v) {
            Log.i("Certificate", "-------option: " + v);
            switch (v.getId()) {
                case R.id.tv_option_cancel:

                    if (mImgOption != null && mImgOption.isShowing()) {
                        // Cancel dismisses but keeps the instance, so the next image tap shows the
                        // same dialog again.
                        mImgOption.dismiss();
                    }

                    break;
                case R.id.tv_option_1: // 从相册选择
                    // Gallery pick; the chosen item comes back as a Uri in the result Intent for
                    // request 1.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    intent.setType("image/*");

                    startActivityForResult(intent, 1);

                    break;

                case R.id.tv_option_2: // 相机拍照
                    File f = BitmapUtils.createImageFile(getApplicationContext(), "photo.jpg");
                    // mCameraPath must be set before launching: the camera writes to this file, and
                    // the result for request 2 reads it, not the returned Intent.
                    mCameraPath = f.getAbsolutePath();

                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

                    startActivityForResult(cameraIntent, 2);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImgOption != null && mImgOption.isShowing()) {
            mImgOption.dismiss();
            mImgOption = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("CertificateActivity", "------onActivityResult: " + requestCode + " --data: " + data + " ---resultCode: "
                + resultCode);

        // A cancelled result changes nothing, and in that case super is not called either.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:

                    if (data != null) {
                        // Request 1 stores the picked Uri for the current tab.
                        setPicToView(data);
                    }
                    break;
                case 2:

                    // The camera returns the image through EXTRA_OUTPUT, so the Intent may carry
                    // nothing and the stored path is used instead.
                    // On the enterprise tab the individual photo stays as it was.
                    String individualPath = mPath;
                    // Trace on the enterprise tab: mPath "a" is saved, set to the camera file,
                    // moved into mEnterprisePath and cleared by setPicToView, then "a" is
                    // restored.
                    mPath = mCameraPath;
                    setPicToView(mPath);
                    if (mClickTab == 2) {
                        mPath = individualPath;
                    }

                    break;
                case 3:

                    if (data != null) {
                        setPicToView(data);
                        // Request 3 shows the picked image and also hands the Intent back to the
                        // caller, with the request code used as the result code.
                        setResult(requestCode, data);
                    }

                    break;

                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Previews a camera file and validates it; afterwards the path is left in mPath for the
     * individual tab or moved to mEnterprisePath for the enterprise tab.
     */
    private void setPicToView(String data) {
        // Disk and memory caches are skipped, so a new capture at the same file name is read fresh
        // and not served from cache; the image is center-cropped with rounded corners.
        Glide.with(this).load(data).asBitmap().placeholder(R.drawable.img_me_default).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new BitmapTransformation[]{new CenterCrop(this), new GlideImageLoader.RoundCornerTransform(this, 8)}).into(imageView);

        int width = BitmapUtils.dp2px(getApplicationContext(),
                getResources().getDimension(R.dimen.widget_width_76dp));
        int height = BitmapUtils.dp2px(getApplicationContext(),
                getResources().getDimension(R.dimen.widget_height_96dp));

        // The bitmap only proves the file decodes at the preview size, and it is recycled at once.
        // It reads mPath, which is set from the camera file once it returns. An empty or unreadable capture
        // clears mPath, so the submit check then asks for a photo.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(mPath, width, height);

        // Both an empty path and a failed decode void the photo, so the matching submit check then
        // asks for one.
        if (TextUtils.isEmpty(data) || bitmap == null) {
            mPath = null;
            Log.i("CertificateActivity", "------setPicToView: " + data + " --true-mPath: " + mPath);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        // On the enterprise tab, the result, or null on failure, is moved to the enterprise path
        // and mPath is cleared; onActivityResult then restores the individual value.
        if (mClickTab == 2) {
            mEnterprisePath = mPath;
            mPath = null;
        }
    }

    /**
     * Previews a picked image Uri and stores it as the current tab's photo path without decoding
     * it.
     */
    private void setPicToView(Intent data) {
        try {
            Uri uri = data.getData();
            String scheme = null;
            if (uri != null) {
                scheme = uri.getScheme();
            }

            Glide.with(this).load(uri).asBitmap().placeholder(R.drawable.img_me_default)
                    .transform(new BitmapTransformation[]{new CenterCrop(this), new GlideImageLoader.RoundCornerTransform(this, 8)}).into(imageView);
            String path = uri.toString();
            if (scheme != null && "file".equals(scheme)) {
                path = uri.getPath();
            }

            if (mClickTab == 2) {
                mEnterprisePath = path;
            } else {
                mPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * Same switching logic as the custom tab labels in onClick, but without restyling the labels
     * or redrawing the underlines; position 0 maps to tab 1.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                mClickTab = 1;
                if (mIndividualView.getVisibility() != View.VISIBLE) { // 不可见

                    // Fetch only when the individual bit is not yet set.
                    if ((mAuthType & 1) != 1) {
                        mPresenter.getCertificateInfo(1, UserPrefsUtils.getCurrentUserPref("userId"));
                    }
                    // 已经认证完毕的
                    if (!TextUtils.isEmpty(mCertStatus) &&
                            (mAuthType & 1) == 1) {
                        Log.i("CertificateActivity", "-----stateView: " + stateView + " ---mIndividualData: "
                                + mIndividualData);
                        // Panel plus cache redraws the status, cache alone rebuilds the panel, and
                        // no cache fetches again.
                        if (stateView != null && mIndividualData != null) {
                            String status = mIndividualData.retrieveData("auditStatus");
                            updateStatusUI(status);
                            stateView.setVisibility(View.VISIBLE);
                        } else if (mIndividualData != null) {
                            processData(mIndividualData);
                        } else {
                            mPresenter.getCertificateInfo(1, UserPrefsUtils
                                    .getCurrentUserPref("userId"));
                        }

                    } else {
                        mIndividualView.setVisibility(View.VISIBLE);
                        imageView = findViewById(R.id.img_certificate);
                        if (stateView != null) {
                            stateView.setVisibility(View.GONE);
                        }
                    }
                    mEnterpriseView.setVisibility(View.GONE);

                    imageView = findViewById(R.id.img_certificate);
                }
                break;
            case 1:
                mClickTab = 2;
                if (mEnterpriseView.getVisibility() != View.VISIBLE) {
                    Log.i("Certificate", "-------id: tv_enterprise_certificate11 ---- mAuthType: " + mAuthType);
                    // Enterprise fetch only when bit 2 is not yet set.
                    if ((mAuthType & 2) != 2) {
                        mPresenter.getCertificateInfo(2, UserPrefsUtils.getCurrentUserPref("userId"));
                    }
                    if (!TextUtils.isEmpty(mEnterpriseCertStatus) &&
                            (mAuthType & 2) == 2) {
                        String status;
                        // Same three cases as the individual tab, using the enterprise cache.
                        if (stateView != null && mEnterpriseData != null) {
                            status = mEnterpriseData.retrieveData("auditStatus");
                            updateStatusUI(status);
                            stateView.setVisibility(View.VISIBLE);
                        } else if (mEnterpriseData != null) {
                            processData(mEnterpriseData);
                        } else {
                            mPresenter.getCertificateInfo(2, UserPrefsUtils
                                    .getCurrentUserPref("userId"));
                        }
                    } else {

                        mEnterpriseView.setVisibility(View.VISIBLE);
                        imageView = findViewById(R.id.img_enterprise_certificate);
                        if (stateView != null) {
                            stateView.setVisibility(View.GONE);
                        }
                    }

                    mIndividualView.setVisibility(View.GONE);

                    imageView = findViewById(R.id.img_enterprise_certificate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Caches a fetched record and shows its status panel. It only does so when the record for its
     * authType carries an image; otherwise nothing changes and the form stays in place.
     */
    private void processData(CommData data) {
        String auditStatus = data.retrieveData("auditStatus");
        String authType = data.retrieveData("authType");
        if (authType.equals("1") && !TextUtils.isEmpty(data.retrieveData("personalImg"))) {
            mIndividualData = null;
            this.mIndividualData = data;
            // The server image URL becomes the photo path, so a later resubmit passes the photo
            // check without a new picture.
            mPath = data.retrieveData("personalImg");
            mCertStatus = auditStatus;

            updateUI(authType, auditStatus);
        } else if (authType.equals("2") && !TextUtils.isEmpty(data.retrieveData("companyImg"))) {

            mEnterpriseData = null;
            this.mEnterpriseData = data;
            mEnterpriseCertStatus = auditStatus;
            mEnterprisePath = data.retrieveData("companyImg");
            updateUI(authType, auditStatus);
        }
    }

    /**
     * Hides both forms, sets the bit for authType (for example "2" turns 1 into 3), and replaces
     * any existing panel with a freshly inflated one before drawing the status.
     */
    private void updateUI(String authType, String auditStatus) {
        mIndividualView.setVisibility(View.GONE);
        mEnterpriseView.setVisibility(View.GONE);
        // authType has already matched "1" or "2" in processData, so it parses.
        mAuthType = mAuthType | Integer.parseInt(authType);

        if (stateView != null) {
            mLayoutView.removeView(stateView);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        stateView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.layout_certificate_state, mLayoutView, false);
        mLayoutView.addView(stateView, layoutParams);

        updateStatusUI(auditStatus);
    }

    /**
     * Fills the current stateView, which must already be inflated. "1" shows the passed state with
     * an update button, "2" the rejected state with a resubmit button, and any other value,
     * including null and "0", shows under review with the button hidden.
     */
    private void updateStatusUI(String status) {
        Log.i("CertificateActivity", "-----updateStatusUI: status " + status);
        mStatusUpdate = stateView.findViewById(R.id.tv_certificate_status_update);
        // The listener is set here each time because the button belongs to a freshly inflated
        // panel.
        mStatusUpdate.setOnClickListener(this);
        if (status != null && status.equals("1")) {
            ((ImageView) stateView.findViewById(R.id.img_certificate_state)).setImageResource(R.drawable.img_me_pass);
            ((TextView) stateView.findViewById(R.id.tv_certificate_state)).setText(R.string.data_has_passed);
            ((TextView) stateView.findViewById(R.id.tv_certificate_state_explain)).setText(
                    R.string.data_has_passed_explain);
            mStatusUpdate.setText(R.string.update_certificate_data);
            mStatusUpdate.setVisibility(View.VISIBLE);

        } else if (status != null && status.equals("2")) {
            ((ImageView) stateView.findViewById(R.id.img_certificate_state)).setImageResource(R.drawable.img_me_not);
            ((TextView) stateView.findViewById(R.id.tv_certificate_state)).setText(R.string.data_not_passed);
            ((TextView) stateView.findViewById(R.id.tv_certificate_state_explain)).setText(
                    R.string.data_not_passed_explain);
            mStatusUpdate.setText(R.string.resubmit_certificate_data);
            mStatusUpdate.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) stateView.findViewById(R.id.img_certificate_state))
                    .setImageResource(R.drawable.img_me_proceed);
            ((TextView) stateView.findViewById(R.id.tv_certificate_state)).setText(R.string.data_under_review);
            ((TextView) stateView.findViewById(R.id.tv_certificate_state_explain)).setText(
                    R.string.data_under_review_explain);
            mStatusUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Reopens the form for resubmission from a cached record and saves its id and type for the
     * next submit. Only authType "1" counts as individual; any other value, including null, goes
     * to the enterprise form.
     */
    private void fillData(CommData data) {
        data.retrieveData("auditStatus");
        String authType = data.retrieveData("authType");
        // The id and type set here decide whether the next submit passes an owner id.
        mOwnerId = data.retrieveData("id");
        mOwnerAuthType = authType != null && authType.equals("1") ? 1 : 2;
        if (authType != null && authType.equals("1")) {
            mRealName.setText(data.retrieveData("realName"));
            mIDCardNo.setText(data.retrieveData("idCard"));
            // The server image becomes the current photo, loaded into whichever image view
            // imageView points at.
            mPath = data.retrieveData("personalImg");
            Glide.with(this).load(mPath).asBitmap().placeholder(R.drawable.img_me_default)
                    .transform(new BitmapTransformation[]{new CenterCrop(this), new GlideImageLoader.RoundCornerTransform(this, 8)}).into(imageView);
            mIndividualView.setVisibility(View.VISIBLE);
        } else {
            mEnterpriseName.setText(data.retrieveData("companyName"));
            // The enterprise image becomes the current enterprise photo, so a resubmit without a
            // new picture keeps it.
            mEnterprisePath = data.retrieveData("companyImg");
            Glide.with(this).load(mEnterprisePath).asBitmap().placeholder(R.drawable.img_me_default)
                    .transform(new BitmapTransformation[]{new CenterCrop(this), new GlideImageLoader.RoundCornerTransform(this, 8)}).into(imageView);
            mEnterpriseView.setVisibility(View.VISIBLE);
        }
    }

}
