/*
 * Collects a vehicle's details (plate number, length, weight, minimum temperature, vehicle type,
 * cargo categories and two photos) and submits them through ProfilePresenter. Every presenter
 * result comes back through initView, which tells the replies apart by their class: GoodsBean and
 * CarTypesBean fill the pick lists, PhotoData stores an uploaded image URL, and CommData reports
 * the submit outcome. The two photos flow from openSelectDialog to a PicOptionListener, then to
 * onActivityResult and scPictrue, and finally to the presenter's upload, whose request code
 * chooses the image slot. Cargo categories are edited in working lists that replace the committed
 * lists only when the dialog's OK button is pressed.
 */
package com.ixririo.carclient.profile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.GoodsSelectDialog;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.listener.PicOptionListener;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.Constants;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.ActivityLinkSpan;
import com.ixririo.carclient.comm.widget.CarNumberDialog;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.comm.widget.NumberKeyboardPopup;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.homepage.adapter.GoodsAdapter;
import com.ixririo.carclient.homepage.model.GoodsBean;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.model.PhotoData;
import com.ixririo.carclient.profile.model.CarTypesBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpLoadCarFragment extends Fragment implements ProfileContract.View {


    @BindView(R.id.ll_tabbar)
    LinearLayout mLlTabbar;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.tv_carNum)
    TextView mTvCarNum;
    @BindView(R.id.tv_car_length)
    TextView mCarLength;
    @BindView(R.id.tv_car_weight)
    TextView mCarWeight;
    @BindView(R.id.tv_car_degree)
    TextView mCarDegree;
    @BindView(R.id.tv_carType)
    TextView mTvCarType;
    @BindView(R.id.tv_goodsType)
    TextView mTvGoodsType;
    @BindView(R.id.iv_travelPic)
    ImageView mIvTravelPic;
    @BindView(R.id.iv_carPic)
    ImageView mIvCarPic;


    /**
     * The bindings are released in onDestroyView. mActivity is set in onActivityCreated and
     * cleared in onDestroyView, so the view callbacks below do nothing while it is null.
     */
    Unbinder           unbinder;
    UploadDataActivity mActivity;

    private final String mPageName = "上传车辆证件";
    boolean showTab = false;

    ProfilePresenter mPresenter;
    GoodsSelectDialog popWindow;
    OptionMenuDialog mImgOption;
    /**
     * These are the cargo categories delivered by the presenter. showGoodsPop changes each bean's
     * selected flag in place, so the flags outlive any one dialog.
     */
    private List<GoodsBean.DataBean> goods = new ArrayList<>();
    /**
     * These are the vehicle types delivered by the presenter. checkCarType indexes this list both
     * in the picker callback and at submit.
     */
    private List<CarTypesBean.DataBean> carTypes = new ArrayList<>();
    /**
     * These are the working selection while the cargo dialog is open, holding names and ids in
     * matching order. The OK button adopts them as the committed lists.
     */
    private List<String> cacheCateList = new ArrayList<>();
    private List<String> cacheCategoryId = new ArrayList<>();
    /**
     * This is the committed selection. categoryId is sent as cargoCtgryId, and cateList supplies
     * the names shown in mTvGoodsType.
     */
    private List<String> cateList = new ArrayList<>();
    private List<String> categoryId = new ArrayList<>();
    private String category = "";
    File photoFile;
    private List<String> mTempList;

    /**
     * This index starts at 0 and is changed only by the vehicle-type picker. It also preselects
     * that picker's row when the picker is rebuilt.
     */
    private int checkCarType;
    private OptionsPickerView carPickerView;
    private List<String> carLabelList = new ArrayList<>();
    /**
     * Both URLs stay empty until the presenter reports a finished upload in initView. Submit
     * refuses to send while either one is empty.
     */
    String carImgUrl;
    String travelImgUrl;
    private NumberKeyboardPopup mNumberWindow;
    /**
     * This is the row the temperature picker opens on. Once the user picks a row, it becomes the
     * picker's next starting row.
     */
    private int mTempSelected = 50;
    int type;
    private PicOptionListener mPicListener;

    /**
     * Only the "showtab" argument is read back, in onCreateView, where it decides whether the tab
     * bar is shown.
     */
    public static UpLoadCarFragment newInstance(String agrs1, boolean showtab) {

        Bundle args = new Bundle();
        args.putString("agrs1", agrs1);
        args.putBoolean("showtab", showtab);
        UpLoadCarFragment fragment = new UpLoadCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be bound before showTab is applied, because mLlTabbar is a bound view.
        View view = inflater.inflate(R.layout.fragment_upload_car, container, false);
        unbinder = ButterKnife.bind(this, view);
        showTab = getArguments().getBoolean("showtab");
        mLlTabbar.setVisibility(showTab ? View.VISIBLE : View.GONE);

        // The full agreement string becomes one clickable span. Tapping it fires a custom action
        // with the agreement page id, and FLAG_ACTIVITY_NEW_TASK lets that start work from the
        // span's context.
        String btnApplyPermission_temp = getString(R.string.tripartite_agreement);
        SpannableString ss = new SpannableString(btnApplyPermission_temp);
        ActivityLinkSpan ala = new ActivityLinkSpan(getActivity(), btnApplyPermission_temp);
        Intent intent = new Intent("android.intent.action.MA_LI_CAR_START_H5");
        intent.putExtra("h5_id", Constants.H5Page.H5_AGREEMENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ala.setIntent(intent);
        ala.setTextColor(getResources().getColor(R.color.color_font_light_blue));
        ss.setSpan(ala, 0, btnApplyPermission_temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The fixed prefix and a space are set first, and the clickable span is appended after
        // them. Without LinkMovementMethod, taps on the span would not reach it.
        mTvAgreement.setText(getString(R.string.submit_with_argement)+" ");
        mTvAgreement.append(ss);
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Both fetches start as soon as the view exists. Their results arrive later in initView,
        // so the pick lists can still be empty when the user first taps.
        mPresenter = new ProfilePresenter(this);
        mPresenter.getCategoryGoods();
        mPresenter.getCarTypes();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image URLs are non-empty here only when an upload finished earlier on this same
        // instance. In that case a recreated view shows those images again instead of leaving the
        // placeholders.
        mActivity = (UploadDataActivity) getActivity();
        mActivity.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (!TextUtils.isEmpty(travelImgUrl)) {
            showDriveImg(getActivity(), R.drawable.img_approve_patente, travelImgUrl, mIvTravelPic);
        }

        if (!TextUtils.isEmpty(carImgUrl)) {
            showDriveImg(getActivity(), R.drawable.img_approve_positive, carImgUrl, mIvCarPic);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end are paired across onResume and onPause under the same page name.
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
        // The presenter is destroyed and nulled before the bindings are released. mActivity is
        // then cleared so that late progress or error callbacks are ignored.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        unbinder.unbind();
        mActivity = null;
        // The fragment is handed to the application's reference watcher once its view is gone.
        MaLiApplication.getRefWatcher(getContext()).watch(this);
    }

    @OnClick({R.id.tv_car_length, R.id.tv_car_weight, R.id.tv_car_degree, R.id.ll_carType, R.id.ll_goodsType, R.id.tv_upload_commit, R.id.ll_carNum,
            R.id.rl_upload_car_driving_license, R.id.rl_upload_car_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_car_length:
                showNumberWindow(mCarLength, R.string.length_unit, R.string.car_length_unit);
                break;
            case R.id.tv_car_weight:
                showNumberWindow(mCarWeight, R.string.goods_weight_ton, R.string.weight_edit_label);
                break;
            case R.id.tv_car_degree:
                initTemPicker();
                break;
            case R.id.ll_carType:
                // The picker is built on the first tap, and built again while it has no labels.
                // Its labels come from carTypes as they are at that moment.
                if (carPickerView == null || carLabelList.isEmpty()) {
                    initCarTypePicker();
                }
                carPickerView.show();
                break;
            case R.id.ll_goodsType:
                showGoodsPop();
                break;
            case R.id.ll_carNum:
                CarNumberDialog dialog = new CarNumberDialog(getActivity());
                dialog.setNumber(mTvCarNum.getText()
                        .toString()
                        .trim());
                dialog.show();
                dialog.setOnAddListener(new CarNumberDialog.OnAddListener() {
                    @Override
                    public void onAddOK(String num) {
                        mTvCarNum.setText(num);
                    }
                });
                break;
            case R.id.tv_upload_commit:
                // The checks run in order and stop at the first failure: plate number, then the
                // three CommUtils checks on length, weight and temperature, then vehicle type,
                // cargo, and the two photos, each with its own toast.
                String carNum = mTvCarNum.getText()
                        .toString()
                        .trim();
                String carType = mTvCarType.getText()
                        .toString()
                        .trim();
                String goodsType = mTvGoodsType.getText()
                        .toString()
                        .trim();
                if (TextUtils.isEmpty(carNum)) {
                    ViewUtils.showToast(getString(R.string.upload_data_carNum_notNull));
                } else if (CommUtils.validateCarLength(mCarLength) && CommUtils.validateCarWeight(mCarWeight)&& CommUtils.validateCarDegree(mCarDegree)) {
                    if (TextUtils.isEmpty(carType)) {
                        ViewUtils.showToast(getString(R.string.upload_data_carType_notNull));
                    } else if (TextUtils.isEmpty(goodsType)) {
                        ViewUtils.showToast(getString(R.string.upload_data_goodsType_notNull));
                    } else if (TextUtils.isEmpty(travelImgUrl)) {
                        ViewUtils.showToast(getString(R.string.upload_data_travelPic_notNull));
                    } else if (TextUtils.isEmpty(carImgUrl)) {
                        ViewUtils.showToast(getString(R.string.upload_data_carPic_notNull));
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", UserPrefsUtils.getCurrentUserPref("userId"));
                        params.put("plateNo", carNum);
                        // Length, weight and temperature are read back through getTextBeforeSpace.
                        // That matches the value-space-unit text the temperature picker writes,
                        // for example "-18 <unit>".
                        params.put("length", CommUtils.getTextBeforeSpace(mCarLength));
                        params.put("weight", CommUtils.getTextBeforeSpace(mCarWeight));
                        params.put("minTmprtu", CommUtils.getTextBeforeSpace(mCarDegree));
                        //车辆类型
                        params.put("vehicleType", carTypes.get(checkCarType)
                                .getType() + "");
                        // The ids are wrapped in brackets, so the ids 3 and 12 are sent as
                        // "[12,3]" after the string sort done by the OK button.
                        params.put("cargoCtgryId", "[" + StringUtils.join(categoryId, ",") + "]");
                        params.put("licnImg", travelImgUrl);
                        params.put("vehicleImg", carImgUrl);
                        mPresenter.uploadCarData(params);
                    }
                }
                break;
            case R.id.rl_upload_car_driving_license://行驶证
                // Request code 14 pairs with the travel licence slot and 13 with the vehicle photo
                // slot. initView uses the same codes to decide which image to update.
                openSelectDialog(14);
                break;
            case R.id.rl_upload_car_photo://车辆正面照
                openSelectDialog(13);
                break;
        }
    }

    private void showNumberWindow(final TextView textView, int unitRes, int labelRes) {
        Log.i("UploadCarFragment", "-------showNumberWindow");
        // A new popup is built on every tap. It is pointed at the tapped field and given that
        // field's unit and label resources, and the numeric keys come from a string array.
        mNumberWindow = new NumberKeyboardPopup(getActivity(), 0, 100);
        mNumberWindow.setKeys(Arrays.asList(getResources().getStringArray(R.array.numberLetter)));
        mNumberWindow.setTargetView(textView);
        mNumberWindow.setUnitResId(unitRes);
        mNumberWindow.setLabel(labelRes);
        mNumberWindow.show(getActivity());
    }

    private void initCarTypePicker() {
        // On confirm, the chosen index is stored even if carTypes is shorter than it. The label is
        // updated only when the index is in range.
        carPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                checkCarType = options1;
                if (carTypes != null && carTypes.size() > options1) {
                    mTvCarType.setText(carTypes.get(options1)
                            .getName());
                }

            }
        }).setTitleText(getString(R.string.car_type_select_title))//标题
                .setTitleSize(14)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubCalSize(13).setTitleBgColor(getResources().getColor(R.color.color_bg_f2f2f5))
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#009ee7"))
                .setCancelColor(Color.parseColor("#009ee7"))
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(2.6f)
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.parseColor("#1a1a1a")).setContentTextSize(16).setSelectOptions(checkCarType).build();

        // The labels are appended in carTypes order, so label row n matches carTypes element n.
        // This keeps checkCarType valid as an index into both lists.
        for (CarTypesBean.DataBean bean : carTypes) {
            carLabelList.add(bean.getName());
        }

        carPickerView.setItemHeight((int) getResources().getDimension(R.dimen.widget_hight_42dp));
        carPickerView.setItemsVisibleCount(7);
        carPickerView.setPicker(carLabelList);
    }

    private void initTemPicker() {
        // The temperature list is loaded from resources once and then reused. The picker itself is
        // built again on every tap.
        if(mTempList == null || mTempList.size() <0){
            mTempList = Arrays.asList(getResources().getStringArray(R.array.array_temperature));

        }
        OptionsPickerView temPicker = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picked row is saved first so the next picker opens on it. For row 3 the
                // field then reads entry 3, a space and the temperature unit.
                mTempSelected = options1;
                if (mTempList != null && mTempList.size() > options1) {
                    mCarDegree.setText(mTempList.get(options1));
                    mCarDegree.append(" ");
                    mCarDegree.append(getString(R.string.temperature_unit));
                }

            }
        }).setTitleText(getString(R.string.temperature_select_title))//标题
                .setTitleSize(14)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubCalSize(13).setTitleBgColor(getResources().getColor(R.color.color_bg_f2f2f5))
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#009ee7"))
                .setCancelColor(Color.parseColor("#009ee7"))
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(2.6f)
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.parseColor("#1a1a1a")).setContentTextSize(16).setSelectOptions(mTempSelected).build();

        temPicker.setItemHeight((int) getResources().getDimension(R.dimen.widget_hight_42dp));
        temPicker.setItemsVisibleCount(7);
        temPicker.setPicker(mTempList);
        temPicker.show();

    }

    @Override
    public void showProgress() {
        // These three view callbacks forward to the host activity only while mActivity is set.
        // Calls made after onDestroyView are therefore dropped.
        if (mActivity != null) {
            mActivity.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (mActivity != null) {
            mActivity.hideProgress();
        }
    }

    @Override
    public void showError(String message) {
        if (mActivity != null) {
            mActivity.showError(message);
        }
    }

    @Override
    public void updateData(Object data) {

    }

    @Override
    public void initView(Object data) {
        // Codes 14 and 24 update the travel licence slot, and codes 13 and 23 update the vehicle
        // photo slot. The presenter's message is used as the image URL.
        if (data instanceof PhotoData) {
            PhotoData photoData = (PhotoData) data;
            Context applicationContext = getActivity().getApplicationContext();
            switch (photoData.getType()) {
                case 14:
                case 24:
                    // The URL is also saved in user prefs under the user id followed by the slot
                    // code. For a user id "u1", the travel licence is saved under the key "u114".
                    UserPrefsUtils.saveUserPref(applicationContext, UserPrefsUtils.getUserPref(applicationContext, "userId") + "14", photoData.getMsg());
                    // The application context is used for this Glide load, so the request is not
                    // tied to this fragment's lifecycle.
                    showDriveImg(applicationContext, 0, photoData.getMsg(), mIvTravelPic);
                    travelImgUrl = photoData.getMsg();
                    break;
                case 13:
                case 23:
                    UserPrefsUtils.saveUserPref(applicationContext, UserPrefsUtils.getUserPref(applicationContext, "userId") + "13", photoData.getMsg());
                    showDriveImg(applicationContext, 0, photoData.getMsg(), mIvCarPic);
                    carImgUrl = photoData.getMsg();
                    break;
            }
        } else if (data instanceof GoodsBean) {
            // These replies only replace the lists. The pickers and the cargo dialog read the
            // lists when they are next opened.
            goods = ((GoodsBean) data).getData();
        } else if (data instanceof CarTypesBean) {
            carTypes = ((CarTypesBean) data).getData();
        } else if (data instanceof CommData) {
            // Code 0 means success. The activity's result is set to 999, this screen is replaced
            // by CarDataFragment with a matching title, and a broadcast asks the home screen to
            // refresh. Any other code shows the server's message.
            if (((CommData) data).getCode() == 0) {
                ViewUtils.showToast(getString(R.string.upload_ok));
                getActivity().setResult(999);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_upload_data, new CarDataFragment())
                        .commit();
                ((UploadDataActivity) getActivity()).mTvTitleBar.setText(getString(R.string.profiles_car_data));
                getActivity().sendBroadcast(new Intent("com.ixririo.carclient.ACTION_UPDATE_HOME_DATA"));

            } else {
                ViewUtils.showToast(((CommData) data).getMsg());
            }
        }

    }

    /**
     * 加载 行驶证 / 车辆正面照，添加了圆弧角
     */
    private void showDriveImg(Context context, int id, String url, ImageView imageView) {
        // The image is loaded as a bitmap and its source is cached on disk. Center-crop runs
        // before corner rounding, so the corners are rounded on the cropped image.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(id)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        new GlideImageLoader.RoundCornerTransform(context, 4)})
                .into(imageView);
    }

    private void showGoodsPop() {
        // A new dialog and adapter are built on every open. The working lists are rebuilt from the
        // committed ones, so changes in a dialog closed without OK are not carried over.
        popWindow = new GoodsSelectDialog(getActivity(), ViewUtils.inflateView(getActivity(), R.layout.layout_pop_goods), 60, 208);
        final RecyclerView rvGoods = popWindow.getGoodsList();
        rvGoods.setHasFixedSize(true);
        rvGoods.setLayoutManager((new GridLayoutManager(getActivity(), 3)));
        rvGoods.addItemDecoration(new GridSpacingItemDecoration(36));
        cacheCateList.clear();
        cacheCategoryId.clear();
        // Each goods bean's selected flag is reset from the committed ids. For a match, the name
        // at the same index in cateList is copied across: with categoryId ["3","7"] and cateList
        // ["A","B"], item 7 adds "B".
        for (int i = 0; i < goods.size(); i++) {
            if (categoryId.contains(String.valueOf(goods.get(i)
                    .getId())))//之前选择了这个
            {
                goods.get(i)
                        .setSelected(true);
                int position = categoryId.indexOf(String.valueOf(goods.get(i)
                        .getId()));
                cacheCateList.add(cateList.get(position));
                cacheCategoryId.add(String.valueOf(goods.get(i)
                        .getId()));
            } else {
                goods.get(i)
                        .setSelected(false);
            }
        }

        final GoodsAdapter goodsAdapter = new GoodsAdapter(R.layout.recycler_item_goods, goods);

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The on-screen selected state of the tapped row decides the toggle. The row view,
                // the bean flag and both working lists are updated together, so the dialog and the
                // data agree.
                if (goodsAdapter.getViewByPosition(rvGoods, position, R.id.linear_goods)
                        .isSelected()) {
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.linear_goods)
                            .setSelected(false);
                    ((TextView) goodsAdapter.getViewByPosition(rvGoods, position, R.id.tv_item_goods)).setTextColor(getResources().getColor(R.color.color_home_label));
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.iv_item_select)
                            .setVisibility(View.GONE);
                    goods.get(position)
                            .setSelected(false);
                    goodsAdapter.notifyItemChanged(goodsAdapter.getParentPosition(goods.get(position)));
                    cacheCategoryId.remove(String.valueOf(((GoodsBean.DataBean) goodsAdapter.getItem(position)).getId()));
                    cacheCateList.remove(((GoodsBean.DataBean) goodsAdapter.getItem(position)).getName());
                } else {
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.linear_goods)
                            .setSelected(true);
                    ((TextView) goodsAdapter.getViewByPosition(rvGoods, position, R.id.tv_item_goods)).setTextColor(getResources().getColor(R.color.color_font_fa8532));
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.iv_item_select)
                            .setVisibility(View.VISIBLE);
                    goods.get(position)
                            .setSelected(true);
                    goodsAdapter.notifyItemChanged(goodsAdapter.getParentPosition(goods.get(position)));
                    // The name is removed before it is added again, so it appears only once in
                    // cacheCateList. The id is added without that removal.
                    cacheCateList.remove(((GoodsBean.DataBean) goodsAdapter.getItem(position)).getName());//先删除再添加
                    cacheCateList.add(((GoodsBean.DataBean) goodsAdapter.getItem(position)).getName());
                    cacheCategoryId.add(String.valueOf(((GoodsBean.DataBean) goodsAdapter.getItem(position)).getId()));
                }
            }
        });

        rvGoods.setAdapter(goodsAdapter);

        // With no categories loaded, the OK button is hidden, so the committed selection cannot be
        // replaced by an empty one.
        if (goods.size() == 0) {//分类无数据的时候
            popWindow.getOkButton()
                    .setVisibility(View.GONE);
        } else {
            popWindow.getOkButton()
                    .setVisibility(View.VISIBLE);
        }
        popWindow.getOkButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popWindow.dismiss();
                        // The committed lists are cleared and then replaced by the working lists.
                        // New working lists are created so the next dialog does not share storage
                        // with the committed ones.
                        cateList.clear();
                        cateList = cacheCateList;
                        cacheCateList = new ArrayList<>();
                        categoryId.clear();
                        categoryId = cacheCategoryId;
                        cacheCategoryId = new ArrayList<>();
                        // This is a string sort, so "12" comes before "3". cateList is then
                        // rebuilt in that sorted id order so each name lines up with its id.
                        Collections.sort(categoryId);
                        if (goods != null && goods.size() > 0) {
                            cateList.clear();
                            for (int i = 0; i < categoryId.size(); i++) {
                                // The name is looked up by matching the id against each goods
                                // entry.
                                for (GoodsBean.DataBean bean : goods) {
                                    if (categoryId.get(i).equals(String.valueOf(bean.getId()))) {
                                        cateList.add(bean.getName());
                                    }
                                }
                            }
                            category = StringUtils.join(cateList, ",");
                        }

                        // The names are joined with commas and shown with spaces, so ["A","B"]
                        // becomes "A,B" in category and "A B" on screen.
                        category = StringUtils.join(cateList, ",");
                        mTvGoodsType.setText(category.toString()
                                .replaceAll(",", " "));

                    }
                });

        popWindow.show(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // For request codes below 20, the chosen image comes back as a URI in the result
            // intent. Other codes read the path that the PicOptionListener recorded before
            // starting the activity.
            if (requestCode < 20) {//相册
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String scheme = null;
                    if (uri != null) {
                        scheme = uri.getScheme();
                    }
                    String uriString = uri.toString();

                    // A file URI is reduced to its path. A content URI stays as it is so scPictrue
                    // can resolve it.
                    if (scheme != null && "file".equals(scheme)) {
                        uriString = uri.getPath();
                    }
                    scPictrue(uriString, requestCode);
                }

            } else {
                String photoUrl = mPicListener.getPath();
                scPictrue(photoUrl, requestCode);
            }
        }
        // Cancelling from either source closes the option dialog and drops the listener, so the
        // next tap starts fresh.
        if (resultCode == Activity.RESULT_CANCELED) {
            dismissOption();
        }
    }

    private void scPictrue(String dataUri, int requestCode) {
        // The option dialog is closed before the upload starts. It is also closed when the lookup
        // below finds nothing, in which case no upload starts.
        dismissOption();
        if (dataUri.startsWith("content")) {
            // A content URI is turned into a file path through the MediaStore DATA column. If
            // there is no row or no such column, the method returns before any upload.
            Cursor cursor = getActivity().getContentResolver()
                    .query(Uri.parse(dataUri), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (!cursor.moveToFirst() || column < 0) {
                    return;
                }
                dataUri = cursor.getString(column);
            } finally {
                cursor.close();
            }
        }
        // The request code goes with the upload so that initView can route the finished URL to the
        // right image slot.
        mPresenter.upLoadingPic(dataUri, requestCode);
    }

    private void openSelectDialog(final int requestCode) {
        type = requestCode;
        // A second tap while the dialog is showing closes it instead of opening another one.
        if (mImgOption != null && mImgOption.isShowing()) {
            mImgOption.dismiss();
            mImgOption = null;
        } else {

            if (mImgOption != null) {
                mImgOption = null;
            }
            mImgOption = new OptionMenuDialog(getActivity(), R.style.img_dialog_style, R.layout.layout_certificate_option_menu);
            int[] imgIds = new int[]{R.id.img_certificate_photo_exam_1};
            int[] tvsIds = new int[]{R.id.tv_option_exam_explain, R.id.tv_option_title};
            int[] imgs;
            int[] strs;
            // Code 14 gets the travel licence example image and texts. Every other code gets the
            // vehicle-front ones.
            if (requestCode == 14) {
                imgs = new int[]{R.drawable.img_approve_driving_license};
                strs = new int[]{R.string.driving_license_exam, R.string.driving_license_title};
            } else {
                imgs = new int[]{R.drawable.img_approve_vehicle_front};
                strs = new int[]{R.string.car_front_exam, R.string.car_front_photo_title};
            }
            mImgOption.setIconIds(imgIds, imgs);
            mImgOption.setTextIds(tvsIds, strs);
            mImgOption.showFullWidth(getActivity());
            if (mPicListener != null) {
                mPicListener = null;
            }
            // A new listener is bound to this fragment, the dialog and the request code.
            // onActivityResult and onRequestPermissionsResult then rely on this same instance.
            mPicListener = new PicOptionListener();
            mPicListener.setFragment(this);
            mPicListener.setOPtionDialog(mImgOption);
            mPicListener.setRequestCode(requestCode);
            mImgOption.setOnOptionClickListener(mPicListener);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded with mPicListener as the target, so the listener that
        // asked for them handles the outcome.
        MPermissions.onRequestPermissionsResult(mPicListener, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void dismissOption() {
        // The listener and the dialog are both released here. Any later result then needs a new
        // openSelectDialog before it can read mPicListener.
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
