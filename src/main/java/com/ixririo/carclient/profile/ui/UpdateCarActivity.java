/*
 * Edits one existing vehicle. It fills the screen from a CarDataBean passed in the intent, lets
 * the user change length, weight, minimum temperature, vehicle type and cargo categories, then
 * sends every field as a string map to the presenter. Cargo categories and car types load
 * asynchronously through initView, from requests started in onCreate. The pickers and the goods
 * dialog read those lists when opened, so opening one before its data arrives shows no choices.
 * The chosen categories live in parallel name and id lists; the goods dialog edits cache copies
 * and swaps them in only on OK.
 */
package com.ixririo.carclient.profile.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.GoodsSelectDialog;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.comm.widget.NumberKeyboardPopup;
import com.ixririo.carclient.homepage.adapter.GoodsAdapter;
import com.ixririo.carclient.homepage.model.GoodsBean;
import com.ixririo.carclient.profile.model.CarDataBean;
import com.ixririo.carclient.profile.model.CarTypesBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改车辆
 */
public class UpdateCarActivity extends BaseActivity<ProfilePresenter> implements ProfileContract.View {

    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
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
    /**
     * Replaced as a whole in initView; showGoodsPop resets each bean's selected flag from
     * categoryId every time the dialog opens.
     */
    private List<GoodsBean.DataBean> goods = new ArrayList<>();
    /**
     * Order matters: checkCarType is an index into this list, and submission sends getType() of
     * the entry at that index.
     */
    private List<CarTypesBean.DataBean> carTypes = new ArrayList<>();
    private List<String> cacheCateList = new ArrayList<>();                         //缓存选择货物类型列表
    private List<String> cacheCategoryId = new ArrayList<>();                       //缓存选择货物类型id列表
    /**
     * Parallel to categoryId: showGoodsPop finds a category's name at the same index its id has in
     * categoryId, so both lists must change together.
     */
    private List<String> cateList = new ArrayList<>();                              //已选货物类型列表
    private List<String> categoryId = new ArrayList<>();                            //已选货物类型id列表
    private String category = "";
    private OptionsPickerView carPickerView;
    GoodsSelectDialog popWindow;
    /**
     * Position in carTypes and in the car type wheel, not the server's vehicle type value;
     * onCreate maps vehicleType 1 to 0 and any other value to 1.
     */
    private int checkCarType;
    private List<String> carLabelList = new ArrayList<>();
    CarDataBean.DataBean mDataBean;
    private List<String> mTempList;
    /**
     * Starting wheel position for the temperature picker, used while the temperature view has no
     * text.
     */
    private int mTempSelected = 50;
    private NumberKeyboardPopup mNumberWindow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before the content view is set, so this
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_update_car);
        // Binding must follow setContentView, because the binding looks up the views in the
        // window's decor view.
        mUnbinder = ButterKnife.bind(this);
        mTvGoBack.setText(getString(R.string.back_view_string));
        mTvTitleBar.setText(getString(R.string.update_cardata_title));
        mPresenter = new ProfilePresenter(this);
        // The category and car type requests answer through initView, in either order.
        mPresenter.getCategoryGoods();
        mPresenter.getCarTypes();
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "bean" extra, the views keep their layout text and mDataBean stays null.
            mDataBean = (CarDataBean.DataBean) intent.getSerializableExtra("bean");
            if (mDataBean != null) {
                mTvCarNum.setText(mDataBean.getPlateNo());
                // Formats with the default locale and drops a zero fraction; for example, length
                // 12.0 shows as "12" and 9.6 as "9.6".
                NumberFormat numberFormat = NumberFormat.getInstance();
                // The value and the unit are separated by one space; at submission
                // CommUtils.getTextBeforeSpace is applied to these views to get the value back
                // out.
                mCarLength.setText(numberFormat.format(mDataBean.getLength()) + " " + getString(R.string.length_unit));
                mCarWeight.setText(numberFormat.format(mDataBean.getWeight()) + " " + getString(R.string.goods_weight_ton));
                mCarDegree.setText(numberFormat.format(mDataBean.getMinTmprtu()) + " " + getString(R.string.temperature_unit));
                mTvCarType.setText(mDataBean.getVehicleType() == 1 ? getString(R.string.orders_car_type_one) : getString(R.string.orders_car_type_two));
                checkCarType = mDataBean.getVehicleType() == 1 ? 0 : 1;
                mTvGoodsType.setText(StringUtils.join(mDataBean.getCargoCtgryName(), " "));
                // These become the starting selection that showGoodsPop marks in the dialog.
                cateList = mDataBean.getCargoCtgryName();
                categoryId = mDataBean.getCargoCtgryId();
            }
        }
    }


    /**
     * Single handler for all seven clickable views; the binding class forwards each click here
     * through a debouncing listener.
     */
    @OnClick({R.id.tv_go_back, R.id.tv_car_length, R.id.tv_car_weight, R.id.tv_car_degree, R.id.ll_carType, R.id.ll_goodsType, R.id.tv_upload_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_car_length:
                // Each tap builds a new popup aimed at the tapped view, with the unit and label
                // resources for that field.
                showNumberWindow(mCarLength, R.string.length_unit, R.string.car_length_unit);
                break;
            case R.id.tv_car_weight:
                showNumberWindow(mCarWeight, R.string.goods_weight_ton, R.string.weight_edit_label);
                break;
            case R.id.tv_car_degree:
                initTemPicker();
                break;
            case R.id.ll_carType:
                // The picker is built on first use, or again while no labels have been loaded.
                if (carPickerView == null || carLabelList.isEmpty()) {
                    initCarTypePicker();
                }
                // Restores the current index, so the wheel opens on the type shown or last chosen.
                carPickerView.setSelectOptions(checkCarType);
                carPickerView.show();
                break;
            case R.id.ll_goodsType:                               //选择货物类型
                showGoodsPop();
                break;
            case R.id.tv_upload_commit:
                String carType = mTvCarType.getText().toString().trim();
                String goodsType = mTvGoodsType.getText().toString().trim();
                // The three checks short-circuit in this order; if any fails, nothing else runs
                // and no request is sent.
                if (CommUtils.validateCarLength(mCarLength) && CommUtils.validateCarWeight(mCarWeight) && CommUtils.validateCarDegree(mCarDegree)) {
                    if (TextUtils.isEmpty(carType)) {
                        ViewUtils.showToast(getString(R.string.upload_data_carType_notNull));
                        break;
                    }
                    if (TextUtils.isEmpty(goodsType)) {
                        ViewUtils.showToast(getString(R.string.upload_data_goodsType_notNull));
                        break;
                    }
                    // Covers car types not loaded yet (an empty list) or a stored index past the
                    // end of the list; it shows the same message as an empty car type.
                    if (carTypes.size() <= checkCarType) {
                        ViewUtils.showToast(getString(R.string.upload_data_carType_notNull));
                        break;
                    }
                    Map<String, String> carData = new HashMap<>();
                    carData.put("userId", UserPrefsUtils.getCurrentUserPref("userId"));
                    carData.put("plateNo", mDataBean.getPlateNo());
                    carData.put("length", CommUtils.getTextBeforeSpace(mCarLength));
                    carData.put("weight", CommUtils.getTextBeforeSpace(mCarWeight));
                    carData.put("minTmprtu", CommUtils.getTextBeforeSpace(mCarDegree));
                    // Sends the server type of the chosen entry, not the wheel index.
                    carData.put("vehicleType", "" + carTypes.get(checkCarType).getType());
                    // Wraps the ids as a bracketed list; for example, ids "3" and "7" give
                    // "[3,7]", and no ids give "[]".
                    carData.put("cargoCtgryId", "[" + StringUtils.join(categoryId, ",") + "]");
                    // The audit status is sent back unchanged from the incoming bean.
                    carData.put("auditStatus", "" + mDataBean.getAuditStatus());
                    mPresenter.updateCarData(carData);
                }
                break;
        }
    }

    private void showNumberWindow(TextView clickTV, int unitRes, int labelRes) {
        Log.i("UploadCarFragment", "-------showNumberWindow");
        // A new popup is created on every call, so no keyboard state carries over between fields.
        mNumberWindow = new NumberKeyboardPopup(this, 0, 100);
        mNumberWindow.setKeys(Arrays.asList(getResources().getStringArray(R.array.numberLetter)));
        mNumberWindow.setTargetView(clickTV);
        mNumberWindow.setUnitResId(unitRes);
        mNumberWindow.setLabel(labelRes);
        mNumberWindow.show(this);
    }

    /**
     * This runs again only while no labels have been loaded, because of the check at the call site.
     * Labels therefore come from carTypes as loaded at the first open that finds them.
     */
    private void initCarTypePicker() {
        // On confirm, the chosen index is always stored, but the label changes only if that index
        // exists in carTypes.
        carPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                checkCarType = options1;
                if (carTypes != null && carTypes.size() > options1) {
                    mTvCarType.setText(carTypes.get(options1).getName());
                }
            }
        }).
                setTitleText(getString(R.string.car_type_select_title))
                .setTitleSize(14)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubCalSize(13)
                .setTitleBgColor(getResources().getColor(R.color.color_bg_f2f2f5))
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#009ee7"))
                .setCancelColor(Color.parseColor("#009ee7"))
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(2.6f)
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.parseColor("#1a1a1a"))
                .setContentTextSize(16)
                .setSelectOptions(checkCarType).build();
        // Labels are added in carTypes order, so a wheel position equals a carTypes index.
        for (CarTypesBean.DataBean dataBean : carTypes) {
            carLabelList.add(dataBean.getName());
        }
        carPickerView.setItemHeight((int) getResources().getDimension(R.dimen.widget_hight_42dp));
        carPickerView.setItemsVisibleCount(7);
        carPickerView.setPicker(carLabelList);

    }

    private void initTemPicker() {
        // The temperature options are read from resources once and kept for later opens.
        if (mTempList == null || mTempList.size() < 0) {
            mTempList = Arrays.asList(getResources().getStringArray(R.array.array_temperature));
        }
        if (!TextUtils.isEmpty(mCarDegree.getText())) {
            // Selects the wheel entry matching the text before the space; for example, "-18 unit"
            // selects the entry equal to "-18".
            mTempSelected = mTempList.indexOf(CommUtils.getTextBeforeSpace(mCarDegree));
        }
        // Unlike the car type picker, a new temperature picker is built on every open.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTempSelected = options1;
                if (mTempList != null && mTempList.size() > options1) {
                    // Rebuilds the "value unit" form that getTextBeforeSpace splits at submission.
                    mCarDegree.setText(mTempList.get(options1));
                    mCarDegree.append(" ");
                    mCarDegree.append(getString(R.string.temperature_unit));
                }
            }
        }).
                setTitleText(getString(R.string.temperature_select_title))
                .setTitleSize(14)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubCalSize(13)
                .setTitleBgColor(getResources().getColor(R.color.color_bg_f2f2f5))
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#009ee7"))
                .setCancelColor(Color.parseColor("#009ee7"))
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(2.6f)
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.parseColor("#1a1a1a"))
                .setContentTextSize(16)
                .setSelectOptions(mTempSelected).build();
        pickerView.setItemHeight((int) getResources().getDimension(R.dimen.widget_hight_42dp));
        pickerView.setItemsVisibleCount(7);
        pickerView.setPicker(mTempList);
        pickerView.show();
    }

    private void showGoodsPop() {
        // A new dialog and adapter are created on each open, over the same goods list.
        popWindow = new GoodsSelectDialog(this, ViewUtils.inflateView(this, R.layout.layout_pop_goods), 60, 208);
        final RecyclerView rvGoods = popWindow.getGoodsList();

        rvGoods.setHasFixedSize(true);
        // Shows the goods in three columns.
        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        rvGoods.addItemDecoration(new GridSpacingItemDecoration(36));
        // The caches are emptied and then seeded from the current selection, so cancelling the
        // dialog leaves cateList and categoryId untouched.
        cacheCateList.clear();
        cacheCategoryId.clear();

        // Seeds the caches in goods order, not categoryId order. Example: categoryId ["7","3"],
        // cateList ["Fruit","Meat"], goods ids 3, 5, 7 give cache names [Meat, Fruit] and ids
        // ["3","7"].
        for (int i = 0; i < goods.size(); i++) {
            if (categoryId.contains(String.valueOf(goods.get(i).getId()))) {
                goods.get(i).setSelected(true);
                int index = categoryId.indexOf(String.valueOf(goods.get(i).getId()));
                cacheCateList.add(cateList.get(index));
                cacheCategoryId.add(String.valueOf(goods.get(i).getId()));
            } else
                goods.get(i).setSelected(false);
        }
        //设置适配器
        final GoodsAdapter goodsAdapter = new GoodsAdapter(R.layout.recycler_item_goods, goods);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row view's selected state decides the toggle; the row views, the bean flag
                // and the caches are then updated together.
                if (goodsAdapter.getViewByPosition(rvGoods, position, R.id.linear_goods).isSelected()) {
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.linear_goods).setSelected(false);
                    ((TextView) goodsAdapter.getViewByPosition(rvGoods, position, R.id.tv_item_goods)).setTextColor(getResources().getColor(R.color.color_home_label));
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.iv_item_select).setVisibility(View.GONE);
                    goods.get(position).setSelected(false);
                    goodsAdapter.notifyItemChanged(goodsAdapter.getParentPosition(goods.get(position)));
                    // remove(Object) drops the first equal string; ids are compared as strings.
                    cacheCategoryId.remove(String.valueOf(goodsAdapter.getItem(position).getId()));
                    cacheCateList.remove(goodsAdapter.getItem(position).getName());
                } else {
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.linear_goods).setSelected(true);
                    ((TextView) goodsAdapter.getViewByPosition(rvGoods, position, R.id.tv_item_goods)).setTextColor(getResources().getColor(R.color.color_font_fa8532));
                    goodsAdapter.getViewByPosition(rvGoods, position, R.id.iv_item_select).setVisibility(View.VISIBLE);
                    goods.get(position).setSelected(true);              //更新选中状态
                    goodsAdapter.notifyItemChanged(goodsAdapter.getParentPosition(goods.get(position)));
                    // Removing before adding keeps each name at most once in the cache.
                    cacheCateList.remove(goodsAdapter.getItem(position).getName());
                    cacheCateList.add(goodsAdapter.getItem(position).getName());
                    cacheCategoryId.add(String.valueOf(goodsAdapter.getItem(position).getId()));
                }
            }
        });
        rvGoods.setAdapter(goodsAdapter);
        // With no goods loaded, OK is hidden, so the current selection cannot be replaced from an
        // empty dialog.
        if (goods.size() == 0) {
            popWindow.getOkButton().setVisibility(View.GONE);
        } else
            popWindow.getOkButton().setVisibility(View.VISIBLE);

        popWindow.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caches become the live lists, and fresh caches take their place, so later
                // dialog edits cannot change the live selection.
                popWindow.dismiss();
                cateList.clear();
                cateList = cacheCateList;
                cacheCateList = new ArrayList<>();
                categoryId.clear();
                categoryId = cacheCategoryId;
                cacheCategoryId = new ArrayList<>();
                // This is a string sort, so "10" comes before "9".
                Collections.sort(categoryId); //升序排列
                // Names are rebuilt in sorted id order so that cateList stays parallel to
                // categoryId; an id with no match in goods adds no name.
                if (goods != null && goods.size() > 0) {
                    cateList.clear();
                    for (int i = 0; i < categoryId.size(); i++) {
                        // The name is looked up in goods by matching id.
                        for (GoodsBean.DataBean bean : goods) {
                            if (categoryId.get(i).equals(String.valueOf(bean.getId()))) {
                                cateList.add(bean.getName());
                            }
                        }
                    }
                    category = StringUtils.join(cateList, ",");
                }
                category = StringUtils.join(cateList, ",");
                // Shows the names separated by spaces; for example, "Meat,Fruit" shows as "Meat
                // Fruit".
                mTvGoodsType.setText(category.toString().replaceAll(",", " "));
            }
        });
        popWindow.showPopWindow(this);
    }


    @Override
    public void updateData(Object obj) {

    }

    /**
     * Single callback for all three presenter results, which are told apart by their type.
     */
    @Override
    public void initView(Object obj) {
        super.initView(obj);
        if (obj instanceof GoodsBean) {
            // The list is replaced, not merged; an open dialog keeps the list it was built with.
            goods = ((GoodsBean) obj).getData();
        } else if (obj instanceof CarTypesBean) {
            carTypes = ((CarTypesBean) obj).getData();
        } else if (obj instanceof CommData) {
            if (((CommData) obj).getCode() == 0) {
                ViewUtils.showToast(getString(R.string.save_ok));
                // On code 0, result 999 is set for the calling screen before closing.
                setResult(999);
                finish();
            } else
                ViewUtils.showToast(((CommData) obj).getMsg());
        }
    }
}
