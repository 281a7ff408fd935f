/*
 * Edits or deletes one warehouse passed in as a parcelable StoreBean under the "data" extra.
 * onCreate fills the fields, keeps the warehouse id and asks the presenter for city data. Every
 * presenter reply arrives in initView: CityBean replies fill the province or city lists, and any
 * other reply is treated as the CommData result of an update or delete. City picking goes through
 * a CityPopup whose listener writes the chosen region id into tv_city's tag and its short name
 * into its text, and the update request later sends that tag. mIsDelete records which action was
 * requested last, so the shared result handler can choose the success message.
 */
package com.ixririo.carclient.profile.wh;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.CityPopup;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.store.model.StoreData;

import java.util.ArrayList;
import java.util.List;

public class WarehEditActivity extends BaseActivity implements View.OnClickListener, ProfileContract.View {

	/**
	 * Bound by ButterKnife.bind in onCreate, which also routes the listed clicks to onClick.
	 */
	@BindView(R.id.et_update_ware_name)		EditText et_name;
	@BindView(R.id.tv_update_ware_city)		TextView tv_city;
	@BindView(R.id.et_update_ware_addr)	EditText et_address;
	@BindView(R.id.tv_update_del_ware)		TextView tv_delete;
	@BindView(R.id.tv_update_warehouse)	TextView tv_update;

