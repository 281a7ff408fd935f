/*
 * Shows the current user's vehicle record inside UploadDataActivity. onCreateView binds the layout
 * and asks a new ProfilePresenter for the car data of the stored user id, and initView fills the
 * status, photo, plate, size, temperature, vehicle type and cargo type from the CarDataBean it
 * receives. The stored bean and image URL drive the click handlers, which open DeleteCarActivity
 * (request 0), a full-screen photo, or UpdateCarActivity (request 1). onActivityResult reacts to
 * result code 999 by reloading the data or asking the host to replace the fragment. Progress and
 * errors are passed to the host activity, which is captured in onActivityCreated and released in
 * onDestroyView.
 */
package com.ixririo.carclient.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.profile.model.CarDataBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

import java.text.NumberFormat;

/**
 * Description 车辆资料 {@link CarDataFragment}
 */

public class CarDataFragment extends Fragment implements ProfileContract.View {

    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_forget_car)
    TextView mTvForgetCar;
    @BindView(R.id.iv_carPic)
    ImageView mIvCarPic;
    @BindView(R.id.tv_carNumber)
    TextView mTvCarNumber;
    @BindView(R.id.tv_carLength)
    TextView mTvCarLength;
    @BindView(R.id.tv_carWeight)
    TextView mTvCarWeight;
    @BindView(R.id.tv_carDegree)
    TextView mTvCarDegree;
    @BindView(R.id.tv_carType)
    TextView mTvCarType;
    @BindView(R.id.tv_goodsType)
    TextView mTvGoodsType;
    @BindView(R.id.tv_update_car)
    TextView mTvUpdateCar;
    private String mVehicleImg;

    /**
     * The same name starts the MobclickAgent page in onResume and ends it in onPause, so the two
     * calls stay paired.
     */
    private final String mPageName = "车辆资料";
    ProfilePresenter mPresenter;
    Unbinder unbinder;
    /**
     * Stays null until initView receives a CarDataBean; the forget and update click handlers read
     * it.
     */
    CarDataBean.DataBean bean;
    UploadDataActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_data_car, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mPresenter = new ProfilePresenter(this);
        // The request starts before onActivityCreated has set mActivity, so any progress or error
        // calls made before then are skipped by the null checks below.
        mPresenter.getCarData(UserPrefsUtils.getCurrentUserPref("userId"));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an UploadDataActivity; any other host throws
        // ClassCastException here.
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
        // The presenter is destroyed and nulled before the views are unbound, so no callback is
        // expected after the bound fields have been cleared.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        unbinder.unbind();
        mActivity = null;
        // The ref watcher watches the fragment only after presenter, bindings and activity
        // reference are released.
        MaLiApplication.getRefWatcher(getContext()).watch(this);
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
    public void showError(String err) {
        if (mActivity != null)
            mActivity.showError(err);
    }

    @Override
    public void updateData(Object data) {

    }

    @Override
    public void initView(Object data) {
        // Any other reply type, such as a CommData, leaves the views untouched.
        if (data instanceof CarDataBean) {
            bean = ((CarDataBean) data).getData();
            // Audit status 0 shows the pending text and icon and hides the forget-car action. Any
            // other value, for example 1 or 2, shows the passed text and icon and makes forget-car
            // visible.
            mTvStatus.setText(bean.getAuditStatus() == 0 ? getString(R.string.upload_deriver_status0) :
                    getString(R.string.upload_deriver_status1));
            mIvStatus.setImageResource(bean.getAuditStatus() == 0 ? R.drawable.img_approve_audit :
                    R.drawable.img_approve_pass);
            mTvForgetCar.setVisibility(bean.getAuditStatus() == 0 ? View.GONE : View.VISIBLE);
            mTvUpdateCar.setVisibility(View.VISIBLE);
            mVehicleImg = bean.getVehicleImg();
            // The photo is cached from source on disk, center-cropped, then given corners of 4 dp
            // converted to pixels.
            Glide.with(getActivity())
                    .load(mVehicleImg)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .transform(new Transformation[] {
                            // 指定圆角大小
                            new GlideImageLoader.RoundCornerTransform(MaLiApplication.appContext,
                                    BitmapUtils.dp2px(MaLiApplication.appContext, 4.0F))
                    })
                    .into(mIvCarPic);
            mTvCarNumber.setText(bean.getPlateNo());
            // NumberFormat.getInstance uses the default locale, which keeps at most three fraction
            // digits and drops trailing zeros; in an English locale 12.0 becomes "12" and 1234.5
            // becomes "1,234.5" before the unit is appended.
            NumberFormat format = NumberFormat.getInstance();
            mTvCarLength.setText(format.format(bean.getLength()) + getString(R.string.length_unit));
            mTvCarWeight.setText(format.format(bean.getWeight()) + getString(R.string.goods_weight_ton));
            mTvCarDegree.setText(format.format(bean.getMinTmprtu()) + getString(R.string.temperature_unit));
            // Only vehicle type 1 maps to the first label; every other value shows the second.
            mTvCarType.setText(bean.getVehicleType() == 1 ? getString(R.string.orders_car_type_one) :
                    getString(R.string.orders_car_type_two));
            mTvGoodsType.setText(StringUtils.appendSuffix(bean.getCargoCtgryName(), " "));
        }
    }

    @OnClick({R.id.tv_forget_car, R.id.iv_carPic, R.id.tv_update_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_car:
                Intent intent = new Intent(getActivity(), DeleteCarActivity.class);
                // The empty-string concatenation turns each value into a String, so a null plate
                // arrives as "null".
                intent.putExtra("vehicleId", "" + bean.getVehicleId());
                intent.putExtra("plateNo", "" + bean.getPlateNo());
                // Request code 0 is the one onActivityResult treats as a deletion.
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_carPic:
                // Without an image URL, tapping the photo does nothing.
                if (!TextUtils.isEmpty(mVehicleImg)) {
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    // The popup is shown first with an empty ImageView, and then the presenter
                    // loads the image into that view.
                    ViewUtils.showPhotoWindow(getActivity(), imageView, params, R.style.photo_popwindow);
                    mPresenter.displayImage(getContext(), mVehicleImg, imageView);
                }
                break;
            case R.id.tv_update_car:
                intent = new Intent(getActivity(), UpdateCarActivity.class);
                intent.putExtra("bean", bean);
                // Request code 1 is the one onActivityResult answers by reloading the car data.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 triggers a reaction; a cancelled or other result is ignored for
        // both requests.
        if (requestCode == 1 && resultCode == 999) {//更新车辆资料请求code
            mPresenter.getCarData(UserPrefsUtils.getCurrentUserPref("userId"));
        } else if (requestCode == 0 && resultCode == 999) {//删除车辆资料请求code
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof UploadDataActivity) {
                ((UploadDataActivity) activity).updateFragment("uploadTypeCar");
            }
        }
    }
}
