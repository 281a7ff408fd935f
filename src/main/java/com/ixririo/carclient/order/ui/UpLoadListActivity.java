/*
 * Collects and submits the photos for one order, in one of two modes picked by the listType extra:
 * "1" shows two fixed slots plus mark and cargo grids, and any other value shows two fixed slots
 * plus a cargo grid. Each grid is backed by an ArrayList of strings in an UpLoadImgAdapter, where
 * the literal string "null" marks an empty cell that opens the pick dialog when tapped. A tap
 * records a request code, the pick comes back through onActivityResult to onPicPathSelected, which
 * calls OrderPresenter.uploadPhoto, and initView then fills the cell and saves the picture string
 * in user preferences keyed by order id. Those preference entries are what loadImageLists rebuilds
 * the lists from, and what the submit button checks before sending the lists through the
 * presenter.
 */
package com.ixririo.carclient.order.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.listener.PicOptionListener;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.order.adapter.UpLoadImgAdapter;
import com.ixririo.carclient.order.model.LoadListBean;
import com.ixririo.carclient.order.model.PhotoData;
import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;

/**
 * 装车清单
 */
public class UpLoadListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OrderView {

    /**
     * Three grids share this screen: rvImgGoods holds the two fixed load or unload slots,
     * rvImgMark holds the mark photos and is shown only in load mode, and rvImgWarehouse holds the
     * cargo photos.
     */
    @BindView(R.id.rv_img_goods)
    RecyclerView rvImgGoods;
    @BindView(R.id.rv_img_mark)
    RecyclerView rvImgMark;
    @BindView(R.id.rv_img_warehouse)
    RecyclerView rvImgWarehouse;
    @BindView(R.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.ll_cargo)
    LinearLayout llCargo;
    @BindView(R.id.tv_upload_submit)
    TextView tvSubmit;
    @BindView(R.id.linear_mark)
    LinearLayout linearMark;
    @BindView(R.id.linear_driver)
    LinearLayout linearDriver;
    @BindView(R.id.tv_enter)
    TextView tvEnter;
    @BindView(R.id.iv_driver_sign)
    ImageView ivDriverSign;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    @BindView(R.id.tv_mark)
    TextView tvMark;

    /**
     * Each entry is a stored picture string or the "null" placeholder. shipPics and markPics are
     * filled only in load mode, unloadPics only in unload mode, and cargoPics is rebuilt for
     * whichever mode is active.
     */
    ArrayList<String> shipPics;
    ArrayList<String> unloadPics;
    ArrayList<String> markPics;
    ArrayList<String> cargoPics;

    /**
     * markAdapter is created only in load mode, so it stays null in unload mode; showError checks
     * for that.
     */
    UpLoadImgAdapter goodsAdapter;
    UpLoadImgAdapter markAdapter;
    UpLoadImgAdapter warehouseAdapter;

    /**
     * optionDialog and picOptionListener are handled as a pair: showPicOptionDialog sets both and
     * dismissPicDialogs drops both.
     */
    OptionMenuDialog optionDialog;
    private PicOptionListener picOptionListener;
    private OrderPresenter uploadPresenter;
    private long orderId;
    /**
     * These four codes are used as the request codes given to the pick dialog and as suffixes in
     * preference keys such as orderId + ",shipPics,1"; onPicPathSelected and initView also accept
     * each code plus 10.
     */
    private int shipFirstType = 1;
    private int shipSecondType = 2;
    private int markType = 3;
    private int cargoType = 4;
    /**
     * "1" selects load mode; any other value, including null, selects unload mode.
     */
    private String listType;