	CityPopup 					cityPopWindow;
	ProfilePresenter 			mPresenter;
	/**
	 * Stays null when the intent carries no "data" parcelable; the fields then start empty and
	 * mWareId stays 0.
	 */
	private StoreData.StoreBean 		mWarehouseData;
	/**
	 * Set just before a delete or update request so initView can tell which action a success reply
	 * belongs to.
	 */
	private boolean 				mIsDelete;
	private long 					mWareId;
	/**
	 * Both start empty and are replaced, not filled in place, by presenter replies; onDestroy
	 * clears and drops them.
	 */
	private List<CityBean.DataBean> provinceList, cityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_update_warehouse);
		ButterKnife.bind(this);
		provinceList = new ArrayList<>();
		cityList = new ArrayList<>();

		Intent intent = this.getIntent();
		if (intent != null) {
			mWarehouseData = intent.getExtras().getParcelable("data");
		}
		et_name.setHint(R.string.fill_warehouse_name);
		et_address.setHint(R.string.fill_warehouse_address);
		Log.i("WarehEditActivity", "------mWarehouseData: "+mWarehouseData);

		if (mWarehouseData != null) {
			et_name.setText(mWarehouseData.getName());
			tv_city.setText(mWarehouseData.getRegionName());
			// The region id sits in the view's tag; the update request sends tag.toString(), not
			// the shown text.
			tv_city.setTag(mWarehouseData.getRegionId());
			et_address.setText(mWarehouseData.getAddress());
			mWareId = mWarehouseData.getId();
		}
		((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
		((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.update_warehouse);

		mPresenter = new ProfilePresenter(this);
		mPresenter.start();
		// Because provinceList is still empty, the first CityBean reply to this request becomes
		// the province list in initView.
		mPresenter.getCity("");

		// Restores the last accepted name when it grows past the allowed line count
		et_name.addTextChangedListener(new TextWatcher() {
			// Last text that fit within the allowed lines; starts empty, so an overflow before any
			// accepted edit clears the field.
			String lastText = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int lineCount = et_name.getLineCount();
				int maxLines = et_name.getMaxLines();
				// Restoring the text fires this watcher again, and since the old text fits,
				// lastText is stored again unchanged. For example, with maxLines 2, a paste that
				// wraps to three lines is replaced by the earlier text with the cursor at its end.
				if (lineCount > maxLines) {
					et_name.setText(lastText);
					et_name.setSelection(lastText.length());
				} else if (lineCount <= maxLines) {
					lastText = s != null ? s.toString() : "";
				}
			}
		});
	}

	@Override
	@OnClick({R.id.tv_update_del_ware,
		R.id.tv_go_back,
		R.id.et_update_ware_name,
		R.id.tv_update_ware_city,
		R.id.et_update_ware_addr,
		R.id.tv_update_warehouse
	})
	public void onClick(View v) {
		// One handler serves every bound view, dispatching on the clicked view's id.
		switch (v.getId()) {
			case R.id.tv_go_back:
				this.finish();
				break;
			case R.id.tv_update_ware_city:
				// A new popup is built only when none is showing, so repeated taps don't stack
				// popups.
				if(cityPopWindow == null || !cityPopWindow.isShowing())
					showCityPop();
				break;
			case R.id.et_update_ware_name:
				setWidgetFocusable(et_name);
				break;
			case R.id.et_update_ware_addr:
				setWidgetFocusable(et_address);
				break;
			case R.id.tv_update_del_ware:
				// Set before the dialog opens so a later success reply shows the delete message.
				mIsDelete = true;
				ViewUtils.showDeleteDialog(this, mPresenter, "",
						getString(R.string.confirm_delete_warehouse),
						mWareId, R.layout.layout_del_warehouse_dialog);
				break;
			case R.id.tv_update_warehouse:
				mIsDelete = false;
				// The checks run in order, name, then city, then address, and the first one that
				// fails stops the update.
				if (!CommUtils.validateWareName(et_name, getString(R.string.ware_name_not_null))) {
					return;
				}
				if (!CommUtils.checkNotEmpty(tv_city, R.string.city_of_warehouse_not_null)) {
					return;
				}
				if (!CommUtils.validateWareAddress(et_address)) {
					return;
				}
				mPresenter.updateWarehouse(mWareId, et_name.getText().toString(),
						tv_city.getTag().toString(), et_address.getText().toString());
				break;
		}
	}

	private void showCityPop() {
		// Each call builds a fresh popup with the current province list; if the province reply
		// hasn't arrived yet, initView supplies it later because cityPopWindow is then set.
		View contentView = ViewUtils.inflateView(mContext,  R.layout.layout_pop_city);
		cityPopWindow = new CityPopup(mContext, contentView, 60, 130, "");
		cityPopWindow.setProvinceData(provinceList, "");
		cityPopWindow.show(this);

		cityPopWindow.setOnCityChangedListener(new CityPopup.CityPickerListener() {
			@Override
			public void onProvinceChanged(int id) {
				// The index picked in the popup selects a province, whose id is sent to request
				// its cities; the reply fills cityList in initView.
				String cityid = String.valueOf(provinceList.get(id).getId());
				mPresenter.getCity(cityid);
			}
			@Override
			public void onCityChanged(int id, boolean isHistory) {
				// History picks come from the popup's own history list; other picks index
				// cityList.
				if (isHistory) {
					tv_city.setTag(cityPopWindow.getHistoryList().get(id).getId());
					tv_city.setText(cityPopWindow.getHistoryList().get(id).getShortName());
				} else {
					tv_city.setTag(cityList.get(id).getId());
					tv_city.setText(cityList.get(id).getShortName());
				}
			}

			@Override
			public void onMunicipalityChanged(int id, boolean isHistory) {
				if (isHistory) {
					tv_city.setTag(cityPopWindow.getHistoryList().get(id).getId());
					tv_city.setText(cityPopWindow.getHistoryList().get(id).getShortName());
				} else {
					// A municipality is taken directly from the province list, so its province
					// entry supplies both the id and the name.
					tv_city.setTag(provinceList.get(id).getId());
					tv_city.setText(provinceList.get(id).getShortName());
				}
			}
		});
	}

	@Override
	public void updateData(Object obj) {
	}

	@Override
	public void initView(Object obj) {
		if(obj instanceof CityBean) {
			// While the province list is empty, a CityBean reply is taken as the province list.
			// Afterwards a reply fills the cities only while the popup's back view is visible;
			// otherwise it is dropped.
			if (provinceList.isEmpty()) {
				provinceList = ((CityBean) obj).getData();
				if (cityPopWindow != null) {
					cityPopWindow.setProvinceData(provinceList, "");
				}
			} else if (cityPopWindow != null && cityPopWindow.getBackView().getVisibility() == View.VISIBLE) {
				cityList = ((CityBean) obj).getData();
				cityPopWindow.setCityData(cityList);
			}
			return;
		}
		// Any reply that isn't a CityBean must be a CommData. Code 0 is success, and the success
		// message depends on mIsDelete; both success paths close the screen, while a non-zero code
		// only shows the server message.
		CommData rb = (CommData) obj;
		if(rb.getCode()==0 && mIsDelete) {
			showTextToast(getString(R.string.delete_store_success));
			this.finish();
		} else if (rb.getCode()==0 && !mIsDelete) {
			showTextToast(getString(R.string.edit_store_success));
			this.finish();
		}else {
			showTextToast(rb.getMsg());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are emptied and dropped as the activity is destroyed.
		provinceList.clear();
		cityList.clear();
		provinceList = null;
		cityList = null;
	}
}
