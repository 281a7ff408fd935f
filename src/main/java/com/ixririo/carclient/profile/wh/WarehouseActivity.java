/*
 * Lists the current user's warehouses and opens the add and edit screens. onResume, and a
 * successful return from the add screen, ask the presenter for warehouses by the stored userId.
 * Replies come to initView, which either shows an empty-state view or clears and refills the
 * adapter. The adapter type is chosen once in onCreate from isFastScroll, which survives
 * recreation through the saved state. Tapping a row whose label is empty opens WarehEditActivity
 * with that row's store under the "data" extra.
 */
package com.ixririo.carclient.profile.wh;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.GroupListView;
import com.ixririo.carclient.profile.presenter.ProfileContract;
import com.ixririo.carclient.profile.presenter.ProfilePresenter;
import com.ixririo.carclient.store.adapter.FastScrollWarehouseAdapter;
import com.ixririo.carclient.store.adapter.StoreBaseAdapter;
import com.ixririo.carclient.store.adapter.StoreItem;

import java.util.ArrayList;

public class WarehouseActivity extends ListActivity implements View.OnClickListener, ProfileContract.View {

	private ProfilePresenter mPresenter;
	private ProgressDialog progressDialog;
	private boolean isShadowVisible = true;
	/**
	 * False by default; restored from the saved state before initializeAdapter reads it.
	 */
	private boolean isFastScroll;
	private GroupListView mGroupListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_warehouse);
		((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
		((TextView) findViewById(R.id.tv_go_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.warehouse_manage_text);
		findViewById(R.id.tv_add_warehouse).setOnClickListener(WarehouseActivity.this);

		// Must be restored before initializeAdapter so the recreated activity picks the same
		// adapter type.
		if (savedInstanceState != null) {
			isFastScroll = savedInstanceState.getBoolean("isFastScroll");
		}

		mPresenter = new ProfilePresenter(this);
		mPresenter.start();
		initializeAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so each visit to the screen is counted
		// once.
		MobclickAgent.onPageStart(getString(R.string.warehouse_manage_text));
		MobclickAgent.onResume(this);
		// The list is refreshed on every resume, so returning from the edit screen shows its
		// changes. The userId pref must hold a decimal long; Long.parseLong throws
		// NumberFormatException otherwise, including on null.
		mPresenter.retrieveWarehouse(Long.parseLong(UserPrefsUtils.getCurrentUserPref("userId")));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.warehouse_manage_text));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putBoolean("isFastScroll", isFastScroll);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter must hold StoreItems; rows with a non-empty label do nothing when tapped.
		final StoreItem item = (StoreItem) getListView().getAdapter().getItem(position);
		if (item != null && TextUtils.isEmpty(item.label)) {
			Intent editIntent = new Intent(getApplicationContext(), WarehEditActivity.class);
			editIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			editIntent.putExtra("data", item.getStore());
			startActivity(editIntent);
		}
	}

	private void updateDataset(CommData dataBean) {
		StoreBaseAdapter mStoreAdapter = (StoreBaseAdapter) getListAdapter();
		// Clearing first makes a refresh replace the old rows instead of adding to them.
		mStoreAdapter.clear();
		mStoreAdapter.updateFromData(dataBean);
	}

	@SuppressLint("NewApi")
	private void initializeAdapter() {
		// The always-visible fast scroll bar needs API 11, hence the version check.
		getListView().setFastScrollEnabled(isFastScroll);
		if (isFastScroll) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getListView().setFastScrollAlwaysVisible(true);
			}
			// Both adapters use the same row layout and start empty; initView fills them later.
			setListAdapter(new FastScrollWarehouseAdapter(getApplicationContext(), R.layout.warehouse_item, new ArrayList<StoreItem>()));
		} else {
			setListAdapter(new StoreBaseAdapter(getApplicationContext(), R.layout.warehouse_item, new ArrayList<StoreItem>()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_go_back:
				this.finish();
				break;
			case R.id.tv_add_warehouse:
				Intent intent = new Intent(WarehouseActivity.this, AddWarehouseActivity.class);
				// Request code 0 is matched in onActivityResult to trigger a refresh.
				startActivityForResult(intent, 0);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refresh happens only when the add screen returns RESULT_OK.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			mPresenter.retrieveWarehouse(Long.parseLong(UserPrefsUtils.getCurrentUserPref("userId")));
		}
	}

	@Override
	public void initView(Object obj) {
		CommData data = (CommData) obj;
		// On code 0, empty data shows the empty-state view and clears the list, and other data
		// hides that view and replaces the rows. A non-zero code only shows the message and leaves
		// the list as it is.
		if(data.getCode() == 0) {
			if(data.isDataEmpty()) {
				findViewById(R.id.ll_warehouse_no).setVisibility(View.VISIBLE);
				((StoreBaseAdapter) getListAdapter()).clear();
			} else {
				findViewById(R.id.ll_warehouse_no).setVisibility(View.GONE);
				updateDataset(data);
			}
		} else {
			ViewUtils.showToast(data.getMsg());
		}
	}

	@Override
	public void updateData(Object data) {}

	@Override
	public void showProgress() {
		// The dialog is created lazily and never shown twice; hideProgress drops it, so the next
		// call builds a new one.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void showError(String errorMessage) {
		// Errors are logged and then shown in a dialog instead of a toast.
		Log.i(" ", "------error: "+errorMessage);
		ViewUtils.showMessageDialog(this, "", errorMessage);
	}
}