    /**
     * Holds the last code passed to showPicOptionDialog; onActivityResult works from the code
     * Android hands back instead.
     */
    private int requestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and ButterKnife.bind after it, so
        // that the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //窗口可超出屏幕边界布局
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_upload_loadlist);
        mUnbinder = ButterKnife.bind(this);

        tvGoBack.setText(getString(R.string.back_view_string));

        // Layout managers and spacing are set up before loadImageLists attaches the adapters.
        initRecyclerViews();
        uploadPresenter = new OrderPresenter(this);

        Intent intent = getIntent();
        // orderId and listType are read here because retrieveDataList and loadImageLists both
        // depend on them.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            orderId = bundle.getLong("orderId");
            listType = bundle.getString("listTpye");//1装车清单，否则卸车清单
        }

        // The presenter's reply goes to onDataLoaded, which skips LoadListBean results, so the
        // grids are filled only from stored preferences by the next call.
        uploadPresenter.retrieveDataList(orderId, listType);
        loadImageLists();
    }

    /**
     * Rebuilds every picture list from user preferences and binds fresh adapters; onActivityResult
     * calls it again on result 999 to refresh the screen. Each fixed slot has its own key and
     * becomes "null" when empty. Mark and cargo each come from one comma-joined key, are split
     * with empty pieces dropped, and then get a trailing "null" add cell unless nine pictures are
     * already there. Example: a stored markPics value of "a,,b" splits to [a, , b], keeps [a, b]
     * and ends as [a, b, null].
     */
    private void loadImageLists() {
        Log.e("listType---", listType);
        if ("1".equals(listType)) {
            tvTitleBar.setText(getResources().getText(R.string.str_title_load_list));
            linearMark.setVisibility(View.VISIBLE);
            linearDriver.setVisibility(View.GONE);
            tvLoad.setText(getResources().getText(R.string.str_title_load_pic));
            tvEnter.setText(getString(R.string.str_load_delivery));

            // In load mode the cargo block wraps its content, with the 12dp top margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.comm_margin_12dp), 0, 0);
            llCargo.setLayoutParams(layoutParams);

            shipPics = new ArrayList<>();
            markPics = new ArrayList<>();
            cargoPics = new ArrayList<>();
            // Keys are orderId + ",shipPics," + 1 or 2; for example, order 42 reads
            // "42,shipPics,1" and "42,shipPics,2". A missing value becomes the "null" placeholder,
            // so this branch leaves exactly two entries.
            String f_loading_1 = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",shipPics," + shipFirstType);
            String f_loading_2 = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",shipPics," + shipSecondType);
            shipPics.add(TextUtils.isEmpty(f_loading_1) ? "null" : f_loading_1);
            shipPics.add(TextUtils.isEmpty(f_loading_2) ? "null" : f_loading_2);
            String mark = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",markPics");
            if (!TextUtils.isEmpty(mark)) {
                String markTemp[] = mark.split(",");
                for (int i = 0; i < markTemp.length; i++) {
                    if (markTemp[i].length() > 0) markPics.add(markTemp[i]);
                }
            }
            String cargo = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",cargoPics");
            if (!TextUtils.isEmpty(cargo)) {
                String cargoTemp[] = cargo.split(",");
                for (int i = 0; i < cargoTemp.length; i++) {
                    if (cargoTemp[i].length() > 0) cargoPics.add(cargoTemp[i]);
                }
            }
            if (shipPics.size() == 0) {
                shipPics.add("null");
                shipPics.add("null");
            }
            // && binds tighter than ||, so this reads: empty, or under nine entries with a real
            // picture last. Example: [a, b] gets a placeholder, [] becomes [null], and nine
            // pictures get none, which caps the grid at nine.
            if (markPics.size() == 0 || markPics.size() < 9 && !markPics.get(markPics.size() - 1).equals("null"))
                markPics.add("null");
            if (cargoPics.size() == 0 || cargoPics.size() < 9 && !cargoPics.get(cargoPics.size() - 1).equals("null"))
                cargoPics.add("null");
            goodsAdapter = new UpLoadImgAdapter(this, R.layout.recycler_item_load_list, shipPics);
            markAdapter = new UpLoadImgAdapter(this, R.layout.recycler_item_load_list, markPics);
            warehouseAdapter = new UpLoadImgAdapter(this, R.layout.recycler_item_load_list, cargoPics);
            // These type strings are the ones onItemClick and openImageBrowser switch on, so they
            // must stay in step.
            goodsAdapter.setType("1");
            goodsAdapter.setShowLabel(true);
            rvImgGoods.setAdapter(goodsAdapter);
            markAdapter.setShowLabel(false);
            markAdapter.setType("markPics");
            rvImgMark.setAdapter(markAdapter);
            warehouseAdapter.setShowLabel(false);
            warehouseAdapter.setType("cargoPics");
            rvImgWarehouse.setAdapter(warehouseAdapter);
            goodsAdapter.setOnItemClickListener(this);
            markAdapter.setOnItemClickListener(this);
            warehouseAdapter.setOnItemClickListener(this);
        } else {
            tvTitleBar.setText(getResources().getText(R.string.str_title_unload_list));
            linearMark.setVisibility(View.GONE);
            linearDriver.setVisibility(View.GONE);
            tvLoad.setText(getResources().getText(R.string.str_title_unload_pic));
            tvEnter.setText(R.string.str_unload_entry);

            // Unload mode starts the cargo block at a fixed 342dp height, which is widened to
            // MATCH_PARENT below once the list has more than three entries.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BitmapUtils.dp2px(mContext, 342.0F));
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.comm_margin_12dp), 0, 0);
            llCargo.setLayoutParams(layoutParams);

            unloadPics = new ArrayList<>();
            cargoPics = new ArrayList<>();
            // Unload mode reuses slot codes 1 and 2 under unloadPics keys and keeps its cargo
            // under uncargoPics, so the load and unload photos of one order stay under separate
            // keys.
            String f_unload_1 = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",unloadPics," + shipFirstType);
            String f_unload_2 = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",unloadPics," + shipSecondType);
            unloadPics.add(TextUtils.isEmpty(f_unload_1) ? "null" : f_unload_1);
            unloadPics.add(TextUtils.isEmpty(f_unload_2) ? "null" : f_unload_2);
            String cargo = UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",uncargoPics");
            if (!TextUtils.isEmpty(cargo)) {
                String cargoTemp[] = cargo.split(",");
                for (int i = 0; i < cargoTemp.length; i++) {
                    if (cargoTemp[i].length() > 0) cargoPics.add(cargoTemp[i]);
                }
            }
            if (unloadPics.size() == 0) {
                unloadPics.add("null");
                unloadPics.add("null");
            }
            if (cargoPics.size() == 0 || cargoPics.size() < 9 && !cargoPics.get(cargoPics.size() - 1).equals("null"))
                cargoPics.add("null");
            // The count includes the trailing placeholder. Two pictures plus the add cell make
            // three and keep the 342dp height; three pictures plus the add cell make four and
            // switch to MATCH_PARENT.
            if (cargoPics.size() > 3) {
                //cargoPics超过3张图片时 重新设置布局宽高
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.comm_margin_12dp), 0, 0);
                llCargo.setLayoutParams(layoutParams);
            }
            goodsAdapter = new UpLoadImgAdapter(this, R.layout.recycler_item_load_list, unloadPics);
            warehouseAdapter = new UpLoadImgAdapter(this, R.layout.recycler_item_load_list, cargoPics);
            // Type "2" marks the unload fixed slots, which onItemClick looks up in unloadPics
            // instead of shipPics.
            goodsAdapter.setType("2");
            goodsAdapter.setShowLabel(true);
            rvImgGoods.setAdapter(goodsAdapter);
            warehouseAdapter.setShowLabel(false);
            warehouseAdapter.setType("uncargoPics");
            rvImgWarehouse.setAdapter(warehouseAdapter);
            goodsAdapter.setOnItemClickListener(this);
            warehouseAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Each grid gets the same setup: the value 3 passed to ViewUtils.initLayoutManager, and a
     * GridSpacingItemDecoration built from 12dp and 10dp values converted with BitmapUtils.dp2px.
     */
    private void initRecyclerViews() {
        ViewUtils.initLayoutManager(this, rvImgGoods, 3);
        ViewUtils.initLayoutManager(this, rvImgMark, 3);
        ViewUtils.initLayoutManager(this, rvImgWarehouse, 3);
        int width = BitmapUtils.dp2px(mContext, 12.0F);
        int offset = BitmapUtils.dp2px(mContext, 10.0F);
        rvImgGoods.addItemDecoration(new GridSpacingItemDecoration(width, offset, width, offset));
        rvImgMark.addItemDecoration(new GridSpacingItemDecoration(width, offset, width, offset));
        rvImgWarehouse.addItemDecoration(new GridSpacingItemDecoration(width, offset, width, offset));
    }

    /**
     * Back just finishes. Submit checks the fixed slots in the stored preferences, not in the
     * lists. If neither slot is set it shows error one, if only one is set it shows error two, and
     * only when both are set does it go on to the list checks and a confirm dialog.
     */
    @OnClick({R.id.tv_go_back, R.id.tv_upload_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_upload_submit:
                if ("1".equals(listType)) {
                    if (TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",shipPics," + shipFirstType)) && TextUtils.isEmpty(
                            UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",shipPics," + shipSecondType))) {
                        showTextToast(getString(R.string.str_upload_error_one));
                    } else if (!TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",shipPics," + shipFirstType)) && !TextUtils.isEmpty(
                            UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",shipPics," + shipSecondType))) {
                        // A joined list equal to "null" means the list holds only the placeholder,
                        // so no mark picture has been uploaded yet.
                        if ("null".equals(StringUtils.join(markPics, ","))) {
                            showTextToast(getString(R.string.str_upload_error_mark));
                        } else if ("null".equals(StringUtils.join(cargoPics, ","))) {
                            showTextToast(getString(R.string.str_upload_error_cargo));
                        } else {
                            // The upload is sent only if the user confirms; cancelling does
                            // nothing and leaves everything stored.
                            ViewUtils.showConfirmDialog(this, "", getString(R.string.orders_upload_dialog), new ViewUtils.DialogCallback() {
                                @Override
                                public void onCheck() {
                                    // shipPics is sent as a JSON array of its two strings. The
                                    // mark and cargo lists go through StringUtils.joinValid and
                                    // are split back into arrays before serialising. The "userId"
                                    // preference must hold a decimal number for Long.valueOf. The
                                    // server reply arrives in onDataLoaded.
                                    Gson gson = new Gson();
                                    uploadPresenter.retrieveLoadList(orderId,
                                            gson.toJson(shipPics),
                                            gson.toJson(StringUtils.joinValid(markPics, ",").split(",")),
                                            gson.toJson(StringUtils.joinValid(cargoPics, ",").split(",")),
                                            Long.valueOf(UserPrefsUtils.getUserPref(getApplicationContext(), "userId")));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {
                        showTextToast(getString(R.string.str_upload_error_two));
                    }
                } else {
                    // Unload mode runs the same three-way check against the unloadPics keys and
                    // then requires at least one cargo picture.
                    if (TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",unloadPics," + shipFirstType)) && TextUtils.isEmpty(
                            UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",unloadPics," + shipSecondType))) {
                        showTextToast(getString(R.string.str_download_error_one));
                    } else if (!TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",unloadPics," + shipFirstType)) && !TextUtils.isEmpty(
                            UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",unloadPics," + shipSecondType))) {
                        if ("null".equals(StringUtils.join(cargoPics, ","))) {
                            showTextToast(getString(R.string.str_download_error_cargo));
                        } else {
                            ViewUtils.showConfirmDialog(this, "", getString(R.string.orders_upload_dialog), new ViewUtils.DialogCallback() {
                                @Override
                                public void onCheck() {
                                    Gson gson = new Gson();
                                    // The payload has the same shape as the load submit, without
                                    // the mark list.
                                    uploadPresenter.retrieveUnLoadList(orderId,
                                            gson.toJson(unloadPics),
                                            gson.toJson(StringUtils.joinValid(cargoPics, ",").split(",")),
                                            Long.valueOf(UserPrefsUtils.getUserPref(getApplicationContext(), "userId")));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {
                        showTextToast(getString(R.string.str_download_error_two));
                    }
                }
                break;
        }
    }

    /**
     * Flattens the real pictures of the current mode, skipping "null" placeholders, into one list
     * for ImageBrowserActivity. A parallel types list holds the preference key each picture came
     * from, and _position maps the tapped group index into the flat list. Example: in load mode
     * with shipPics [null, s2], markPics [m1, null] and a tap on markPics index 0, images is [s2,
     * m1], types is [orderId,shipPics,2 and orderId,markPics] and _position is 1.
     */
    private void openImageBrowser(String type, int position) {

        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        int _position = 0;
        if ("1".equals(listType)) {
            for (int i = 0; i < shipPics.size(); i++) {
                if (!shipPics.get(i).equals("null")) {
                    // Index 0 and index 1 map to different keys, so the fixed slots are matched by
                    // position, not by value.
                    if (i == 0) {
                        images.add(shipPics.get(i));
                        types.add(orderId + ",shipPics," + shipFirstType);
                    } else if (i == 1) {
                        images.add(shipPics.get(i));
                        types.add(orderId + ",shipPics," + shipSecondType);
                    }
                    // _position is taken right after the add, so it points at the picture just
                    // appended.
                    if (type.equals("1") && position == i)
                        _position = images.size() - 1;
                }
            }
            for (int i = 0; i < markPics.size(); i++) {
                if (!markPics.get(i).equals("null")) {
                    images.add(markPics.get(i));
                    types.add(orderId + ",markPics");
                    if (type.equals("markPics") && position == i)
                        _position = images.size() - 1;
                }
            }
            for (int i = 0; i < cargoPics.size(); i++) {
                if (!cargoPics.get(i).equals("null")) {
                    images.add(cargoPics.get(i));
                    types.add(orderId + ",cargoPics");
                    if (type.equals("cargoPics") && position == i)
                        _position = images.size() - 1;
                }
            }
        } else {
            for (int i = 0; i < unloadPics.size(); i++) {
                if (!unloadPics.get(i).equals("null")) {
                    if (i == 0) {
                        images.add(unloadPics.get(i));
                        types.add(orderId + ",unloadPics," + shipFirstType);
                    } else if (i == 1) {
                        images.add(unloadPics.get(i));
                        types.add(orderId + ",unloadPics," + shipSecondType);
                    }
                    if (type.equals("2") && position == i)
                        _position = images.size() - 1;
                }
            }
            for (int i = 0; i < cargoPics.size(); i++) {
                if (!cargoPics.get(i).equals("null")) {
                    images.add(cargoPics.get(i));
                    types.add(orderId + ",uncargoPics");
                    if (type.equals("uncargoPics") && position == i)
                        _position = images.size() - 1;
                }
            }
        }

        Intent intent = new Intent(mContext, ImageBrowserActivity.class);
        intent.putExtra("position", _position);
        // The browser is opened with deletion enabled and request code 0; a 999 result on return
        // makes onActivityResult reload the lists from preferences.
        intent.putExtra("delete", true);
        intent.putStringArrayListExtra("images", images);
        intent.putStringArrayListExtra("types", types);
        startActivityForResult(intent, 0);
    }

    /**
     * The tapped view's tag is matched against the type strings given to the adapters. A "null"
     * entry opens the pick dialog with that slot's code, and any other entry opens the browser at
     * that picture. Fixed slots use code 1 for position 0 and code 2 otherwise, mark uses 3, and
     * both cargo tags use 4, because cargoPics holds the cargo list of whichever mode is loaded.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UpLoadImgAdapter _adapter = (UpLoadImgAdapter) adapter;
        switch (view.getTag().toString()) {
            case "1":
                if (shipPics.get(position).equals("null")) {
                    if (position == 0) {
                        showPicOptionDialog(shipFirstType);
                    } else {
                        showPicOptionDialog(shipSecondType);
                    }
                } else {
                    openImageBrowser(view.getTag().toString(), position);
                }
                break;
            case "2":
                if (unloadPics.get(position).equals("null")) {
                    if (position == 0) {
                        showPicOptionDialog(shipFirstType);
                    } else {
                        showPicOptionDialog(shipSecondType);
                    }
                } else {
                    openImageBrowser(view.getTag().toString(), position);
                }
                break;
            case "markPics":
                if (markPics.get(position).equals("null"))
                    showPicOptionDialog(markType);
                else
                    openImageBrowser(view.getTag().toString(), position);
                break;
            case "cargoPics":
            case "uncargoPics":
                if (cargoPics.get(position).equals("null"))
                    showPicOptionDialog(cargoType);
                else
                    openImageBrowser(view.getTag().toString(), position);
                break;

        }
    }

    /**
     * Works as a toggle: if the dialog is already showing, it is closed and nothing is shown.
     * Otherwise the dialog is reused or created and gets a fresh PicOptionListener that carries
     * this code.
     */
    private void showPicOptionDialog(int requestCode) {
        this.requestCode = requestCode;
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
            optionDialog = null;
        } else {
            if (optionDialog == null)
                optionDialog = new OptionMenuDialog(this, R.style.img_dialog_style);
            optionDialog.showFullWidth(this);
            if (picOptionListener != null) picOptionListener = null;
            picOptionListener = new PicOptionListener();
            picOptionListener.setContext(this);
            picOptionListener.setOPtionDialog(optionDialog);
            picOptionListener.setRequestCode(requestCode);
            optionDialog.setOnOptionClickListener(picOptionListener);
        }
    }

    /**
     * Permission results go to the current picOptionListener through MPermissions, so that
     * listener's permission handlers run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(picOptionListener, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Releases both pick-dialog objects, dismissing the dialog only if it is still showing, so the
     * next tap starts with a new pair.
     */
    private void dismissPicDialogs() {
        if (picOptionListener != null) {
            picOptionListener.dismiss();
            picOptionListener = null;
        }
        if (optionDialog != null) {
            if (optionDialog.isShowing())
                optionDialog.dismiss();
            optionDialog = null;
        }
    }

    /**
     * resultCode 0 is Activity.RESULT_CANCELED, so a cancelled pick only closes the dialogs and
     * does not reach super. On RESULT_OK, codes under 10 take the picture from the returned Uri: a
     * file Uri gives its path and any other Uri gives its full string. Codes 10 and up ask
     * picOptionListener for its stored path. A 999 result re-reads every list from preferences.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CertificateActivity", "------onActivityResult: " + requestCode);
        if (resultCode == 0) {
            //没有选择文件，关闭选图弹窗
            dismissPicDialogs();
        } else {
            if (resultCode == Activity.RESULT_OK) {//请求成功
                if (requestCode < 10) {
                    if (data != null) {
                        Uri uri = data.getData();
                        String scheme = null;
                        if (uri != null) {
                            scheme = uri.getScheme();
                        }
                        String path = uri.toString();
                        if (scheme != null && "file".equals(scheme)) {
                            path = uri.getPath();
                        }
                        onPicPathSelected(path, requestCode);
                    }
                } else {
                    // This branch reads picOptionListener, so the listener must still be set;
                    // dismissPicDialogs runs later, inside onPicPathSelected.
                    onPicPathSelected(picOptionListener.getPath(), requestCode);
                }
            } else if (resultCode == 999) {
                loadImageLists();
            } else {
                Log.e("result", "notOK");
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns a content Uri into a file path through the MediaStore DATA column, shows progress on
     * the target cell, then calls uploadPhoto. Codes 1/11 and 2/12 go to fixed slots 0 and 1;
     * codes 3/13 and 4/14 go to the last cell of their grid, which is the placeholder being
     * filled.
     */
    private void onPicPathSelected(String path, int requestCode) {

        // The caller has already taken the path, so the dialogs can be released before the upload
        // starts.
        dismissPicDialogs();
        if (path.startsWith("content")) {
            ContentResolver cr = getApplicationContext().getContentResolver();
            Cursor cursor = cr.query(Uri.parse(path), new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read, and the finally block closes the cursor even if
                    // the column lookup throws.
                    cursor.moveToFirst();
                    int fieldIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    path = cursor.getString(fieldIndex);
                } finally {
                    cursor.close();
                }
            }
        }
        if (requestCode == 1 || requestCode == 11) {
            BaseViewHolder holder = (BaseViewHolder) rvImgGoods.getChildViewHolder(rvImgGoods.getChildAt(0));
            goodsAdapter.showProgress(holder, true, 0);
        } else if (requestCode == 2 || requestCode == 12) {
            BaseViewHolder holder = (BaseViewHolder) rvImgGoods.getChildViewHolder(rvImgGoods.getChildAt(1));
            goodsAdapter.showProgress(holder, true, 1);
        } else if (requestCode == 3 || requestCode == 13) {
            // markPics.size() - 1 is the trailing placeholder, the cell the new picture will
            // replace.
            BaseViewHolder holder = (BaseViewHolder) rvImgMark.getChildViewHolder(rvImgMark.getChildAt(markPics.size() - 1));
            markAdapter.showProgress(holder, true, markAdapter.getData().size() - 1);
        } else if (requestCode == 4 || requestCode == 14) {
            BaseViewHolder holder = (BaseViewHolder) rvImgWarehouse.getChildViewHolder(rvImgWarehouse.getChildAt(cargoPics.size() - 1));
            warehouseAdapter.showProgress(holder, true, warehouseAdapter.getData().size() - 1);
        }

        uploadPresenter.uploadPhoto(path, requestCode);
    }

    /**
     * Applies a finished upload: saves the picture string under the slot's preference key, puts it
     * into the in-memory list and shows it in the cell that showed progress. Fixed slots overwrite
     * entry 0 or 1 and its key. Mark and cargo append to a comma-joined value, replace the
     * placeholder, and add a new placeholder while the list has fewer than nine entries.
     */
    @Override
    public void initView(Object object) {
        // getType() is the request code passed to uploadPhoto. getMsg() is the picture string that
        // gets stored and displayed.
        PhotoData _data = (PhotoData) object;
        if (_data.getType() == 1 || _data.getType() == 11) {
            BaseViewHolder holder = (BaseViewHolder) rvImgGoods.getChildViewHolder(rvImgGoods.getChildAt(0));
            if ("1".equals(listType)) {
                UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",shipPics," + shipFirstType, _data.getMsg());
                shipPics.set(0, _data.getMsg());
            } else {
                UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",unloadPics," + shipFirstType, _data.getMsg());
                unloadPics.set(0, _data.getMsg());
            }
            goodsAdapter.loadImage(holder, _data.getMsg());
        } else if (_data.getType() == 2 || _data.getType() == 12) {
            BaseViewHolder holder = (BaseViewHolder) rvImgGoods.getChildViewHolder(rvImgGoods.getChildAt(1));
            if ("1".equals(listType)) {
                UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",shipPics," + shipSecondType, _data.getMsg());
                shipPics.set(1, _data.getMsg());
            } else {
                UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",unloadPics," + shipSecondType, _data.getMsg());
                unloadPics.set(1, _data.getMsg());
            }
            goodsAdapter.loadImage(holder, _data.getMsg());
        } else if (_data.getType() == 3 || _data.getType() == 13) {
            // The holder is fetched before the list grows, so it is the placeholder cell that
            // showed progress.
            BaseViewHolder holder = (BaseViewHolder) rvImgMark.getChildViewHolder(rvImgMark.getChildAt(markPics.size() - 1));
            // The first picture is stored on its own and later ones follow a comma, so the value
            // never starts with a comma. Example: "m1" plus m2 becomes "m1,m2", and the list goes
            // from [m1, null] to [m1, m2, null].
            if (TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",markPics")))
                UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",markPics", _data.getMsg());
            else
                UserPrefsUtils.saveUserPref(getApplicationContext(),
                        orderId + ",markPics",
                        UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",markPics") + "," + _data.getMsg());
            markPics.set(markPics.size() - 1, _data.getMsg());
            // Once the list reaches nine, the last picture takes the placeholder's place and no
            // new placeholder is added, so no more pictures can be added.
            if (markPics.size() < 9)
                markPics.add("null");
            markAdapter.loadImage(holder, _data.getMsg());
        } else if (_data.getType() == 4 || _data.getType() == 14) {
            BaseViewHolder holder = (BaseViewHolder) rvImgWarehouse.getChildViewHolder(rvImgWarehouse.getChildAt(cargoPics.size() - 1));
            // Load and unload cargo are saved under separate keys, matching what loadImageLists
            // reads in each mode.
            if ("1".equals(listType)) {
                if (TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",cargoPics")))
                    UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",cargoPics", _data.getMsg());
                else
                    UserPrefsUtils.saveUserPref(getApplicationContext(),
                            orderId + ",cargoPics",
                            UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",cargoPics") + "," + _data.getMsg());
            } else {
                if (TextUtils.isEmpty(UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",uncargoPics")))
                    UserPrefsUtils.saveUserPref(getApplicationContext(), orderId + ",uncargoPics", _data.getMsg());
                else
                    UserPrefsUtils.saveUserPref(getApplicationContext(),
                            orderId + ",uncargoPics",
                            UserPrefsUtils.getUserPref(getApplicationContext(), orderId + ",uncargoPics") + "," + _data.getMsg());
            }
            cargoPics.set(cargoPics.size() - 1, _data.getMsg());
            if (cargoPics.size() < 9)
                cargoPics.add("null");
            // As in loadImageLists, this size counts the new placeholder.
            if (cargoPics.size() > 3) {
                // This branch runs in both modes, so in load mode it also replaces the
                // WRAP_CONTENT block set by loadImageLists.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.comm_margin_12dp), 0, 0);
                llCargo.setLayoutParams(layoutParams);
            }
            warehouseAdapter.loadImage(holder, _data.getMsg());
        }
    }

    /**
     * Only results that are not LoadListBean are handled, and they are cast to CommData, the reply
     * of the submit calls. Code 0 means success: the caller gets result 999, a broadcast goes out
     * with the ACTION_UPDATE_HOME_DATA action, and the screen closes. Any other code shows the
     * server message.
     */
    @Override
    public void onDataLoaded(Object object) {
        if (!(object instanceof LoadListBean)) {
            CommData _data = (CommData) object;
            if (_data.getCode() == 0) {
                ViewUtils.showToast(getString(R.string.orders_upload_ok));
                setResult(999);
                sendBroadcast(new Intent("com.ixririo.carclient.ACTION_UPDATE_HOME_DATA"));
                finish();
            } else {
                ViewUtils.showToast(_data.getMsg());
            }
        }
    }

    /**
     * A failure clears upload progress on every adapter that exists, because only a message comes
     * back and not the slot it belongs to; markAdapter is null in unload mode.
     */
    @Override
    public void showError(String errorMsg) {
        ViewUtils.showToast(errorMsg);
        if (goodsAdapter != null)
            goodsAdapter.resetProgress();
        if (markAdapter != null)
            markAdapter.resetProgress();
        if (warehouseAdapter != null)
            warehouseAdapter.resetProgress();
    }

    /**
     * The presenter's own onDestroy runs before the activity's, and the field is cleared so the
     * null check skips it on any repeat call.
     */
    @Override
    protected void onDestroy() {
        if (uploadPresenter != null) {
            uploadPresenter.onDestroy();
            uploadPresenter = null;
        }
        super.onDestroy();
    }

}
