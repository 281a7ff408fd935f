/*
 * Lets the user create a warehouse from a name, a city picked through a province-then-city popup,
 * and an address, then submits them through ProfilePresenter. A city and region id passed in the
 * intent fix the city field; otherwise the field opens the popup. Presenter replies arrive in
 * initView: city lists fill the popup, and a store result either returns the new warehouse to the
 * caller or toasts. The chosen region id lives in the city field's tag, which the picker callbacks
 * write and the submit click reads.
 */
package com.ixririo.carclient.profile.wh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.listener.FocusListener;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.CityPopup;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.store.model.AddStoreData;

import java.util.List;

public class AddWarehouseActivity extends BaseActivity implements View.OnClickListener, ProfileContract.View {
    /**
     * Preset city from the intent; whether it is empty decides if the city field is locked and
     * which success path initView takes.
     */
    private String city;
    private int cityId;
    @BindView(R.id.et_update_ware_name)
    EditText et_name;
    @BindView(R.id.et_update_ware_addr)
    EditText et_addr;
    @BindView(R.id.tv_update_ware_city)
    TextView tv_city;
    CityPopup cityPopWindow;
    /**
     * Filled by the first getCity reply, and by any later reply while no popup exists.
     */
    private List<CityBean.DataBean> provinceList;
    /**
     * Filled by getCity replies that arrive while the popup is showing its city level.
     */
    private List<CityBean.DataBean> cityList;
    ProfilePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_add_warehouse);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "regionId" extra the id is 0; the tag holds the region id that submit
            // later sends to addWarehouse.
            cityId = intent.getIntExtra("regionId", 0);
            city = intent.getStringExtra("city");
            tv_city.setTag(cityId);
        }
        // With no preset city the field shows an arrow and stays enabled for picking; with one it
        // has no drawable and is disabled, so the preset city cannot change.
        if (TextUtils.isEmpty(city)) {
            tv_city.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_comm_skip),
                    null);
            tv_city.setEnabled(true);
        } else {
            tv_city.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null,
                    null);
            tv_city.setEnabled(false);
        }
        et_name.setHint(R.string.fill_warehouse_name);
        if (TextUtils.isEmpty(city)) {
            tv_city.setHint(R.string.fill_warehouse_city);
        } else {
            tv_city.setText(city);
        }
        et_addr.setHint(R.string.fill_warehouse_address);
        //新增仓库的时候，不显示删除按钮
        RelativeLayout parent = findViewById(R.id.rl_warehouse_title_bar);
        View view = findViewById(R.id.tv_update_del_ware);
        parent.removeView(view);

        FocusListener focusListener = new FocusListener();
        et_name.setOnFocusChangeListener(focusListener);
        et_addr.setOnFocusChangeListener(focusListener);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.add_warehouse);

        mPresenter = new ProfilePresenter(this);
        mPresenter.start();
        // Until a province list is held, initView stores this reply as the province list.
        mPresenter.getCity("");

        et_name.addTextChangedListener(new TextWatcher() {
            // Last name text that fit within the EditText's maximum line count.
            String currentText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int result = et_name.getLineCount();
                // If an edit pushes the name past the maximum lines, for example to 3 lines when
                // the maximum is 2, the last accepted text is restored and the cursor goes to its
                // end. setText triggers this method again; the line count is then within the
                // limit, so currentText simply stays the same.
                if (result > et_name.getMaxLines()) {
                    et_name.setText(currentText);
                    et_name.setSelection(currentText.length());
                } else if (result <= et_name.getMaxLines()) {
                    currentText = s != null ? s.toString() : "";
                }
            }
        });
    }


    @Override
    public void updateData(Object bean) {

    }

    @Override
    public void initView(Object view) {
        // A CityBean counts as a city-level reply only when the popup exists, a province list is
        // held, and the popup's back view is visible; otherwise the reply becomes the province
        // list and is also pushed into any open popup.
        if (view instanceof CityBean) {
            if (cityPopWindow != null && provinceList != null) {
                if (cityPopWindow.getBackView().getVisibility() == View.VISIBLE) {
                    cityList = ((CityBean) view).getData();
                    cityPopWindow.setCityData(cityList);
                }
            } else {
                provinceList = ((CityBean) view).getData();
                if (cityPopWindow != null) {
                    cityPopWindow.setProvinceData(provinceList, "");
                }
            }
        } else if (view instanceof AddStoreData) {
            AddStoreData result = (AddStoreData) view;
            // On success with a preset city, the new warehouse's id, name and address go back to
            // the caller. On success without one, the screen only toasts and returns RESULT_OK
            // with no data. Any non-zero code shows the server message.
            if (result.getCode() == 0 && !TextUtils.isEmpty(city)) {
                Intent intent = new Intent();
                intent.putExtra("strg_id", result.getData().getId() + "");
                intent.putExtra("strg_name", result.getData().getName());
                intent.putExtra("strg_address", result.getData().getAddress());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (result.getCode() == 0 && TextUtils.isEmpty(city)) {
                showTextToast(getString(R.string.add_store_success));
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showTextToast(result.getMsg());
            }
        } else {
            // Any other reply is cast to CommData, and only a non-zero code produces a toast.
            CommData result = (CommData) view;
            if (result.getCode() != 0) {
                showTextToast(result.getMsg());
            }
        }
    }

    @Override
    @OnClick({R.id.tv_go_back,
            R.id.et_update_ware_name,
            R.id.et_update_ware_addr,
            R.id.tv_update_ware_city,
            R.id.tv_update_warehouse})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_update_warehouse:
                // The && chain stops at the first check that fails, so only that check runs its
                // own handling of the failure, and nothing is submitted.
                if (CommUtils.validateWareName(et_name, getString(R.string.ware_name_not_null)) &&
                        CommUtils.checkNotEmpty(tv_city, R.string.city_of_warehouse_not_null) &&
                        CommUtils.validateWareAddress(et_addr)) {
                    String userid = UserPrefsUtils.getCurrentUserPref("userId");
                    String strg_name = et_name.getText().toString();
                    // The region id stored in the tag, not the shown city name, is sent as the
                    // region argument.
                    String addres = tv_city.getTag().toString();
                    String strg_address = et_addr.getText().toString();
                    mPresenter.addWarehouse(userid, strg_name, addres, strg_address);
                }
                break;
            case R.id.et_update_ware_name:
                setWidgetFocusable(et_name);
                break;
            case R.id.et_update_ware_addr:
                setWidgetFocusable(et_addr);
                break;
            case R.id.tv_update_ware_city:
                // A tap while the popup is open is ignored, so a second popup is never stacked on
                // the first.
                if (cityPopWindow != null && cityPopWindow.isShowing()) {
                    return;
                }
                showCityPop();
                break;
            default:
                break;
        }
    }

    private void showCityPop() {
        // Each opening builds a new popup; provinceList may still be null here if the first
        // getCity reply has not arrived yet.
        cityPopWindow = new CityPopup(mContext, ViewUtils.inflateView(mContext, R.layout.layout_pop_city), 60, 130, "");
        cityPopWindow.setProvinceData(provinceList, "");
        cityPopWindow.show(this);
        cityPopWindow.setOnCityChangedListener(new CityPopup.CityPickerListener() {

            @Override
            public void onCityChanged(int position, boolean isHistory) {
                if (isHistory) {
                    // Both the history entry and the city entry write the id into the tag and the
                    // short name into the text, which is all that submit reads.
                    tv_city.setTag(cityPopWindow.getHistoryList().get(position).getId());
                    tv_city.setText(cityPopWindow.getHistoryList().get(position).getShortName());
                } else {
                    tv_city.setTag(cityList.get(position).getId());
                    tv_city.setText(cityList.get(position).getShortName());
                }
            }

            @Override
            public void onProvinceChanged(int position) {
                // Requests that province's cities; the reply comes back through initView, where it
                // fills cityList while the back view is visible.
                mPresenter.getCity(String.valueOf(provinceList.get(position).getId()));
            }

            @Override
            public void onMunicipalityChanged(int position, boolean isHistory) {
                if (isHistory) {
                    tv_city.setTag(cityPopWindow.getHistoryList().get(position).getId());
                    tv_city.setText(cityPopWindow.getHistoryList().get(position).getShortName());
                } else {
                    // For this callback the chosen province entry itself is used as the city, with
                    // no city-level list involved.
                    tv_city.setTag(provinceList.get(position).getId());
                    tv_city.setText(provinceList.get(position).getShortName());
                }
            }

        });
    }
}
